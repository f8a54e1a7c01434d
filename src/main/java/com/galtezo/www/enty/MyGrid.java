/*
 * Bean for one tile in the Me page grid, parsed by MeFragment from the getIcon reply: image, name,
 * SkipUIIdentifier and url strings.
 */
package com.galtezo.www.enty;

/**
 * Description   :“我的”页面的功能网格
 */

public class MyGrid {

    private String img;
    private String name;
    private String SkipUIIdentifier;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    /**
     * The parameter is lower-case, so the bare assignment targets the capitalised field.
     */
    public void setSkipUIIdentifier(String skipUIIdentifier) {
        SkipUIIdentifier = skipUIIdentifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Plain getter/setter bean for one linkable account row, with display name, icon, type code and
 * link state, all kept as strings.
 */
package com.galtezo.www.enty;

/**
 * 可关联的账号（QQ、微信、淘宝）及关联状态
 */
public class AccountAssociation {

    private String name;
    private String img;
    /**
     * Holds one of the codes in the trailing note, stored as the raw string.
     */
    private String type;//qq_au weixin_au taobao_au
    /**
     * A string flag, not a boolean, so it must be compared as text against the "1" in the note.
     */
    private String is_gl;//1 已关联

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_gl() {
        return is_gl;
    }

    public void setIs_gl(String is_gl) {
        this.is_gl = is_gl;
    }
}

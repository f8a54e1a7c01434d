/*
 * Bean holding one poster image string, public and also behind a getter and setter.
 */
package com.galtezo.www.enty;

/**
 * 推广海报
 */
public class Poster {

    public String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

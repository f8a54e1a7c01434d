/*
 * Question and answer pair. The fields are public and also have getters and setters, so both
 * access paths share one value.
 */
package com.galtezo.www.enty;

/**
 * 常见问题：问题和解答
 */
public class FAQ {

    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

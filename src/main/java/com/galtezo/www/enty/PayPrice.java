/*
 * Bean for one agent level: id, title and price, public strings that are also behind getters and
 * setters. price is text and must be parsed before any arithmetic.
 */
package com.galtezo.www.enty;

/**
 * 代理等级及价格
 */
public class PayPrice {

    public String id;
    public String title;
    public String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

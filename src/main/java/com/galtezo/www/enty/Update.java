/*
 * Holds a single public String, cons, which can be read directly or through getCons and setCons.
 */
package com.galtezo.www.enty;

public class Update {
    public String cons;

    public String getCons() {
        return cons;
    }

    public void setCons(String cons) {
        this.cons = cons;
    }
}

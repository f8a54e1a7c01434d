/*
 * Immutable tab option holding name, num and id strings that are set once in the constructor; num
 * stays text.
 */
package com.galtezo.www.enty;

/**
 * 合伙人页的标题栏选项（名称、数量、类型）
 */
public class PartnerMeTeam {

    private String name;
    private String num;
    private String id;

    public PartnerMeTeam(String name, String num, String id) {
        this.name = name;
        this.num = num;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getId() {
        return id;
    }
}

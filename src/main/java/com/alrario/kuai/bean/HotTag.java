/*
 * Holds one search hot word with its display colour and its link. All three strings start as null
 * until set.
 */
package com.alrario.kuai.bean;

/**
 * 搜索热词：name=词, color=颜色, url=链接
 */
public class HotTag {

    private String name;
    private String color;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

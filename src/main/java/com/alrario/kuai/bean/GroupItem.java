/*
 * Holds one personal-centre group entry: an icon, a colour, a title and a description for display,
 * a url to open, and an int notice. Unlike BannerItem and PersonMenuItem, every field here has
 * both a getter and a setter.
 */
package com.alrario.kuai.bean;

/**
 * 个人中心分组项
 */
public class GroupItem {

    private String icon;
    /**
     * A string as received; turning it into a colour value is left to the caller.
     */
    private String color;
    private String desc;
    private String title;
    private String url;
    /**
     * Defaults to 0 until setNotice is called.
     */
    private int notice;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}

/*
 * Holds one personal-centre menu entry. desc, id and showType can only be written, while icon,
 * tip, title, type and url can be read back, so only those five reach the code that uses the item.
 */
package com.alrario.kuai.bean;

/**
 * 个人中心菜单项
 */
public class PersonMenuItem {

    private String desc;
    private String icon;
    private int id;
    private int showType;
    /**
     * Null until set, so readers of getTip must handle a missing tip.
     */
    private String tip;
    private String title;
    private int type;
    private String url;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

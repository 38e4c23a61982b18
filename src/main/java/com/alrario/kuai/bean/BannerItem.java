/*
 * Data holder for a personal-centre banner entry. Every field has a setter, but only url and type
 * have getters, so other code can read back just the link and the type.
 */
package com.alrario.kuai.bean;

/**
 * 个人中心广告栏项：id=id, title=title, url=url, desc=desc, img=img, type=type
 */
public class BannerItem {

    private int id;
    private String title;
    private String url;
    private String desc;
    private String img;
    private int type;

    public void setId(int id) {
        this.id = id;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

package com.alrario.kuai.bean;

/**
 * EventBus 事件，imageUrl="refresh" 时网页刷新
 */
public class Banner {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

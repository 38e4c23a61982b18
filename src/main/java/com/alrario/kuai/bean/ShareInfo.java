/*
 * Serializable data holder for one share request. ShareHandler fills it from the page's JSON and
 * posts it on EventBus, so its getters are what the subscriber sees of that request. Every field
 * starts at Java's default, null or 0, and keeps it unless a setter is called. ShareHandler sets
 * only some of the fields.
 */
package com.alrario.kuai.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private int shareType;
    private String shareTitle;
    private String shareDepict;
    private String shareThumbUrl;
    private String shareContent;
    private String shareTip;
    /**
     * ShareHandler never sets this field, so it stays 0 unless another caller sets it.
     */
    private int shareShow;
    /**
     * ShareHandler leaves this null.
     */
    private String shareImagePath;
    private int shareCount;
    private int shareAsImage;
    /**
     * Kept as a string. ShareHandler stores either the page's value or the current time in whole
     * seconds.
     */
    private String publishTime;
    private int shareStatus;

    /**
     * URL
     */
    private String shareUrl;


    /**
     * ShareHandler writes the page's shareShow value here, not into shareShow.
     */
    private int shareFlag;

    public int getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDepict() {
        return shareDepict;
    }

    public void setShareDepict(String shareDepict) {
        this.shareDepict = shareDepict;
    }

    public String getShareThumbUrl() {
        return shareThumbUrl;
    }

    public void setShareThumbUrl(String shareThumbUrl) {
        this.shareThumbUrl = shareThumbUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTip() {
        return shareTip;
    }

    public void setShareTip(String shareTip) {
        this.shareTip = shareTip;
    }

    public int getShareShow() {
        return shareShow;
    }

    public void setShareShow(int shareShow) {
        this.shareShow = shareShow;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getShareAsImage() {
        return shareAsImage;
    }

    public void setShareAsImage(int shareAsImage) {
        this.shareAsImage = shareAsImage;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }
}

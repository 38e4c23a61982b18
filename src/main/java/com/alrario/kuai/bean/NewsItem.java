/*
 * Holds one news-list row, filled through setters. source, sourceUrl, author and desc can only be
 * written, while the rest can be read back. The two counts are long, and publishTime stays
 * unparsed text.
 */
package com.alrario.kuai.bean;

/**
 * 新闻列表项：id=id, source=source, sourceUrl=source_url, author=author, label=label, contentType=content_type, title=title, showType=show_type, readCount=read_count, commentCount=comment_count, url=url, desc=desc, tag=tag, cover=cover, publishTime=publish_time, adId=广告id
 */
public class NewsItem {

    private int id;
    private String source;
    private String sourceUrl;
    private String author;
    private String label;
    /**
     * contentType is a string, while showType is an int; both are stored exactly as received.
     */
    private String contentType;
    private String title;
    private int showType;
    /**
     * readCount and commentCount are long, so counts beyond the int range fit without overflow.
     */
    private long readCount;
    private long commentCount;
    private String url;
    private String desc;
    private String tag;
    private String cover;
    /**
     * Stored as the text received; no date parsing happens here.
     */
    private String publishTime;
    /**
     * Separate from id and 0 until setAdId is called, so an item that was never given one reads as
     * 0.
     */
    private int adId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * source, sourceUrl, author and desc have setters only, so these values cannot be read back
     * through this class.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }
}

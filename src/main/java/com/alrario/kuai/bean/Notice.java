package com.alrario.kuai.bean;

/**
 * 评论详情“回复”事件：content=被回复者名字, senderId=content_id, createTime=first_id, priority=ref_id, expireTime=被回复者uid, read=是否回复
 */
public class Notice {

    private String content;
    private int senderId;
    private int createTime;
    private int priority;
    private int expireTime;
    private boolean read;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

package com.alrario.kuai.bean;

/**
 * 个人中心广告栏项：score=id, userName=title, avatar=url, content=desc, createTime=img, likeCount=type
 */
public class Comment {

    private int score;
    private String userName;
    private String avatar;
    private String content;
    private String createTime;
    private int likeCount;

    public void setScore(int score) {
        this.score = score;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}

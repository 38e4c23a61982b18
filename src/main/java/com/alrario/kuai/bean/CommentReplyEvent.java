/*
 * Carries the target of a reply started from a comment list: the replied-to user's name and uid,
 * the content id, the first and referenced comment ids, and whether a reply is under way. It
 * mirrors CommentDetailReplyEvent field for field, but the two are distinct classes, so one is
 * never taken for the other.
 */
package com.alrario.kuai.bean;

/**
 * 评论列表“回复”事件：replyName=被回复者名字, contentId=content_id, firstId=first_id, refId=ref_id, replyUid=被回复者uid, replying=是否回复
 */
public class CommentReplyEvent {

    private String replyName;
    private int contentId;
    private int firstId;
    private int refId;
    private int replyUid;
    /**
     * Stays false until setReplying(true) is called, so a freshly built event does not count as
     * replying.
     */
    private boolean replying;

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getFirstId() {
        return firstId;
    }

    public void setFirstId(int firstId) {
        this.firstId = firstId;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public int getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(int replyUid) {
        this.replyUid = replyUid;
    }

    public boolean isReplying() {
        return replying;
    }

    public void setReplying(boolean replying) {
        this.replying = replying;
    }
}

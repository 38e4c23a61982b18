/*
 * Holds one reply under a comment: its id and text, its author's name and uid, the content id, and
 * the ids that link it to the comment it answers and to the first comment of the thread. refUid
 * can only be written, and the other fields can be read back.
 */
package com.alrario.kuai.bean;

/**
 * 回复项：commentId=comment_id, comment=comment, userName=name, contentId=content_id, uid=uid, refCommentId=ref_comment_id, refUid=ref_uid, firstCommentId=first_comment_id, refName=ref_name
 */
public class ReplyItem {

    private int commentId;
    private String comment;
    private String userName;
    private int contentId;
    private int uid;
    /**
     * refCommentId and firstCommentId form the same pair of links that CommentItem carries under
     * the same names. The reply events carry similarly named refId and firstId.
     */
    private int refCommentId;
    /**
     * Setter only, so the replied-to uid cannot be read back from a ReplyItem.
     */
    private int refUid;
    private int firstCommentId;
    /**
     * Readable here, unlike the refName field of CommentItem, which has only a setter.
     */
    private String refName;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRefCommentId() {
        return refCommentId;
    }

    public void setRefCommentId(int refCommentId) {
        this.refCommentId = refCommentId;
    }

    public void setRefUid(int refUid) {
        this.refUid = refUid;
    }

    public int getFirstCommentId() {
        return firstCommentId;
    }

    public void setFirstCommentId(int firstCommentId) {
        this.firstCommentId = firstCommentId;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }
}

/*
 * Mutable holder for one comment row, filled field by field through setters with the server values
 * named in the class comment. Flags such as isHot and isLike stay ints, counts and flags are set
 * separately from each other, and replyList stays one unparsed string. refName and groupTitle can
 * be written but not read back through this class.
 */
package com.alrario.kuai.bean;

/**
 * 评论项：isHot=is_hot, headImg=headimg, comment=comment, commentId=comment_id, contentId=content_id, createTime=create_time, likeNum=like_num, uid=uid, userName=name, province=province, city=city, refCommentId=ref_comment_id, firstCommentId=first_comment_id, refUid=ref_uid(CommentFetcher 中存 ref_comment_id), refName=ref_name, replyNum=reply_num, isLike=is_like, replyList=reply_list, groupTitle=分组标题, contentUrl=content_url, contentTitle=content_title, contentCover=content_cover
 */
public class CommentItem {

    /**
     * Kept as the int received rather than a boolean, so callers compare it against numbers;
     * isLike works the same way.
     */
    private int isHot;
    private String headImg;
    private String comment;
    /**
     * Identifies this comment. The similarly named refCommentId and firstCommentId hold the ids of
     * other comments in the same thread.
     */
    private int commentId;
    private int contentId;
    /**
     * Stored as the text received; no date parsing happens here.
     */
    private String createTime;
    /**
     * likeNum and isLike are set independently, so toggling a like means updating both; nothing
     * here keeps them in step.
     */
    private int likeNum;
    private int uid;
    private String userName;
    private String province;
    private String city;
    private int refCommentId;
    private int firstCommentId;
    private int refUid;
    /**
     * Has a setter but no getter, so the name is written here and never read back through this
     * class.
     */
    private String refName;
    /**
     * A count stored on its own; nothing ties it to the contents of replyList.
     */
    private int replyNum;
    private int isLike;
    /**
     * The whole reply list is held as one raw string, so any code that needs single replies must
     * parse it.
     */
    private String replyList;
    /**
     * Write-only, like refName.
     */
    private String groupTitle;
    /**
     * contentUrl, contentTitle and contentCover travel with the comment, so a row can show or open
     * the commented content from this object alone.
     */
    private String contentUrl;
    private String contentTitle;
    private String contentCover;

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getRefCommentId() {
        return refCommentId;
    }

    public void setRefCommentId(int refCommentId) {
        this.refCommentId = refCommentId;
    }

    public int getFirstCommentId() {
        return firstCommentId;
    }

    public void setFirstCommentId(int firstCommentId) {
        this.firstCommentId = firstCommentId;
    }

    public int getRefUid() {
        return refUid;
    }

    public void setRefUid(int refUid) {
        this.refUid = refUid;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getReplyList() {
        return replyList;
    }

    public void setReplyList(String replyList) {
        this.replyList = replyList;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentCover() {
        return contentCover;
    }

    public void setContentCover(String contentCover) {
        this.contentCover = contentCover;
    }
}

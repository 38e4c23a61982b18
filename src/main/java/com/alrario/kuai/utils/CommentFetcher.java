/*
 * Builds a GET request to the comment-list endpoint under the base address stored as "client_api",
 * with every field packed into one encrypted "s" parameter, and parses the JSON reply envelope: c
 * is the status, d the payload and msg the server message. Each entry of d.list becomes a
 * CommentItem. The finished page, or a text message on any failure, goes to the listener field of
 * the load that was started. Listeners are read when the response arrives, not when the request is
 * sent, so each must be set before its reply comes back.
 */
package com.alrario.kuai.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.callback.ListLoadCallback;
import com.alrario.kuai.callback.ListResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of an article's comments, hot or latest, and hands them to the matching
 * callback as CommentItem items. Both loads use the same endpoint and differ only in the is_hot
 * flag and the callback they call.
 */
public class CommentFetcher {
    /**
     * Receives latest-comment pages through onResult(items, total) and every latest-load failure
     * through onWarning; it is dereferenced without a null check.
     */
    private ListResultCallback latestCallback;

    /**
     * Receives hot-comment pages through onLoaded(items, num) and every hot-load failure through
     * onError.
     */
    private ListLoadCallback hotCallback;

    public ListResultCallback getLatestCallback() {
        return latestCallback;
    }

    /**
     * Setting a new listener while a request is in flight also redirects that request's result,
     * because the response handler reads the field only at delivery time.
     */
    public void setLatestCallback(ListResultCallback latestCallback) {
        this.latestCallback = latestCallback;
    }

    public ListLoadCallback getHotCallback() {
        return hotCallback;
    }

    public void setHotCallback(ListLoadCallback hotCallback) {
        this.hotCallback = hotCallback;
    }

    /**
     * Requests page `page` of ten hot comments for content id `contentId`. hotCallback must be set
     * first: it is called without a null check on every outcome, a parse failure included.
     */
    public void loadHotComments(Context context, int contentId, int page) {

        // The base address is read from preferences on every call, so a changed client_api applies
        // from the next load on.
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_list?";
        String deviceCode = DeviceCodeUtils.getDeviceCode(context);
        String time = TimeUtils.getCurrentTime();
        // Every request field goes into this map because the whole map is encrypted into the single
        // "s" query parameter. A field added straight to the OkGo request would fall outside the
        // encrypted value.
        HashMap<String, String> params = new HashMap<>();
        params.put("is_hot", "1");
        params.put("content_id", "" + contentId);
        // Page size is fixed at 10; page is sent as given, with no range check here.
        params.put("num", 10 + "");
        params.put("page", "" + page);
        params.put("device_code", deviceCode);
        params.put("time", time);

        String encode = RequestParams.encrypt(params);

        // Tagging with this fetcher lets all of its pending requests be cancelled through OkGo's
        // tag-based cancel.
        OkGo.get(url).tag(this)
                .params("s", encode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        parseHotResponse(s, call, response);
                    }

                    public void parseHotResponse(String s, Call call, Response response) {
                        // Logs the Response object, not the body s, so the body text does not
                        // appear in this log line.
                        LogUtils.d("热门评论:" + response);
                        try {
                            JSONObject jb = new JSONObject(s);
                            // A missing or non-integer c throws JSONException and ends in the
                            // catch below, like any other malformed field.
                            int c = jb.getInt("c");
                            // Only c == 0 counts as success; any other value is treated as a
                            // server-side error that carries a msg field.
                            if (c == 0) {
                                JSONObject d = jb.getJSONObject("d");

                                // The page flag comes from the reply, not from the "1" sent in the
                                // request.
                                int ishot = d.getInt("is_hot");
                                int num = d.getInt("num");
                                // page and total are discarded, but reading them still requires
                                // both keys as integers, so a reply missing either fails the whole
                                // page.
                                d.getInt("page");
                                d.getInt("total");
                                // getString also accepts a JSON array value and returns its JSON
                                // text, so list parses the same whether it arrives as an array or
                                // as an array encoded in a string.
                                String list = d.getString("list");

                                JSONArray jsonArray = new JSONArray(list);
                                List<CommentItem> commentItems = new ArrayList<CommentItem>();
                                // Parsing is all or nothing: one entry with a missing or mistyped
                                // field throws, discards the items already built and reports an
                                // error instead.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String headimg = jsonObject.getString("headimg");
                                    String comment = jsonObject.getString("comment");
                                    int comment_id = jsonObject.getInt("comment_id");
                                    // content_id is taken from each entry, not from the requested
                                    // contentId.
                                    int content_id = jsonObject.getInt("content_id");
                                    String create_time = jsonObject.getString("create_time");
                                    int like_num = jsonObject.getInt("like_num");
                                    int uid = jsonObject.getInt("uid");
                                    String name = jsonObject.getString("name");
                                    String province = jsonObject.getString("province");
                                    String city = jsonObject.getString("city");
                                    // The reply-related ids and ref_name are required on every
                                    // entry, including top-level comments, because getInt and
                                    // getString throw on a missing key.
                                    int ref_comment_id = jsonObject.getInt("ref_comment_id");
                                    int first_comment_id = jsonObject.getInt("first_comment_id");
                                    int ref_uid = jsonObject.getInt("ref_uid");
                                    String ref_name = jsonObject.getString("ref_name");
                                    int reply_num = jsonObject.getInt("reply_num");
                                    int is_like = jsonObject.getInt("is_like");
                                    String reply_list = jsonObject.getString("reply_list");
                                    // Comment fields are packed into CommentItem setters.
                                    // headImg holds the avatar URL, comment the text,
                                    // commentId the comment id, likeNum the like count, uid the
                                    // uid, and replyList the raw reply list JSON. Whoever reads
                                    // these items must use the same mapping.
                                    CommentItem commentItem = new CommentItem();
                                    // isHot carries the page-level is_hot flag, which is the
                                    // same for every item on the page.
                                    commentItem.setIsHot(ishot);
                                    commentItem.setHeadImg(headimg);
                                    commentItem.setComment(comment);
                                    commentItem.setCommentId(comment_id);
                                    commentItem.setContentId(content_id);
                                    commentItem.setCreateTime(create_time);
                                    commentItem.setLikeNum(like_num);
                                    commentItem.setUid(uid);
                                    commentItem.setUserName(name);
                                    commentItem.setProvince(province);
                                    commentItem.setCity(city);
                                    commentItem.setRefCommentId(ref_comment_id);
                                    commentItem.setFirstCommentId(first_comment_id);
                                    commentItem.setRefUid(ref_uid);
                                    commentItem.setRefName(ref_name);
                                    commentItem.setReplyNum(reply_num);
                                    commentItem.setIsLike(is_like);
                                    commentItem.setReplyList(reply_list);
                                    // The group title tags which list an item came from, so
                                    // consumers can tell hot from latest.
                                    commentItem.setGroupTitle("热门评论");

                                    commentItems.add(commentItem);
                                    LogUtils.d("回复列表:" + reply_list);
                                }

                                // The listener gets the reply's num, not the item count: if the
                                // server reports num 10 but lists 3 entries, the listener receives
                                // 3 items and 10.
                                hotCallback.onLoaded(commentItems, num);

                            } else {
                                // A non-zero status is reported as the server text plus the code,
                                // so msg "x" with c 3 becomes "x,错误码:3"; a missing msg throws and
                                // is reported as a parse error instead.
                                String msg = jb.getString("msg");
                                hotCallback.onError(msg + ",错误码:" + c);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hotCallback.onError("评论信息错误");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Called for transport and HTTP failures; the exception and response are
                        // ignored, and the listener always gets the same network message.
                        hotCallback.onError("您的网络好像不太给力，请稍后再试");
                    }
                });
    }

    /**
     * Sends the same request as loadHotComments except that is_hot is "0"; results go to
     * latestCallback, which must be set first, and failures use onWarning rather than onError.
     */
    public void loadLatestComments(Context context, int contentId, int page) {

        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_list?";
        String deviceCode = DeviceCodeUtils.getDeviceCode(context);
        String time = TimeUtils.getCurrentTime();
        HashMap<String, String> params = new HashMap<>();
        params.put("is_hot", "0");
        params.put("content_id", "" + contentId);
        params.put("num", 10 + "");
        params.put("page", "" + page);
        params.put("device_code", deviceCode);
        params.put("time", time);

        String encode = RequestParams.encrypt(params);

        OkGo.get(url).tag(this)
                .params("s", encode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        parseLatestResponse(s, call, response);
                    }

                    // Mirrors parseHotResponse field for field; only the log text, the value
                    // passed on and the listener methods differ.
                    public void parseLatestResponse(String s, Call call, Response response) {
                        LogUtils.d("最新评论:" + s);

                        try {
                            JSONObject jb = new JSONObject(s);
                            int c = jb.getInt("c");
                            if (c == 0) {
                                JSONObject d = jb.getJSONObject("d");
                                int isHot = d.getInt("is_hot");
                                // num and page are read only so that both keys are required; total
                                // is what the listener receives.
                                d.getInt("num");
                                d.getInt("page");
                                int total = d.getInt("total");
                                String list = d.getString("list");

                                JSONArray jsonArray = new JSONArray(list);
                                List<CommentItem> commentItems = new ArrayList<CommentItem>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String headimg = jsonObject.getString("headimg");
                                    String comment = jsonObject.getString("comment");
                                    int comment_id = jsonObject.getInt("comment_id");
                                    int content_id = jsonObject.getInt("content_id");
                                    String create_time = jsonObject.getString("create_time");
                                    int like_num = jsonObject.getInt("like_num");
                                    int uid = jsonObject.getInt("uid");
                                    String name = jsonObject.getString("name");
                                    String province = jsonObject.getString("province");
                                    String city = jsonObject.getString("city");
                                    int ref_comment_id = jsonObject.getInt("ref_comment_id");
                                    int first_comment_id = jsonObject.getInt("first_comment_id");
                                    int ref_uid = jsonObject.getInt("ref_uid");
                                    String ref_name = jsonObject.getString("ref_name");
                                    int reply_num = jsonObject.getInt("reply_num");
                                    int is_like = jsonObject.getInt("is_like");
                                    String reply_list = jsonObject.getString("reply_list");
                                    CommentItem commentItem = new CommentItem();
                                    commentItem.setIsHot(isHot);
                                    commentItem.setHeadImg(headimg);
                                    commentItem.setComment(comment);
                                    commentItem.setCommentId(comment_id);
                                    commentItem.setContentId(content_id);
                                    commentItem.setCreateTime(create_time);
                                    commentItem.setLikeNum(like_num);
                                    commentItem.setUid(uid);
                                    commentItem.setUserName(name);
                                    commentItem.setProvince(province);
                                    commentItem.setCity(city);
                                    commentItem.setRefCommentId(ref_comment_id);
                                    commentItem.setFirstCommentId(first_comment_id);
                                    commentItem.setRefUid(ref_uid);
                                    commentItem.setRefName(ref_name);
                                    commentItem.setReplyNum(reply_num);
                                    commentItem.setIsLike(is_like);
                                    commentItem.setReplyList(reply_list);
                                    commentItem.setGroupTitle("最新评论");

                                    commentItems.add(commentItem);
                                }
                                // Passes d.total instead of num, so this listener gets the count
                                // the reply gives under total, not the page size.
                                latestCallback.onResult(commentItems, total);
                            } else {
                                String msg = jb.getString("msg");
                                // Server errors use the same "msg,错误码:c" text as the hot path but
                                // go to onWarning.
                                latestCallback.onWarning(msg + ",错误码:" + c);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing or mistyped field, in the envelope or in an entry, lands
                            // here and yields no items.
                            latestCallback.onWarning("评论信息错误");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network and HTTP failures give the fixed network message through
                        // onWarning.
                        latestCallback.onWarning("您的网络好像不太给力，请稍后再试");

                    }
                });
    }
}

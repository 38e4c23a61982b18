/*
 * Sends one comment to the server and reports the outcome with a toast. The constructor stores the
 * content, reference, first and user ids plus the text. submitComment adds the device code and a
 * timestamp, passes the map through RequestParams.encryptToMap, and posts the result with OkGo to
 * the comment path appended to the client_api base URL. The reply is read as JSON: a c field of 0
 * means success, and any other value shows the server's msg together with that code.
 */
package com.alrario.kuai.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.api.RequestParams;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSubmitter {
    private Context context;
    private String contentId, refId, firstId, comment;
    private String userId;

    /**
     * 构造方法，用于初始化上下文和评论相关数据
     *
     * @param context 上下文
     * @param contentId 内容ID，标识评论所属的具体内容
     * @param refId 参考ID
     * @param firstId 首个评论ID
     * @param comment
     *          评论文本，用户要提交的评论内容
     * @param userId
     *          用户ID，表示提交评论的用户
     */
    public CommentSubmitter(Context context, String contentId, String refId, String firstId, String comment, String userId) {
        this.context = context;
        this.contentId = contentId;
        this.refId = refId;
        this.firstId = firstId;
        this.comment = comment;
        this.userId = userId;
    }

    /**
     * 提交评论到服务器
     * 此方法通过POST请求将评论数据发送到指定的服务器地址
     */
    public void submitComment() {
        // The base URL is read from the client_api preference on every call through the
        // application context, not the stored one, and the path is appended directly.
        String apiCommentUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_commit";
        // 创建请求参数的Map
        HashMap<String, String> mapRawdata = new HashMap<>();
        mapRawdata.put("content_id", contentId);
        mapRawdata.put("uid", userId);
        mapRawdata.put("ref_id", refId);
        mapRawdata.put("first_id", firstId);
        mapRawdata.put("comment", comment);
        mapRawdata.put("device_code", DeviceCodeUtils.getDeviceCode(context));
        mapRawdata.put("time", TimeUtils.getTimestamp());
        // Only the map returned by encryptToMap is posted, not the raw fields. The request
        // is tagged with this instance, so OkGo can cancel it by that tag.
        HashMap mapPost = RequestParams.encryptToMap(mapRawdata);
        // 发起POST请求
        OkGo.post(apiCommentUrl)
                .tag(this)
                .params(mapPost)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            // 解析服务器响应
                            JSONObject jsonobject = new JSONObject(body);
                            // getInt throws JSONException when c is missing or not numeric, and
                            // getString does the same for msg. Either case lands in the catch
                            // below, which only prints, so the user sees no toast at all.
                            int code = jsonobject.getInt("c");
                            if (code == 0) {
                                // 评论成功
                                ToastUtils.show(context, "评论成功");
                            } else {
                                // 评论失败
                                String msg = jsonobject.getString("msg");
                                // Example: c = 3 with msg "x" shows "x,错误码:3".
                                ToastUtils.show(context, msg + ",错误码:" + code);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Any failure OkGo reports here gets the same fixed toast, with no detail
                    // taken from the exception or the response.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // 请求出错时的处理
                        ToastUtils.show(context, "您的网络好像不太给力，请稍后再试");
                    }
                });
    }
}

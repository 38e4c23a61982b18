/*
 * Lets the page pick one image from the gallery, upload it and learn the result. dispatch sends
 * module 2, action 1 to dispatchInAction. That method reads ct and callback from the page's JSON
 * and opens RxGalleryFinal in single-choice crop mode. When a picture is chosen, it is decoded,
 * Base64-encoded and posted with OkGo to the stored client_api server. The server reply becomes a
 * call to the page's named JavaScript function through callJs. Meanwhile, StatusEvent objects on
 * EventBus tell other listeners when an upload starts and when it fails.
 */
package com.alrario.kuai.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.bean.StatusEvent;
import com.alrario.kuai.utils.GsonUtils;
import com.alrario.kuai.utils.ImageUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickHandler {

    private Context context;
    private WebView webView;

    public ImagePickHandler(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Only module 2 is handled; any other module is ignored without logging.
     */
    public void dispatch(int module, int action, String json) {
        switch (module) {
            case 2:
                dispatchInAction(action, json);
                break;
        }
    }

    private void dispatchInAction(int action, String json) {
        switch (action) {
            case 1:
                // 从相册选图并上传
                LogUtils.debug("网页返回参数:" + json);
                // Both stay null if the JSON is malformed or lacks ct or callback. The gallery
                // still opens, and those nulls are later passed unchanged into callJs.
                String ctValue = null;
                String callback = null;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    ctValue = jsonObject.getString("ct");
                    callback = jsonObject.getString("callback");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Final copies are required because the anonymous subscriber and the OkGo callback
                // capture them. The originals are assigned inside the try, so they are not
                // effectively final.
                final String ct = ctValue;
                final String callbackName = callback;
                // Single-image selection with the camera hidden, a crop step and Glide as the
                // loader. The subscriber runs once the user confirms a picture.
                RxGalleryFinal
                        .with(context)
                        .image()
                        .radio()
                        .hideCamera()
                        .crop()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(new RxBusResultSubscriber<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                handleResult(imageRadioResultEvent);
                            }


                            protected void handleResult(ImageRadioResultEvent res) throws Exception {
                                StatusEvent statusEvent = new StatusEvent();
                                // Status 2 is posted before any decoding, so listeners see it even
                                // if decoding or the upload later fails.
                                statusEvent.setStatus(2);
                                EventBus.getDefault().post(statusEvent);
                                String originalPath = res.getResult().getOriginalPath();
                                LogUtils.debug("图片的路径" + originalPath);
                                // The picture is reduced by ImageUtils.decodeSampledFile before
                                // Base64 encoding. The following debug lines log its byte count
                                // and the full encoded text.
                                Bitmap bitmap = ImageUtils.decodeSampledFile(originalPath);
                                LogUtils.debug("压缩后的图片大小：" + bitmap.getByteCount());
                                String base64Image = ImageUtils.bitmapToBase64(bitmap);
                                LogUtils.debug("base64转码:" + base64Image);

                                /**
                                 * base64字符串上传的封装
                                 */

                                String clientApi = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
                                // The upload URL is the client_api preference value followed by
                                // /api/c/update_photo.
                                String updatePhotoUrl = clientApi + "/api/c/update_photo";
                                HashMap<String, String> params = new HashMap<>();

                                /**
                                 * 基本的参数
                                 */
                                params.put("type", "2");
                                // Only the type field is encrypted into "s". The icon is put into
                                // the returned map afterwards, so the image travels as a plain
                                // form field beside "s".
                                HashMap<String, String> map = RequestParams.encryptToMap(params);
                                map.put("icon", base64Image);
                                OkGo.post(updatePhotoUrl)
                                        .tag(this)
                                        .params(map)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                LogUtils.debug("服务器返回结果：" + s);
                                                try {
                                                    // The reply is read as JSON: "c" is the result code,
                                                    // and on success "d" holds the url. A JSONException
                                                    // here is only printed, so neither callJs nor a
                                                    // status event follows.
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    int code = jsonObject.getInt("c");
                                                    // Code 0 reports c=0 with the url to the page. Any
                                                    // other code reports c=1 with an empty url and posts
                                                    // status -2.
                                                    switch (code) {
                                                        case 0:
                                                            JSONObject data = jsonObject.getJSONObject("d");
                                                            String url = data.getString("url");
                                                            callJs(0, url, ct, callbackName);

                                                            break;
                                                        default:
                                                            callJs(1, "", ct, callbackName);
                                                            StatusEvent statusEvent = new StatusEvent();
                                                            statusEvent.setStatus(-2);
                                                            EventBus.getDefault().post(statusEvent);
                                                            break;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // A transport failure posts status -2 and reports c=-1
                                            // with an empty url. The page therefore gets -1 here,
                                            // but 1 when the server answered with a non-zero code.
                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                LogUtils.debug("网络错误:" + e);
                                                StatusEvent statusEvent = new StatusEvent();
                                                statusEvent.setStatus(-2);
                                                EventBus.getDefault().post(statusEvent);
                                                callJs(-1, "", ct, callbackName);
                                            }
                                        });

                            }
                        })
                        .openGallery();
                break;
        }
    }

    /**
     * Builds a javascript: URL that calls the page's function by name with one string argument.
     * That argument is the map of c, url and ct, serialized by GsonUtils.toJson and then wrapped
     * as a quoted string literal by JSONObject.quote. For callback "cb" the script reads
     * javascript:cb("{\"c\":\"0\",...}"), with key order following the HashMap. c arrives as a
     * string such as "-1".
     */
    private void callJs(int success, String imageUrl, String ct, String callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("c", success + "");
        map.put("url", imageUrl);
        map.put("ct", ct);
        final String script = "javascript:" + callback + "(" + JSONObject.quote(GsonUtils.toJson(map)) + ")";
        LogUtils.debug("js结果:" + script);
        // The Handler is bound to the calling thread's looper, so loadUrl runs on that thread
        // after the current callback returns. The calling thread must have a Looper.
        Handler handler = new Handler(Looper.myLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}

/*
 * Checks the server for a newer app build and either forwards the user to MainActivity or runs the
 * update flow. checkUpdate fetches the update info and hands the payload to parseUpdateInfo, which
 * shows a dialog. Confirming calls startDownload, which builds the progress dialog, and
 * downloadApk, which saves the APK and passes it to installApk for the system installer. Fields
 * written by one step and read by a later one (folderName, progressDialog) tie the stages
 * together. Every request is tagged with this instance so cancelTag can stop it, and context must
 * be an Activity because it is finished after forwarding.
 */
package com.alrario.kuai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.callback.ConfirmCancelCallback;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.widget.TwoButtonDialog;
import com.alrario.kuai.widget.ProgressDialog;
import com.alrario.kuai.widget.SingleButtonDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdater {
    /**
     * Created anew by each startDownload call; the download callbacks and key listeners read this
     * field, so it must be set before downloadApk runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Cast to Activity and finished whenever the user is forwarded, so callers must pass an
     * Activity.
     */
    private Context context;
    /**
     * FileCallback writes the APK into this directory, and isInsideDownloadDir resolves file names
     * against it.
     */
    private String downloadDir = Constants.DOWNLOAD_DIR;

    /**
     * Set by parseUpdateInfo from the server's folder_name and used by downloadApk as the saved
     * file's name under downloadDir.
     */
    private String folderName;
    /**
     * These three values are passed unchanged as the "alert", "extras" and "title" Intent extras
     * every time MainActivity is started.
     */
    private String alertExtra;
    private String extras;
    private String title;

    public AppUpdater(Context context, String alertExtra, String extras, String title) {
        this.context = context;
        this.alertExtra = alertExtra;
        this.extras = extras;
        this.title = title;
    }

    /**
     * 检查版本更新，请求服务器获取更新信息
     */
    public void checkUpdate() {
        // The server host comes from the stored client_api preference; the fixed path is appended
        // to it.
        String host = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        String path = "/api/c/aos_update_info?";
        String url_str = host + path;
        HashMap<String, String> sParams = new HashMap<>();
        // The channel number is sent as a string under "cne", and the whole map is packed by
        // RequestParams.encrypt into the single "s" parameter.
        int cne = DeviceUtils.getChannelInt(context);
        sParams.put("cne", cne + "");
        String s = RequestParams.encrypt(sParams);

        // Tagging with this lets OkGo.getInstance().cancelTag(this) target only this instance's
        // requests.
        GetRequest get = OkGo.get(url_str).tag(this).params("s", s);
        get.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleUpdateInfo(s, call, response);
            }

            private void handleUpdateInfo(String s, Call call, Response response) {
                LogUtils.d("更新信息:" + response);

                try {
                    // The envelope carries an integer c, where 0 means success with the payload as
                    // a JSON string in d; any other code shows msg with the code. A parse failure
                    // is only printed, so the user stays on the current screen.
                    JSONObject object = new JSONObject(s);
                    int c = object.getInt("c");
                    if (c == 0) {
                        String d = object.getString("d");
                        parseUpdateInfo(d);
                    } else {
                        String msg = object.getString("msg");
                        ToastUtils.show(context, msg + ",错误码为:" + c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure shows a toast only; there is no retry and no forwarding.
                ToastUtils.show(context, context.getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * 解析版本更新信息
     *
     * @param d 服务器返回的更新信息
     */
    private void parseUpdateInfo(String d) {
        try {
            // Every key read with getString or getInt is required; a missing one throws
            // JSONException, which the catch below swallows, so no dialog appears.
            JSONObject object = new JSONObject(d);
            object.getString("update_time");
            final String depict = object.getString("depict");
            folderName = object.getString("folder_name");
            final String downloadUrl = object.getString("download_url");
            int isMust = object.getInt("is_must");
            String vn = object.getString("vn");
            final int av = object.getInt("av");
            final String size = object.getString("size");
            // isNull is true for both a missing key and a JSON null, so pending:null stores -1,
            // while pending:3 stores 3.
            if (object.isNull("pending")) {
                PreferenceHelper.getInstance(QLApplication.getContext()).putInt("ser_pending", -1);
            } else {
                int ser_pending = object.getInt("pending");
                PreferenceHelper.getInstance(QLApplication.getContext()).putInt("ser_pending", ser_pending);
            }
            // The server version is cached before the comparison, so it is stored even when no
            // update is needed.
            PreferenceHelper.getInstance(QLApplication.getContext()).putInt("ser_version_code", av);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("ser_version_name", vn);

            LogUtils.d("更新信息:" + av);

            // Compared with the installed versionCode: with installed 12, av 12 forwards to
            // MainActivity and av 13 shows an update dialog.
            if (av <= DeviceUtils.getVersionCode(context)) {// 已是最新版
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("alert", alertExtra);
                intent.putExtra("extras", extras);
                intent.putExtra("title", title);
                // MainActivity is started first and this Activity is finished afterwards, so Back
                // does not return here.
                context.startActivity(intent);
                ((Activity) context).finish();

            } else if (av > DeviceUtils.getVersionCode(context)) {// 有新版本
                // is_must 1 shows a single-button dialog and 0 shows a two-button dialog; any
                // other value shows nothing and does not forward.
                switch (isMust) {
                    case 1:// 强制更新
                        LogUtils.d("强制更新" + isMust);
                        final SingleButtonDialog singleDialog = new SingleButtonDialog(context);
                        singleDialog.setTitle("更新版本");
                        // The server text holds literal backslash-n pairs, which are turned into
                        // real line breaks here.
                        singleDialog.setContent(depict.replace("\\n", "\n"));
                        // The forced dialog offers no way out, so onCancel does nothing.
                        singleDialog.setConfirm("更新", new ConfirmCancelCallback() {

                            @Override
                            public void onConfirm() {
                                // startDownload creates and shows the progress dialog before this
                                // dialog is dismissed.
                                startDownload(downloadUrl, size, depict, true);
                                singleDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        singleDialog.show();
                        break;
                    case 0:// 选择更新

                        LogUtils.d("选择更新" + isMust);

                        final TwoButtonDialog confirmDialog = new TwoButtonDialog(context);
                        confirmDialog.setTitle("更新版本");
                        confirmDialog.setContent(depict.replace("\\n", "\n"));
                        confirmDialog.setButtons("更新", "取消", new ConfirmCancelCallback() {

                            @Override
                            public void onConfirm() {
                                startDownload(downloadUrl, size, depict, false);
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                confirmDialog.dismiss();

                                // Declining forwards with the same extras as the up-to-date
                                // branch.
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.putExtra("alert", alertExtra);
                                intent.putExtra("extras", extras);
                                intent.putExtra("title", title);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        });
                        confirmDialog.show();
                        break;
                }
            } else {
                ToastUtils.show(context, "更新信息错误");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始下载新版本
     *
     * @param downloadUrl    下载地址
     * @param size           apk文件的大小
     * @param depict         更新内容描述
     * @param isMustToUpdate 是否为强制更新 true:强制更新 false:非强制更新
     */
    private void startDownload(String downloadUrl, String size, String depict, final boolean isMustToUpdate) {
        // The forced flag is passed to ProgressDialog, and only an optional update gets the cancel
        // listener below.
        progressDialog = new ProgressDialog(context, isMustToUpdate);
        progressDialog.setTitleText("下载中");
        progressDialog.setContentText(depict.replace("\\n", "\n"));
        if (!isMustToUpdate) {// 非强制更新时的监听事件
            progressDialog.setListener(new ConfirmCancelCallback() {

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    // Cancelling dismisses the dialog, forwards to MainActivity and then stops the
                    // in-flight download by its tag.
                    progressDialog.dismiss();

                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("alert", alertExtra);
                    intent.putExtra("extras", extras);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                    // 取消下载
                    OkGo.getInstance().cancelTag(AppUpdater.this);
                }
            });
        }

        LogUtils.d("是否强制更新:" + isMustToUpdate);

        progressDialog.show();
        if (isMustToUpdate) {
            // Consuming every key, Back included, means a forced update's progress dialog cannot
            // be left while downloading.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;// true:表示不向下传播，false：向下传播
                }
            });
        } else {
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The repeat-count check makes a held Back key act only once; returning false
                    // still lets the event reach default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        progressDialog.dismiss();

                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("alert", alertExtra);
                        intent.putExtra("extras", extras);
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                        ((Activity) context).finish();

                        // 取消下载
                        OkGo.getInstance().cancelTag(AppUpdater.this);
                    }
                    return false;// false:表示向下传播
                }
            });
        }

        // The download starts after the dialog is shown, so progress callbacks always update a
        // visible dialog.
        downloadApk(downloadUrl, isMustToUpdate);
    }

    /**
     * 后台自动下载apk文件
     *
     * @param downloadUrl 下载地址
     * @param isMustToUpdate 是否为强制更新; a failed forced download closes the dialog and offers the update again
     */
    private void downloadApk(String downloadUrl, final boolean isMustToUpdate) {
        // The name is checked before any request; if the check fails, the dialog closes, an error
        // toast shows and nothing is downloaded.
        if (!isInsideDownloadDir(folderName)) {
            progressDialog.dismiss();
            ToastUtils.show(context, "更新信息错误");
            return;
        }
        GetRequest request = OkGo.get(downloadUrl).tag(this);

        // FileCallback saves the response body as downloadDir/folderName.
        request.execute(new FileCallback(downloadDir, folderName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                handleFile(file, call, response);
            }

            private void handleFile(File file, Call call, Response response) {
                progressDialog.dismiss();
                installApk(file);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                LogUtils.d("下载速度,currentSize:" + currentSize + ",totalSize:" + totalSize + ",progress:" + progress + ",networkSpeed:" + networkSpeed);
                // progress is a fraction from 0 to 1, scaled to a whole percent, so 0.375 becomes
                // 37.
                progressDialog.updateProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(context, "您的网络好像不太给力");
                // A forced update closes the dialog and restarts from checkUpdate, which fetches
                // the info again and shows the forced dialog again; an optional update leaves its
                // dialog open with only the toast.
                if (isMustToUpdate) {
                    progressDialog.dismiss();
                    checkUpdate();
                }
            }
        });
    }

    /**
     * 判断文件名是否位于下载目录之内
     *
     * @param name 文件名
     */
    private boolean isInsideDownloadDir(String name) {
        // A null or empty name returns true without resolving any path.
        if (StringUtils.isEmpty(name)) {
            return true;
        }
        try {
            // Canonical paths resolve ".." and symbolic links. With downloadDir /sdcard/dl,
            // "../x.apk" resolves to /sdcard/x.apk and fails, while "app.apk" passes. The trailing
            // separator keeps a sibling such as /sdcard/dl2 from matching. An IOException counts
            // as outside.
            String base = new File(downloadDir).getCanonicalPath();
            String target = new File(downloadDir, name).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 安装apk文件
     *
     * @param file 下载好的apk安装包
     */
    private void installApk(File file) {
        // Stops any remaining requests tagged with this before the installer opens.
        OkGo.getInstance().cancelTag(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(context, "com.alrario.kuai.fileprovider", file);
            LogUtils.d("路径:" + contentUri.getPath());
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri1 = Uri.parse("file://" + file.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri1, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}

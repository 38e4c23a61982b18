/*
 * Lets the signed-in user view and edit their profile: name, sex, birth date, profession and
 * avatar, plus entry points to bind a phone number or WeChat. loadUserInfo fetches the profile
 * from the server stored under "client_api" and fills the views. The edits live in those views,
 * and in the `name` field kept current by a text watcher, until saveUserInfo posts them encrypted
 * and reloads. The avatar path runs through TakePhoto (crop, compress, permission check via
 * invoke), then Glide decodes the compressed file and takeSuccess uploads it as base64.
 * onActivityResult and onRequestPermissionsResult set backFromPicker so the next onResume skips
 * the reload that would overwrite unsaved edits.
 */
package com.alrario.kuai.person.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.ImageUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.emoji.EmojiEditText;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页面
 */
public class PersonEditActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    //相机选图工具
    private TakePhoto takePhoto;
    /**
     * Square crop settings, rebuilt on each avatar tap and read by both buttons of the picker
     * dialog.
     */
    private CropOptions cropOptions;
    /**
     * Holds the TakePhoto call that invoke found waiting on a permission, so
     * onRequestPermissionsResult can resume it once the user answers.
     */
    private InvokeParam invokeParam;
    /**
     * Set to this in initViews; the click handler and the avatar dialog use it, so it is null
     * until initViews has run.
     */
    private Context context;
    @BindView(R.id.base_bar_title_tv)
    TextView titleTv;
    @BindView(R.id.edit_user_avatar_iv)
    RoundedImageView editUserAvatarIv;
    @BindView(R.id.edit_id_tv)
    TextView editIdTv;
    @BindView(R.id.edit_name_et)
    EmojiEditText editNameEt;
    @BindView(R.id.edit_sex_tv)
    TextView editSexTv;
    @BindView(R.id.edit_birth_tv)
    TextView editBirthTv;
    @BindView(R.id.edit_profession_tv)
    TextView editProfessionTv;
    @BindView(R.id.bind_wx_tv)
    TextView bindWxTv;
    @BindView(R.id.bind_mobile_tv)
    TextView bindMobileTv;
    //是否绑定了微信或手机号的判断标记
    private int wxBound;
    /**
     * Like wxBound, 1 means bound; both start at 0 and only loadUserInfo sets them, so taps before
     * the first response act as if nothing is bound.
     */
    private int mobileBound;
    //用户昵称
    private String name = "";
    //性别
    private String sex;
    //出生日期
    private String birth;
    //职业
    private String profession;
    // Set on the way back from the camera, the gallery or their permission question, so that
    // onResume keeps the edits not saved yet instead of reloading over them
    private boolean backFromPicker;
    /**
     * Loading indicator shown while a save or avatar upload is in flight; every use checks it for
     * null first.
     */
    @BindView(R.id.edit_spint_view)
    SpinKitView spinKitView;
    /**
     * Disabled while a save request runs, which blocks a second concurrent save.
     */
    @BindView(R.id.edit_save_btn)
    Button saveBtn;
    @BindView(R.id.bind_phone_tv)
    TextView bindPhoneTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_edit;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //将 TakePhoto 与 activity 生命周期绑定
        getTakePhoto().onCreate(savedInstanceState);
        // super.onCreate runs only after TakePhoto exists and has read back its saved state, so it
        // is ready before any view set-up in the base class.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Gives TakePhoto a chance to store its own state, which getTakePhoto().onCreate reads
        // back after the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before the result is handed on; onResume runs after this and must see the flag to
        // skip reloading over edits made before the picker opened.
        backFromPicker = true;
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same reason as in onActivityResult: the system permission dialog pauses the activity,
        // and the resume that follows must not reload.
        backFromPicker = true;
        // Turns the raw grant results into TakePhoto's permission type and, using the invokeParam
        // saved by invoke, resumes or drops the pending camera or gallery call.
        PermissionManager.handlePermissionsResult(this,
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    /**
     * Creates the TakePhoto instance lazily and reuses it afterwards. Calls on the returned proxy
     * go through invoke below, which checks the needed permissions before the real TakePhotoImpl
     * method runs.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void initViews() {
        context = this;
        titleTv.setText("编辑页面");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        //加载用户信息数据
        loadUserInfo();
        //姓名输入的实时监听
        addNameWatcher();
    }


    /**
     * The avatar row and the avatar image share one case, so tapping either opens the same picker.
     */
    @OnClick({R.id.edit_user_avatar_rl, R.id.edit_sex_rl, R.id.edit_birth_rl,
            R.id.edit_profession_rl, R.id.bind_mobile_rl, R.id.bind_wx_rl,
            R.id.edit_save_btn, R.id.base_bar_back_iv, R.id.edit_user_avatar_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_user_avatar_rl:
            case R.id.edit_user_avatar_iv:
                //头像
                showAvatarPicker();
                break;
            case R.id.edit_sex_rl:
                //性别
                showSexPicker();
                break;
            case R.id.edit_birth_rl:
                //生日
                showBirthPicker();
                break;
            case R.id.edit_profession_rl:
                //职业
                showProfessionPicker();
                break;
            case R.id.bind_mobile_rl:
                //绑定手机号
                if (mobileBound == 1) {
                    PreferenceHelper.getInstance(context).putString("is_bind_mobile", "binds");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, RegisterActivity.class);
                    intent.putExtra("action", "bind");
                    startActivity(intent);
                }
                break;
            case R.id.bind_wx_rl:
                //绑定微信
                if (wxBound == 1) {
                    showToast(getString(R.string.binded_wx));
                } else {
                    //标记来自绑定,发起微信授权
                    PreferenceHelper.getInstance(QLApplication.getContext()).putString("come_from_bind", "bind");
                    SendAuth.Req req = new SendAuth.Req();
                    // Asks WeChat for an authorization code with the snsapi_userinfo scope; the
                    // state string is sent along with the request and comes back with the
                    // response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_kuai";
                    QLApplication.api.sendReq(req);
                }
                break;
            case R.id.edit_save_btn:
                //保存
                saveUserInfo();
                break;
            case R.id.base_bar_back_iv:
                //返回
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /*######################################头像设置相关方法######################################*/
    private void showAvatarPicker() {
        // 1:1 aspect ratio, so the cropped avatar is always square.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        takePhoto = getTakePhoto();
        //设置压缩规则
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, false);
        //设置照片参数
        TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().setWithOwnGallery(true).create();
        takePhoto.setTakePhotoOptions(takePhotoOptions);
        File file;
        // Uses external storage when it is mounted and the app cache directory otherwise. The
        // millisecond timestamp in the file name gives each pick its own file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), "/kuai/headImg/" + System.currentTimeMillis() + ".jpg");
        } else {
            file = new File(getCacheDir(), "/kuai/headImg/" + System.currentTimeMillis() + ".jpg");
        }
        // Creates the headImg directories on first use so the camera or cropper has somewhere to
        // write.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        final Uri imageUri = Uri.fromFile(file);
        // Bottom sheet with camera, gallery and cancel buttons. Both pick buttons write to the
        // same imageUri with the same crop options, and the outcome arrives later in takeSuccess,
        // takeFail or takeCancel.
        final Dialog dialog = new Dialog(context, R.style.AvatarDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_dialog_selector, null);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_choose_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(root);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置弹窗的开场动画
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;//设置x坐标
        lp.y = -20;//设置y坐标
        // Stretches the sheet to the full screen width; the height follows its content.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9.0f; //设置透明度
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }

    /*###################################加载用户信息##########################################*/
    private void loadUserInfo() {
        // Fetches the profile with a GET. The only parameter is "s" from
        // RequestParams.encryptEmpty(), and tag(this) lets onDestroy cancel the request if the
        // page closes first.
        OkGo.get(PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/user_page?")
                .tag(this)
                .params("s", RequestParams.encryptEmpty())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.d("个人信息:" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.getInt("c");
                            // A "c" of 0 means success with the profile in "d"; any other code
                            // shows the server's "msg" together with the code.
                            if (status == 0) {
                                //返回数据
                                String data = jsonObject.getString("d");
                                // "d" is read as a string and parsed again. Every key below must
                                // be present: a single missing key throws JSONException before any
                                // view is touched, and the catch only prints it, so the page keeps
                                // whatever it showed before.
                                JSONObject user = new JSONObject(data);
                                //微信是否绑定
                                wxBound = user.getInt("bwx");
                                //手机号是否绑定
                                mobileBound = user.getInt("bmobile");
                                //用户id
                                String id = user.getString("uid");
                                //用户手机号
                                String phone = user.getString("mobile");
                                //微信名称
                                String wxName = user.getString("wx_name");
                                //姓名
                                String name = user.getString("name");
                                //生日
                                String birth = user.getString("birth");
                                //金币
                                String coin = user.getString("coin");
                                //余额
                                String money = user.getString("balance");
                                //收入
                                String income = user.getString("income");
                                //头像链接
                                String headImg = user.getString("headimg");
                                //上级用户
                                String fatherName = user.getString("father");
                                //性别
                                int gender = user.getInt("sex");
                                //职业
                                String profession = user.getString("job");
                                //将性别和微信名存入缓存
                                PreferenceHelper.getInstance(QLApplication.getContext()).putInt("sp_user_sex", gender);
                                // Caches sex and WeChat name in preferences on every successful
                                // load, whether or not the page then shows them.
                                PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_wx_name",wxName);
                                LogUtils.d("头像:" + headImg);
                                //加载图片
                                GlideImageLoader.loadRoundedImage(headImg, editUserAvatarIv);
                                //用户Id
                                if (!id.isEmpty()) {
                                    // An empty id leaves the view's current text unchanged.
                                    editIdTv.setText(id);
                                }
                                //用户姓名,没有则使用微信名
                                if (!name.equals("null") ) {
                                    // Shown names are capped at 16 chars: a 20-char name keeps its
                                    // first 16. The cursor then goes to the end of the text.
                                    if (name.length() > 16) {
                                        name = name.substring(0, 16);
                                    }
                                    editNameEt.setText(name);
                                    editNameEt.setSelection(name.length());
                                } else {
                                    // A WeChat name made only of whitespace counts as empty, and
                                    // the field is cleared instead.
                                    if (!StringUtils.removeWhitespace(wxName).equals("")) {
                                        if (wxName.length() > 16) {
                                            wxName = wxName.substring(0, 16);
                                        }
                                        editNameEt.setText(wxName);
                                        editNameEt.setSelection(wxName.length());
                                    } else {
                                        // setText also fires the name watcher, so `name` becomes
                                        // "" and saveUserInfo will refuse to save until the user
                                        // types a name.
                                        editNameEt.setText("");
                                    }
                                }

                                //生日
                                if (birth != null) {
                                    if (!birth.equals("null")) {
                                        editBirthTv.setText(birth);
                                    }
                                }
                                //性别
                                editSexTv.setText(StringUtils.genderToString(gender));
                                //职业
                                if (profession.equals("null")) {
                                    // The placeholder "未填写" is the text saveUserInfo turns back
                                    // into an empty profession.
                                    editProfessionTv.setText("未填写");
                                } else {
                                    editProfessionTv.setText(profession);
                                }
                                //微信号
                                if (wxBound == 1) {
                                    bindWxTv.setText("已绑定");
                                } else {
                                    bindWxTv.setText("未绑定");
                                }
                                //手机号
                                if (mobileBound == 1) {
                                    // A bound phone shows the number itself instead of a status
                                    // word.
                                    bindMobileTv.setText(phone);
                                } else {
                                    bindMobileTv.setText("未绑定");
                                }
                            } else {
                                String msg = jsonObject.getString("msg");
                                // Shown as the server message plus the code, e.g. a "c" of 3 gives
                                // msg + ",错误码为:3".
                                showToast(msg + ",错误码为:" + status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or HTTP failures only show a toast; the views keep what they
                        // showed.
                        showToast("您的网络好像不太给力，请稍后再试");
                    }
                });
    }

    /*###################################更新个人信息接口########################################*/
    private void saveUserInfo() {
        // From here on, every path turns the button back on and hides the spinner: the empty-name
        // branch, and both the success and the error callbacks of the request.
        saveBtn.setEnabled(false);
        if (spinKitView != null) {
            spinKitView.setVisibility(View.VISIBLE);
        }
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/update_user_info";
        //性别
        String sexStr = editSexTv.getText().toString().trim();
        // Sex is read back from the displayed text, so the picker's "男"/"女" and the text that
        // genderToString produced on load both pass through parseGender.
        int sex = StringUtils.parseGender(sexStr);
        //职业 (未填写 is the text shown while none is set)
        String profession = editProfessionTv.getText().toString().trim();
        // Profession is read from the view too, so a picker choice that is not saved yet is still
        // sent.
        if (profession.equals("未填写")) {
            profession = "";
        }
        //生日 (the same)
        String birth = editBirthTv.getText().toString().trim();
        if (birth.equals("未填写")) {
            birth = "";
        }
        //名字
        String realName = StringUtils.removeWhitespace(name);
        LogUtils.d("职业：" + profession + "，名字：" + name + "，生日：" + birth);
        if (realName.equals("")) {
            showToast("名字不能为空");
            saveBtn.setEnabled(true);
            if (spinKitView != null) {
                spinKitView.setVisibility(View.GONE);
            }
        } else {
            // The birth date sent is the displayed text, e.g. "2000-1-1" after a pick, or the
            // server's own value after a load.
            HashMap<String, String> params = new HashMap<>();
            params.put("name", realName);
            params.put("sex", sex + "");
            params.put("birth", birth);
            params.put("job", profession);
            // The encrypted map replaces the plain one, and only the returned map is posted.
            params = RequestParams.encryptToMap(params);
            LogUtils.d("加密串：" + params);
            // Posts the encrypted map, tagged with this activity so onDestroy can cancel it.
            OkGo.post(url)
                    .tag(this)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int status = jsonObject.getInt("c");
                                // Reloads after a successful save so the page shows what the
                                // server stored, including its 16-char name cut and placeholders.
                                if (status == 0) {
                                    showToast("保存成功");
                                    //重新加载一遍用户数据
                                    loadUserInfo();
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    showToast(msg + ",错误码为:" + status);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after both outcomes of the parse, so a malformed response still
                            // gives the button back.
                            saveBtn.setEnabled(true);
                            if (spinKitView != null) {
                                spinKitView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            showToast("您的网络好像不太给力，请稍后再试");
                            // The error path must also re-enable the button, or no further save
                            // could be started.
                            saveBtn.setEnabled(true);
                            if (spinKitView != null) {
                                spinKitView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /*######################################滚轮显示选择########################################*/

    //==============================================================================================
    //职业选择器
    private void showProfessionPicker() {
        // Eight fixed choices; the chosen text goes straight into the view, which saveUserInfo
        // reads.
        OptionPicker picker = new OptionPicker(this, new String[]{"学生", "教师", "上班族", "老板", "公务员", "自由工作者", "退休", "其他"});
        picker.setCycleDisable(true);
        picker.setTopLineVisible(false);
        picker.setCanceledOnTouchOutside(false);
        picker.setTitleTextSize(15);
        picker.setCancelTextSize(15);
        picker.setSubmitTextSize(15);
        picker.setTopBackgroundColor(getResources().getColor(R.color.white));
        picker.setTitleText("请选择职业");
        picker.setTextColor(getResources().getColor(R.color.f32));
        picker.setTextSize(15);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setVisible(false);
        picker.setDividerConfig(dividerConfig);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String selectText) {
                profession = selectText;
                editProfessionTv.setText(profession);
            }
        });
        picker.show();
    }

    //生日选择器
    private void showBirthPicker() {
        DatePicker datePicker = new DatePicker(this);
        datePicker.setTopPadding(2);
        // Picks are limited to 1940-01-01 through 2111-01-11, and the wheel opens on 2000-01-01.
        datePicker.setRangeStart(1940, 1, 1);
        datePicker.setRangeEnd(2111, 1, 11);
        datePicker.setSelectedItem(2000, 1, 1);
        datePicker.setCanceledOnTouchOutside(false);
        datePicker.setTitleTextSize(15);
        datePicker.setCancelTextSize(15);
        datePicker.setSubmitTextSize(15);
        datePicker.setTopPadding(20);
        datePicker.setTopBackgroundColor(getResources().getColor(R.color.white));
        datePicker.setTitleText("请选择生日");
        datePicker.setTextColor(getResources().getColor(R.color.f32));
        datePicker.setTextSize(16);
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Builds a string such as year "2000", month "1", day "1" giving "2000年1月1日",
                // which TimeUtils.dateToTimestamp turns into a millisecond timestamp string.
                String birthStr = year + "年" + month + "月" + day + "日";
                String date = TimeUtils.dateToTimestamp(birthStr);
                //去掉末三位,毫秒转为秒
                date = date.substring(0,date.length()-3);
                birth = date;
                // The view shows year-month-day, e.g. "2000-1-1", and this text is what
                // saveUserInfo sends as "birth".
                editBirthTv.setText(year + "-" + month + "-" + day);
            }
        });
        datePicker.show();
    }

    //性别选择器
    private void showSexPicker() {
        // Two fixed choices; the chosen text is what parseGender later reads from the view.
        OptionPicker picker = new OptionPicker(this, new String[]{"男", "女"});
        picker.setCycleDisable(true);
        picker.setTopLineVisible(false);
        picker.setCanceledOnTouchOutside(false);
        picker.setTitleTextSize(15);
        picker.setCancelTextSize(15);
        picker.setSubmitTextSize(15);
        picker.setTopBackgroundColor(getResources().getColor(R.color.white));
        picker.setTitleText("请选择性别");
        picker.setTextColor(getResources().getColor(R.color.f32));
        picker.setTextSize(15);
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setVisible(false);
        picker.setDividerConfig(dividerConfig);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String selectText) {
                sex = selectText;
                editSexTv.setText(sex);
            }
        });
        picker.show();
    }

    //==============================================================================================

    /*姓名输入监听*/
    private void addNameWatcher() {
        // Keeps `name` equal to the trimmed text on every change, typed or set by loadUserInfo,
        // since saveUserInfo reads the field and not the view.
        editNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*###########################################TakePhoto##########################################*/
    @Override
    public void takeSuccess(TResult result) {
        //原始图片
        try {
            // Each log step has its own try so that a missing image only skips the log line and
            // the upload still runs.
            LogUtils.d("成功后:" + result.getImage().getOriginalPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //压缩图片
        try {
            for (TImage image : result.getImages()) {
                LogUtils.d("成功后压缩后:" + image.getCompressPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner is hidden again in the upload callbacks or in the catch below.
        if (spinKitView != null) {
            spinKitView.setVisibility(View.VISIBLE);
        }
        // get(0) throws when TakePhoto returns no images, and that lands in the catch below, which
        // shows a toast and hides the spinner.
        try {
            //将压缩后的图片转为Bitmap后上传
            com.bumptech.glide.Glide.with(this).load(new File(result.getImages().get(0).getCompressPath())).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/update_photo";
                    HashMap<String, String> iconMap = new HashMap<>();
                    // The decoded bitmap, not the file's bytes, is turned into a base64 string by
                    // ImageUtils.bitmapToBase64.
                    String iconStr = ImageUtils.bitmapToBase64(resource);

                    LogUtils.d("base64图片:" + iconStr);

                    // "type" is the only key present when encryptToMap runs.
                    iconMap.put("type", "1");
                    iconMap = RequestParams.encryptToMap(iconMap);
                    // The icon is put after encryptToMap. Whatever that call derives from
                    // the map is computed from "type" alone, without the base64 image.
                    iconMap.put("icon", iconStr);
                    LogUtils.d("个人头像上传:" + iconMap);

                    // Tagged with the activity like the other requests, so onDestroy cancels an
                    // upload still in flight.
                    OkGo.post(url)
                            .tag(PersonEditActivity.this)
                            .params(iconMap)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        int status = jsonObject.getInt("c");
                                        if (status == 0) {
                                            showToast("头像上传成功");
                                            // On success the page shows the bitmap that was just
                                            // uploaded, without reloading the profile.
                                            editUserAvatarIv.setImageBitmap(resource);
                                        } else {
                                            String msg = jsonObject.getString("msg");
                                            showToast(msg + ",错误码为:" + status);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (spinKitView != null) {
                                        spinKitView.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // A failed upload leaves the old avatar on screen and only
                                    // hides the spinner.
                                    showToast("您的网络好像不太给力，请稍后再试");
                                    if (spinKitView != null) {
                                        spinKitView.setVisibility(View.GONE);
                                    }
                                }
                            });
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
            showToast("发生未知错误,请稍候再试");
            if (spinKitView != null) {
                spinKitView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        showToast("上传失败");
        // Reads result.getImage() for the log, after the toast has already been shown.
        LogUtils.d("成功后,失败:" + result.getImage().getCompressPath() + ",原地址:" + result.getImage().getOriginalPath() + ",错误信息:" + msg);
    }

    @Override
    public void takeCancel() {
        // A cancelled pick or crop only shows a toast; the avatar and spinner are untouched.
        showToast("取消上传");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions the pending TakePhoto method needs. WAIT means they were just
        // requested, so the call is kept in invokeParam for onRequestPermissionsResult to resume.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onDestroy() {
        //取消本页面的网络请求
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        //重新加载一遍用户数据 (not after the avatar picker: see backFromPicker)
        if (!backFromPicker) {
            // Reloads on every other resume, e.g. back from RegisterActivity after binding a
            // phone, so the bind rows are current.
            loadUserInfo();
        }
        // Cleared on every resume, so only the one resume straight after a picker or permission
        // result skips the reload.
        backFromPicker = false;
        super.onResume();
    }

}

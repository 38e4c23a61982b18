/*
 * Shows and edits the signed-in user's profile: avatar, id, name, sex, birthday and job. When the
 * view is created, and on each later resume that is not a return from the camera, gallery or crop,
 * it fetches the profile from the "client_api" base URL stored in preferences and fills the bound
 * views. The sex, birthday and job rows open wheel pickers that write into their text views. A new
 * avatar goes from the camera or gallery to a crop, is uploaded as Base64, and is then saved as a
 * local JPEG. The save button reads the current text of the views and posts it as one encrypted
 * update, while backFromPicker links onActivityResult to onResume so returned picks are not
 * reloaded over.
 */
package com.alrario.kuai.person.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.net.HttpClient;
import com.alrario.kuai.utils.ImageUtils;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.Constants;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoFragment extends BaseFragment {

    @BindView(R.id.edit_user_avatar_rl)
    RelativeLayout editUserAvatarRl;
    @BindView(R.id.edit_user_avatar_iv)
    RoundedImageView editUserAvatarIv;
    @BindView(R.id.edit_userId_rl)
    RelativeLayout editUserIdRl;
    @BindView(R.id.edit_name_rl)
    RelativeLayout editNameRl;
    @BindView(R.id.edit_sex_rl)
    RelativeLayout editSexRl;
    @BindView(R.id.edit_birth_rl)
    RelativeLayout editBirthRl;
    @BindView(R.id.edit_profession_rl)
    RelativeLayout editProfessionRl;
    @BindView(R.id.edit_save_btn)
    Button editSaveBtn;
    @BindView(R.id.edit_id_tv)
    TextView editIdTv;
    @BindView(R.id.edit_name_et)
    EditText editNameEt;
    @BindView(R.id.edit_sex_tv)
    TextView editSexTv;
    @BindView(R.id.edit_birth_tv)
    TextView editBirthTv;
    @BindView(R.id.edit_profession_tv)
    TextView editProfessionTv;
    /**
     * The avatar file name is appended to this value without a separator, so the directory string
     * is expected to end with one.
     */
    private String avatarDir = Constants.externalImageDir;
    /**
     * The cropped bitmap is held in a field so the upload callback can save and show the same
     * image. If a second crop finishes before the first upload answers, that callback sees the
     * newer bitmap.
     */
    private Bitmap avatarBitmap;
    /**
     * These hold values from the pickers and the name watcher. birth holds the trimmed timestamp
     * string, not the shown date. The save handler reads the view texts instead of these fields.
     */
    private String sex;
    private String birth;
    private String profession;
    private String name;
    /**
     * Written only by the avatar upload callbacks: true on code 0, false on a server error code or
     * a network failure.
     */
    private boolean avatarUploaded;
    // Set on the way back from the camera, the gallery or the crop, so that onResume keeps the
    // edits not saved yet instead of reloading over them
    private boolean backFromPicker;

    /**
     * Sends a GET with the encrypted empty query under the request tag "loadingInfo". The reply
     * carries "c" as its result code, with 0 meaning success, and "d" as a string holding a nested
     * user JSON object. On any other code, "msg" is shown with the code. A JSONException is only
     * printed, so the views keep what they showed before.
     */
    private void loadUserInfo() {
        String url = PreferenceHelper.getInstance(getContext()).getString("client_api") + "/api/c/user_page?" + RequestParams.encryptEmptyToQuery();
        HttpClient.getInstance().request(url, "loadingInfo", false, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.debug("个人信息:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("c");
                    if (errorCode == 0) {
                        String data = jsonObject.getString("d");
                        JSONObject user = new JSONObject(data);
                        // Every getInt and getString below throws JSONException when its key is
                        // absent, so a single missing field skips all of the view updates that
                        // follow.
                        int bwx = user.getInt("bwx");//是否绑定微信号
                        int bmobile = user.getInt("bmobile");//是否绑定手机号

                        String uidString = user.getString("uid");//用户id

                        String mobile = user.getString("mobile");//电话号码
                        String wxName = user.getString("wx_name");//微信号名字与实际姓名不是一个意思
                        String trueName = user.getString("name");//真实姓名
                        String birth = user.getString("birth");// 生日
                        String coin = user.getString("coin");//金币
                        String balance = user.getString("balance");//余额
                        String income = user.getString("income");//收入
                        String headimg = user.getString("headimg");//头像
                        String father = user.getString("father");
                        int sex = user.getInt("sex");
                        String job = user.getString("job");

                        //保存数据
                        PreferenceHelper.getInstance(getContext()).putInt("sp_user_sex", sex);
                        PreferenceHelper.getInstance(getContext()).putString("sp_user_wx_name", wxName);


                        //加载图片
                        GlideImageLoader.loadRoundedImage(headimg, editUserAvatarIv);

                        if (!uidString.isEmpty()) {
                            editIdTv.setText(uidString);
                        }
                        // The WeChat name wins when it is non-empty. Otherwise the real name is
                        // used unless it is the text "null", which JSONObject.getString returns
                        // for a JSON null. Example: wx_name "" and name null leave the field
                        // empty.
                        if (!wxName.isEmpty()) {
                            editNameEt.setText(wxName);
                        } else if (!trueName.equals("null")) {
                            editNameEt.setText(trueName);
                        } else {
                            editNameEt.setText("");
                        }
                        // A birthday of "null" leaves whatever text the view already had.
                        if (birth != null && !birth.equals("null")) {
                            editBirthTv.setText(birth);
                        }
                        editSexTv.setText(StringUtils.genderToString(sex));
                        // The "未填写" placeholder is mapped back to an empty job by the save
                        // handler.
                        if (job.equals("null")) {
                            editProfessionTv.setText("未填写");
                        } else {
                            editProfessionTv.setText(job);
                        }
                    } else {
                        String errormsg = jsonObject.getString("msg");
                        showMessage(errormsg + ",错误码为:" + errorCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast, and the views keep their previous content.
                ToastUtils.show(getContext(), "您的网络好像不太给力，请稍后再试");
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to avatarDir + "userAvatar.jpg", replacing any
     * earlier copy, and only when external storage is mounted. The result of mkdirs is ignored. A
     * directory that cannot be made surfaces as a FileNotFoundException, which is printed. The
     * finally block flushes and closes the stream only if it was opened.
     */
    private void saveAvatarToFile(Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//判断内存卡是否存在
            File dir = new File(avatarDir);
            dir.mkdirs();
            String avatarFile = avatarDir + "userAvatar.jpg";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(avatarFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Offers eight fixed job names. Cycling is off, so the wheel stops at both ends. A pick sets
     * both the field and the text view, and the save handler sends the view text. Cancelling
     * changes neither.
     */
    private void showProfessionPicker() {
        //硬编码
        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(getActivity(),
                new String[]{"学生", "教师", "上班族", "老板", "公务员", "自由工作者", "退休", "其他"});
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
        cn.qqtheme.framework.widget.WheelView.DividerConfig lineConfig = new cn.qqtheme.framework.widget.WheelView.DividerConfig();
        lineConfig.setVisible(false);
        picker.setDividerConfig(lineConfig);
        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String pickedText) {
                profession = pickedText;
                editProfessionTv.setText(profession);
            }
        });
        picker.show();
    }

    /**
     * The selectable range runs from 1940-01-01 to 2111-01-11, and the wheel opens on 2000-01-01.
     * setTopPadding is called twice, so the later value of 20 is the one kept.
     */
    private void showBirthPicker() {
        cn.qqtheme.framework.picker.DatePicker datePicker = new cn.qqtheme.framework.picker.DatePicker(getActivity());
        datePicker.setTopPadding(2);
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
        datePicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                // The picked parts are joined in the year/month/day character form that
                // TimeUtils.dateToTimestamp is given. Its last three characters are then dropped,
                // so a 13-character result such as "946684800000" becomes "946684800".
                String s = TimeUtils.dateToTimestamp(year + "年" + month + "月" + day + "日");
                birth = s.substring(0, s.length() - 3);

                // The view shows the date with dashes, e.g. "2000-01-01", and this dashed text is
                // what the save button sends.
                editBirthTv.setText(year + "-" + month + "-" + day);
            }
        });
        datePicker.show();
    }

    /**
     * Two options; the picked text goes into editSexTv, and StringUtils.parseGender turns it back
     * into a code on save.
     */
    private void showSexPicker() {
        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(getActivity(), new String[]{"男", "女"});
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
        cn.qqtheme.framework.widget.WheelView.DividerConfig lineConfig = new cn.qqtheme.framework.widget.WheelView.DividerConfig();
        lineConfig.setVisible(false);
        picker.setDividerConfig(lineConfig);

        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String pickedText) {
                sex = pickedText;
                editSexTv.setText(sex);
            }
        });
        picker.show();
    }

    /**
     * Each tap on the name row registers one more TextWatcher. Every registered watcher writes the
     * same trimmed text into name on each change.
     */
    private void watchNameInput() {
        //监听输入框的内容改变
        editNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //文本改变之前
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //文本正在改变
                name = editNameEt.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //文本改变之后
            }
        });
    }

    /**
     * Builds a bottom dialog with camera, gallery and cancel buttons. Request code 2 (camera) and
     * 1 (gallery) must match the cases in onActivityResult. Each button dismisses the dialog after
     * acting.
     */
    private void showAvatarDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.AvatarDialog);
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_selector, null);
        view.findViewById(R.id.btn_open_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相机
                try {
                    Intent cameraIntent = new Intent();
                    cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full-size photo to userAvatar.jpg in the external
                    // storage root, the same path case 2 rebuilds.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "userAvatar.jpg")));
                    // If no activity can handle the intent, or any other exception is thrown, the
                    // catch shows a permission toast, and the dialog is still dismissed below.
                    startActivityForResult(cameraIntent, 2);
                } catch (Exception e) {
                    ToastUtils.show(getContext(), "相机无法启动，请先开启相机权限");
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_choose_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pickIntent, 1);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消弹出框
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        // The dialog is stretched to the full screen width with wrap-content height, and with
        // bottom gravity y = -20 shifts it by 20 pixels from the bottom edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * Asks an activity handling the camera crop action for a square (1:1) crop scaled to 150 x
     * 150. Because of return-data, the result comes back as a Bitmap in the "data" extra under
     * request code 3.
     */
    public void cropAvatar(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    //重写的onActivityResult接口，返回上一个Activity的回调结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set for every request code and result, including a cancel. For a fragment the result is
        // delivered before onResume, so the next resume skips one reload.
        backFromPicker = true;

        switch (requestCode) {
            // Gallery pick: the chosen image's content URI goes straight to the crop step. A
            // cancel does nothing beyond setting the flag.
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    //通过隐式意图传递图片的路径
                    Uri dataUri = data.getData();
                    cropAvatar(dataUri);
                }
            }
            break;
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    // Rebuilds the path the camera was told to write to; the "/" join gives the
                    // same file as new File(dir, name).
                    Uri fileUri = Uri.fromFile(new File(
                            Environment.getExternalStorageDirectory() + "/userAvatar.jpg"));
                    cropAvatar(fileUri);
                }
            }
            break;
            case 3: {
                // The crop result is taken whenever data is non-null, whatever resultCode is, and
                // the bitmap is read from the "data" extra.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    avatarBitmap = bundle.getParcelable("data");
                    if (avatarBitmap != null) {
                        //上传bitmap到服务器
                        HashMap<String, String> params = new HashMap<>();
                        String avatarBase64 = ImageUtils.bitmapToBase64(avatarBitmap);
                        LogUtils.debug("base64图片:" + avatarBase64);
                        // Only "type" passes through encryptToMap. The Base64 "icon" is added
                        // afterwards, so the image travels alongside the encrypted fields rather
                        // than inside them. Reversing this order would send it through
                        // encryptToMap.
                        params.put("type", "1");
                        HashMap<String, String> encryptedParams = RequestParams.encryptToMap(params);
                        encryptedParams.put("icon", avatarBase64);
                        LogUtils.debug("个人头像上传:" + encryptedParams);
                        HttpClient.getInstance().post(PreferenceHelper.getInstance(getContext()).getString("client_api") + "/api/c/update_photo",
                                "userAvatar", encryptedParams, false,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            int errorCode = jsonObject.getInt("c");
                                            // On code 0 the file is written before the view is
                                            // updated, and both use the bitmap the field holds
                                            // when this reply arrives.
                                            if (errorCode == 0) {
                                                ToastUtils.show(getContext(), "头像上传成功");
                                                avatarUploaded = true;
                                                //头像上传成功时保存图片到本地
                                                saveAvatarToFile(avatarBitmap);
                                                //显示带圆角的图片
                                                editUserAvatarIv.setImageBitmap(avatarBitmap);
                                            } else {
                                                String errormsg = jsonObject.getString("msg");
                                                showMessage(errormsg + ",错误码为:" + errorCode);
                                                avatarUploaded = false;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        ToastUtils.show(getContext(), "您的网络好像不太给力，请稍后再试");
                                        avatarUploaded = false;
                                    }
                                });
                    }
                }
            }
        }
        // super runs after the switch, so this fragment's handling always comes first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ButterKnife routes clicks on these seven ids here. The avatar row and the avatar image both
     * open the same dialog.
     */
    @OnClick({R.id.edit_user_avatar_rl, R.id.edit_user_avatar_iv, R.id.edit_name_rl, R.id.edit_sex_rl,
            R.id.edit_birth_rl, R.id.edit_profession_rl, R.id.edit_save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_user_avatar_rl:
            case R.id.edit_user_avatar_iv:
                showAvatarDialog();
                break;
            case R.id.edit_name_rl:
                watchNameInput();
                break;
            case R.id.edit_sex_rl:
                showSexPicker();
                break;
            case R.id.edit_birth_rl:
                showBirthPicker();
                break;
            case R.id.edit_profession_rl:
                showProfessionPicker();
                break;
            case R.id.edit_save_btn:
                // The save reads what the views show now, so picks and typed names are sent even
                // though the fields are not consulted. The sex text is converted back to its
                // numeric code.
                int sexInfo = StringUtils.parseGender(editSexTv.getText().toString().trim());
                // 未填写 is the text shown while no job or birthday is set
                String job = editProfessionTv.getText().toString().trim();
                // Both the job and the birthday placeholder become an empty string, so an unset
                // value is sent as "" rather than as the placeholder text.
                if (job.equals("未填写")) {
                    job = "";
                }
                String birth = editBirthTv.getText().toString().trim();
                if (birth.equals("未填写")) {
                    birth = "";
                }
                String name = editNameEt.getText().toString().trim();
                LogUtils.debug("职业：" + job + "，名字：" + name + "，生日：" + birth);
                //网络post加密上传
                HashMap<String, String> params = new HashMap<>();
                // All four keys are always sent. The sex code is turned into a string by
                // concatenation, e.g. 1 becomes "1".
                params.put("name", name);
                params.put("sex", sexInfo + "");
                params.put("birth", birth);
                params.put("job", job);
                HashMap<String, String> encryptedParams = RequestParams.encryptToMap(params);
                LogUtils.debug("加密串：" + encryptedParams);

                // Posts the encrypted map under the tag "userInfoUpdate".
                HttpClient.getInstance().post(PreferenceHelper.getInstance(getContext()).getString("client_api") + "/api/c/update_user_info",
                        "userInfoUpdate", encryptedParams, false, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int errorCode = jsonObject.getInt("c");
                                    if (errorCode == 0) {
                                        // Success only shows a toast. The views already show what
                                        // was sent, and the next resume reloads from the server.
                                        ToastUtils.show(getContext(), "保存成功");

                                    } else {
                                        String errormsg = jsonObject.getString("msg");
                                        showMessage(errormsg + ",错误码为:" + errorCode);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtils.show(getContext(), "您的网络好像不太给力，请稍后再试");
                            }
                        });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_info, container, false);
        // Binding must come before loadUserInfo, because its callback writes to the bound views.
        ButterKnife.bind(this, view);
        // onResume also calls loadUserInfo when the fragment is first shown, so a fresh view
        // issues two profile requests.
        loadUserInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //返回到当前页面刷新 (not after the avatar picker: see backFromPicker)
        if (!backFromPicker) {
            loadUserInfo();
        }
        backFromPicker = false;
    }


}

/*
 * Shows whether the account is linked to a mobile number and to WeChat, and starts the linking
 * flow for whichever is not. loadBindInfo fetches the user page, stores the bwx and bmobile flags
 * in wxBound and mobileBound, and writes the labels. onClick reads the same flags to choose
 * between a message and a linking action. The info loads when the view is created and again on
 * every onResume, so a link made in RegisterActivity or through the authorization request shows on
 * return.
 */
package com.alrario.kuai.person.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.net.HttpClient;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.person.activity.RegisterActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定信息界面
 */
public class BindFragment extends BaseFragment {
    /**
     * 1 means linked; any other value, including the 0 held before the first reply, is treated as
     * not linked, for both flags.
     */
    private int wxBound;
    private int mobileBound;
    @BindView(R.id.bind_mobile_tv)
    TextView bindMobileTv;

    @BindView(R.id.bind_wx_tv)
    TextView bindWxTv;

    //加载绑定信息
    private void loadBindInfo(){
        // The request carries no parameters beyond the encrypted empty set; the base address comes
        // from "client_api".
        String url = PreferenceHelper.getInstance(getContext()).getString("client_api") + "/api/c/user_page?" + RequestParams.encryptEmptyToQuery();
        HttpClient.getInstance().request(url, "bindInfo", false, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.debug("绑定界面：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("c");
                    // Only code 0 carries data; d holds the user object as a string and is parsed
                    // a second time.
                    if (code==0) {
                        String data = jsonObject.getString("d");
                        JSONObject user = new JSONObject(data);

                        wxBound = user.getInt("bwx");
                        mobileBound = user.getInt("bmobile");

                        // These values are not kept, but getString throws when any key is absent,
                        // so a missing key leaves the labels unchanged while the flags above are
                        // already updated.
                        user.getString("uid");
                        String mobile = user.getString("mobile");
                        user.getString("wx_name");
                        user.getString("name");
                        user.getString("birth");
                        user.getString("coin");
                        user.getString("balance");
                        user.getString("income");
                        user.getString("headimg");
                        user.getString("father");
                        user.getString("sex");
                        user.getString("job");

                        if (wxBound==1){
                            bindWxTv.setText("已绑定");
                        }else{
                            bindWxTv.setText("未绑定");
                        }
                        if (mobileBound==1){
                            // A linked phone shows its number instead of a status word.
                            bindMobileTv.setText(mobile);
                        }else{
                            bindMobileTv.setText("未绑定");
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        showMessage(msg + ",错误码为:" + code);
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind, container, false);
        ButterKnife.bind(BindFragment.this, view);

        // The first load runs here, after binding, since the callback writes to the bound
        // TextViews.
        loadBindInfo();
        return view;
    }

    @OnClick({R.id.bind_mobile_rl, R.id.bind_wx_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_mobile_rl:
                // An already linked phone only gets a message; otherwise RegisterActivity opens
                // with the extra "action" set to "bind".
                if (mobileBound == 1) {
                    showMessage(getContext().getString(R.string.binded_phone));
                } else {
                    Intent i = new Intent();
                    i.setClass(getContext(), RegisterActivity.class);
                    i.putExtra("action", "bind");
                    startActivity(i);
                }
                break;
            case R.id.bind_wx_rl:
                if (wxBound == 1) {
                    showMessage(getContext().getString(R.string.binded_wx));
                } else {
                    //记录微信授权是从绑定界面发起的
                    PreferenceHelper.getInstance(getContext()).putString("come_from_bind", "bind");

                    // The request asks for the snsapi_userinfo scope; the state value is sent
                    // along and comes back with the authorization result.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_kuai";
                    QLApplication.api.sendReq(req);
                }
                break;
        }
    }

    //界面回到前台时重新加载绑定信息
    @Override
    public void onResume() {
        super.onResume();
        loadBindInfo();
    }
}

/*
 * Lets the user pick one of three text sizes for web content, previews the choice on a local HTML
 * page, and saves it only on confirm. initViews creates the WebView and adds it to the container;
 * initData configures it, restores the saved level into the radio buttons and the textSize field,
 * and loads the page. onViewClicked changes the preview on each radio click, while back leaves
 * without writing and confirm writes textSize to the "type_face_size" preference and finishes.
 * onDestroy releases the WebView.
 */
package com.alrario.kuai.person.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.widget.segmentedgroup.SegmentedGroup;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TypeFaceActivity extends BaseActivity {

    @BindView(R.id.base_bar_back_iv)
    ImageView baseBarBackIv;
    @BindView(R.id.base_bar_title_tv)
    TextView baseBarTitleTv;
    @BindView(R.id.face_webView_container)
    FrameLayout faceWebViewContainer;
    @BindView(R.id.face_radio_small_btn)
    RadioButton faceRadioSmallBtn;
    @BindView(R.id.face_radio_middle_btn)
    RadioButton faceRadioMiddleBtn;
    @BindView(R.id.face_radio_large_btn)
    RadioButton faceRadioLargeBtn;
    @BindView(R.id.face_segmented_group)
    SegmentedGroup faceSegmentedGroup;
    @BindView(R.id.face_confirm_tv)
    TextView faceConfirmTv;
    @BindView(R.id.face_progressbar)
    ProgressBar progressBar;

    /**
     * Created in initViews and first used in initData, so initViews must run first; nulled in
     * onDestroy.
     */
    private WebView webView;
    /**
     * Kept from initData so the radio clicks can change the preview's text size on the same
     * settings object.
     */
    private WebSettings webSettings;
    /**
     * Levels 1 to 3 mean small, middle and large. It starts at the stored level (1 when none).
     */
    private int textSize = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type_face;
    }

    @Override
    protected void initViews() {
        // 创建WebView对象
        webView = new WebView(getApplicationContext());
        // Index 0 puts the WebView first among the container's children, so any later children
        // draw over it.
        faceWebViewContainer.addView(webView, 0);
        baseBarTitleTv.setText("字体大小");
    }

    @Override
    protected void initData() {
        webSettings = webView.getSettings();
        //支持缩放
        webSettings.setSupportZoom(true);
        /** 设置html内容字体大小*/
        int type_face_size = PreferenceHelper.getInstance(QLApplication.getContext()).getInt("type_face_size");
        // A stored 0 is treated like 1, showing small with textSize left at 1. A stored 3 checks
        // the large button, sets textSize to 3 and uses LARGEST. Any other value checks no button
        // and keeps textSize at 1 with the WebView's own text size.
        switch (type_face_size) {
            case 0:
            case 1:
                faceRadioSmallBtn.setChecked(true);
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 2:
                faceRadioMiddleBtn.setChecked(true);
                textSize = 2;
                webSettings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 3:
                faceRadioLargeBtn.setChecked(true);
                textSize = 3;
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                break;
        }
        /** 设置html编码格式 */
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //添加监听器（防止拦截）
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the preview instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        //获取进度变化
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar shows and tracks progress; at 100 it is hidden, so it is
                // visible only while the page loads.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

        });

        // The bundled asset page serves as sample text for the size preview.
        webView.loadUrl("file:///android_asset/task_new.html");
    }

    @Override
    protected void initEvents() {

    }

    @OnClick({R.id.base_bar_back_iv, R.id.face_radio_small_btn, R.id.face_radio_middle_btn, R.id.face_radio_large_btn, R.id.face_confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_bar_back_iv:
                onBackPressed();
                break;
            // Radio clicks change only the preview and the pending textSize; nothing is saved
            // until confirm.
            case R.id.face_radio_small_btn:
                textSize = 1;
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case R.id.face_radio_middle_btn:
                textSize = 2;
                webSettings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case R.id.face_radio_large_btn:
                textSize = 3;
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
            case R.id.face_confirm_tv:
                // Saves the last chosen level from 1 to 3, for example 2 after tapping middle,
                // which initData reads back the next time the screen opens.
                PreferenceHelper.getInstance(QLApplication.getContext()).putInt("type_face_size", textSize);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures during teardown are caught and printed so they cannot crash the closing
        // activity; removeAllViews runs before destroy to detach the WebView's own children first.
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

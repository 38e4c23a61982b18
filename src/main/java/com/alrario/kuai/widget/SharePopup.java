/*
 * A bottom share sheet made of two horizontal RecyclerView rows. The first row lists share targets
 * picked from the share flag of a ShareInfo, followed by copy-link and system-share. The second
 * row holds the font-setting and complaint entries. Each adapter reports the tapped label string,
 * which handleShareAction or handleExtraAction matches to an action before the popup dismisses.
 * The host window is dimmed while the sheet is built and restored on dismiss, so the context must
 * be an Activity.
 */
package com.alrario.kuai.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.bean.ShareInfo;
import com.alrario.kuai.bean.ValueBean;
import com.alrario.kuai.callback.MessageCallback;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.share.ShareHelper;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SharePopup extends PopupWindow {

    private Context context;
    private ShareInfo shareContent;
    private ShareHelper shareHelper;
    /**
     * Handed to ShareHelper only for the five social targets. It is null unless setShareListener
     * was called before the tap.
     */
    private UMShareListener shareListener;
    /**
     * When false, the font entry shows a toast instead of posting the font event.
     */
    private boolean fontEnabled;

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public SharePopup(Context context, ShareInfo shareContent, boolean fontEnabled) {
        super(context);
        this.shareContent = shareContent;
        this.context = context;
        this.fontEnabled = fontEnabled;
        shareHelper = new ShareHelper(context);

    }

    /**
     * Builds the content and listeners on each call but does not show the popup, so the caller
     * shows it. The dimming starts here.
     */
    public void showShareMenu() {

        View view = LayoutInflater.from(context).inflate(R.layout.bar_share_layout, null);

        RecyclerView shareRv = (RecyclerView) view.findViewById(R.id.bar_share_item1_rv);
        RecyclerView handleRv = (RecyclerView) view.findViewById(R.id.bar_share_item2_rv);
        view.findViewById(R.id.bar_share_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /**
         * 微信、朋友圈、QQ、QQ空间、新浪微博按分享标志的二进制位显示，复制链接、系统分享始终显示
         */
        String[] shareTexts = {"微信" , "朋友圈" , "QQ" , "QQ空间" , "新浪微博"};
        List<String> shareText = new ArrayList<>();
        int[] shareImages = {R.drawable.icon_weixin, R.drawable.icon_pengyouquang, R.drawable.icon_qq, R.drawable.icon_kongjian, R.drawable.icon_weibo};
        List<Integer> shareImage = new ArrayList<>();

        // The binary string is read from its highest set bit, and digit i selects entry i of the
        // two arrays. Flag 21 gives 10101, which selects entries 0, 2 and 4. Leading zeros are
        // dropped, so flag 5 gives 101, which selects entries 0 and 2. Flag 0 gives 0, which
        // selects none.
        String binary = Integer.toBinaryString(shareContent.getShareFlag());
        // Starts empty, so if encoding fails the loop adds no social targets and only the two
        // fixed entries remain.
        byte[] bytes = new byte[0];
        try {
            bytes = binary.getBytes("utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        for(int i=0; i<bytes.length; i++){
            LogUtils.d("第"+i+"个结果是: "+(int) bytes[i]);
            // The binary string holds only the characters 0 and 1, one byte each, and 49 is the
            // byte value of the character 1.
            if (bytes[i]==49){
                shareText.add(shareTexts[i]);
                shareImage.add(shareImages[i]);
            }
        }
        // These two entries always come after the flag-selected targets, so their positions shift
        // with the flag.
        shareText.add("复制链接");
        shareText.add("系统分享");
        shareImage.add(R.drawable.icon_lianjie);
        shareImage.add(R.drawable.icon_xitongfengxiang);


        LinearLayoutManager shareManager = new LinearLayoutManager(context);
        shareManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRv.setLayoutManager(shareManager);
        ShareAdapter shareAdapter = new ShareAdapter(shareText, shareImage);
        shareRv.setAdapter(shareAdapter);
        // dismiss runs after the action, so each share call starts while the popup is still
        // showing.
        shareAdapter.setListener(new MessageCallback() {
            @Override
            public void onMessage(String message) {
                handleShareAction(message);
                dismiss();
            }
        });

        // handleExtraAction switches on these exact strings, so any change to a label must also be
        // made there.
        String[] handleTexts = {"字体设置", "投诉"};
        int[] handleImages = {R.drawable.icon_zitishezhi, R.drawable.icon_toushu};
        LinearLayoutManager handleManager = new LinearLayoutManager(context);
        handleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        handleRv.setLayoutManager(handleManager);
        MenuAdapter handleAdapter = new MenuAdapter(handleTexts, handleImages);
        handleRv.setAdapter(handleAdapter);
        handleAdapter.setListener(new MessageCallback() {
            @Override
            public void onMessage(String message) {
                handleExtraAction(message);
                dismiss();
            }
        });

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.DialogAnimation);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        setWindowAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Dispatches on the label text, and a label that matches no case does nothing.
     */
    private void handleExtraAction(String text) {

        switch (text) {
            case "字体设置":
                if (fontEnabled) {
                    ValueBean valueBean = new ValueBean();
                    // The font action is handed off as an EventBus event carrying the value 5.
                    // This class has no font controls of its own.
                    valueBean.setValue(5);
                    EventBus.getDefault().post(valueBean);
                } else {
                    ToastUtils.show(context, "该页面暂不支持字体大小调整");
                }
                break;
            case "投诉":
                // The complaint page URL is the stored web_h5 base with the page path added, and
                // it is passed along with the action extra to WebViewActivity.
                String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("web_h5")+"/complain.html";
                LogUtils.d("投诉的网址:"+url);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("action", 1001);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * The labels must match those built in showShareMenu. The five social cases pass
     * shareListener, but copy-link and system-share do not.
     */
    private void handleShareAction(String text) {

        switch (text) {
            case "微信":
                shareHelper.shareToWeixin(shareContent, shareListener);
                break;
            case "朋友圈":
                shareHelper.shareToWeixinCircle(shareContent, shareListener);
                break;
            case "QQ":
                shareHelper.shareToQq(shareContent, shareListener);
                break;
            case "QQ空间":
                shareHelper.shareToQzone(shareContent, shareListener);
                break;
            case "新浪微博":
                shareHelper.shareToSina(shareContent, shareListener);
                break;
            case "复制链接":
                shareHelper.copyLinkToClipboard(shareContent);
                ToastUtils.show(context, "复制成功");
                break;
            case "系统分享":
                shareHelper.shareBySystemChooser(shareContent);
                break;
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity)context).getWindow().setAttributes(params);
    }

    /**
     * Both adapters use this holder, because both inflate the same share_item layout.
     */
    private class ShareViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.share_icon);
            titleView = (TextView) itemView.findViewById(R.id.share_title);
        }
    }

    /**
     * Backs the share row with two parallel lists indexed by the same position. The icon list must
     * be at least as long as the label list, because the item count comes from the labels.
     */
    private class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> labels;
        private List<Integer> icons;
        private MessageCallback listener;

        public ShareAdapter(List<String> labels, List<Integer> icons) {
            this.labels = labels;
            this.icons = icons;
        }

        public void setListener(MessageCallback listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
            return new ShareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ShareViewHolder) {
                // The label is captured as final, so the click reports this position's text. The
                // listener must be set before any item is tapped.
                final String label = labels.get(position);
                int icon = icons.get(position);
                ((ShareViewHolder) holder).titleView.setText(label);
                ((ShareViewHolder) holder).iconView.setImageResource(icon);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMessage(label);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }
    }

    /**
     * Works like ShareAdapter but over fixed arrays for the second row, with the item count taken
     * from the labels array.
     */
    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int[] icons;
        private String[] labels;
        private MessageCallback listener;

        public MenuAdapter(String[] labels, int[] icons) {
            this.labels = labels;
            this.icons = icons;
        }

        public void setListener(MessageCallback listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
            return new ShareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ShareViewHolder) {
                final String label = labels[position];
                int icon = icons[position];
                ((ShareViewHolder) holder).titleView.setText(label);
                ((ShareViewHolder) holder).iconView.setImageResource(icon);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMessage(label);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }
    }
}

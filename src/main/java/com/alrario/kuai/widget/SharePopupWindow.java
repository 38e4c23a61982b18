/*
 * Builds a bottom share menu in a PopupWindow from a ShareInfo. The share flag picks which social
 * platforms appear, and two fixed entries, copy link and system share, always follow. A tap on any
 * entry dispatches by its title to ShareHelper and then dismisses the popup. showMenu inflates the
 * grid, configures the window and dims the host Activity to half alpha, and the dismiss listener
 * restores full alpha. showMenu does not itself call a PopupWindow show method, and the context
 * must be an Activity because setWindowAlpha casts it.
 */
package com.alrario.kuai.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.bean.ShareInfo;
import com.alrario.kuai.callback.MessageCallback;
import com.alrario.kuai.share.ShareHelper;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {

    private Context context;

    private ShareHelper shareHelper;

    private ShareInfo shareBean;

    /**
     * Passed to the five platform shares in shareTo and read at tap time, so set it before an item
     * is tapped. Copy link and system share do not use it.
     */
    private UMShareListener shareListener;

    public UMShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public SharePopupWindow(Context context, ShareInfo shareBean) {
        this.context = context;
        this.shareBean = shareBean;
        shareHelper = new ShareHelper(context);
    }

    public void showMenu() {
        View mView = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        CustomGridView mGridView = (CustomGridView) mView.findViewById(R.id.pop_gridView);

        // shareTitle and shareIcon are parallel by index. These titles are also the case labels in
        // shareTo, so renaming or reordering an entry means changing all three places together.
        String[] shareTitle = new String[]{"微信", "朋友圈", "QQ", "QQ空间", "新浪微博"};
        List<String> titleList = new ArrayList<String>();

        int[] shareIcon = new int[]{
                R.drawable.icon_weixin,
                R.drawable.icon_pengyouquang,
                R.drawable.icon_qq,
                R.drawable.icon_kongjian,
                R.drawable.icon_weibo
        };
        List<Integer> iconList = new ArrayList<Integer>();

        // Each '1' bit of the flag enables the platform at that position
        String share = Integer.toBinaryString(shareBean.getShareFlag());
        LogUtils.d("传进来的数字:" + shareBean.getShareFlag());
        LogUtils.d("转换后的二进制: " + share);

        LogUtils.d("分享的类型:"+shareBean.getShareType()+ "分享的链接:" + shareBean.getShareUrl()
                + "分享图片的缩略图:" + shareBean.getShareThumbUrl() + "分享的内容:"+shareBean.getShareContent()
                + "分享的描述:" + shareBean.getShareDepict()+"分享的tip:"+shareBean.getShareTip()
                +"分享的标题:"+shareBean.getShareTitle());

        byte[] bytes = new byte[0];
        try {
            bytes = share.getBytes("utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < bytes.length; i++) {
            LogUtils.d("第" + i + "个结果是: " + bytes[i]);
            // 49 is the UTF-8 byte for the character '1'. The binary string is pure ASCII, so byte
            // i matches character i.
            if (bytes[i] == 49) {
                titleList.add(shareTitle[i]);
                iconList.add(shareIcon[i]);
            }
        }
        // The two fixed entries need no bit and are appended after the flag-selected ones, so the
        // grid always has at least these two items, even for flag 0.
        titleList.add("复制链接");
        titleList.add("系统分享");
        iconList.add(R.drawable.icon_lianjie);
        iconList.add(R.drawable.icon_xitongfengxiang);

        final ShareAdapter shareAdapter = new ShareAdapter(titleList, iconList);
        mGridView.setAdapter(shareAdapter);
        // The adapter reports the tapped item's title. The popup dismisses after shareTo returns,
        // whether or not the title matched a case.
        shareAdapter.setItemClickListener(new MessageCallback() {
            @Override
            public void onMessage(String title) {
                shareTo(title);
                dismiss();
            }
        });

        TextView cancel = (TextView) mView.findViewById(R.id.pop_cancel_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(mView);
        //设置SharePopupWindow的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SharePopupWindow弹出动画
        setFocusable(true);
        setAnimationStyle(R.style.DialogAnimation);
        //将背景设为白色
        ColorDrawable color = new ColorDrawable(context.getResources().getColor(android.R.color.white));
        setBackgroundDrawable(color);

        // Dims the whole Activity window while the menu is up. The dismiss listener below sets it
        // back to 1 on any dismiss, including the cancel button and item taps.
        setWindowAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Dispatches on the displayed title text, so only titles that match a case label do anything;
     * unknown titles fall to the empty default.
     */
    private void shareTo(String title) {
        switch (title) {
            case "微信":
                shareHelper.shareToWeixin(shareBean, shareListener);
                break;
            case "朋友圈":
                shareHelper.shareToWeixinCircle(shareBean, shareListener);
                break;
            case "QQ":
                shareHelper.shareToQq(shareBean, shareListener);
                break;
            case "QQ空间":
                shareHelper.shareToQzone(shareBean, shareListener);
                break;
            case "新浪微博":
                shareHelper.shareToSina(shareBean, shareListener);
                break;
            case "复制链接":
                shareHelper.copyLinkToClipboard(shareBean);
                ToastUtils.show(context, "复制成功");
                break;
            case "系统分享":
                shareHelper.shareBySystemChooser(shareBean);
                break;
            default:
                break;
        }

    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Grid adapter over two parallel lists of equal length, one of titles and one of drawable ids.
     * getItem returns null, so the click callback passes the title instead.
     */
    private class ShareAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<String> titles;
        private List<Integer> icons;

        private MessageCallback itemClickListener;

        public void setItemClickListener(MessageCallback itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public ShareAdapter(List<String> titles, List<Integer> icons) {
            this.titles = titles;
            this.icons = icons;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.share_item, null);
            }

            ImageView icon = (ImageView) convertView.findViewById(R.id.share_icon);
            TextView title = (TextView) convertView.findViewById(R.id.share_title);
            final String t = titles.get(position);
            icon.setImageResource(icons.get(position));
            title.setText(t);

            // The click listener is reattached on every bind, so a recycled convertView reports
            // the title of its current position rather than the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onMessage(t);
                }
            });

            return convertView;
        }
    }
}

/*
 * Shares a ShareInfo. The five platform methods all funnel into share, which picks either image or
 * web-page media. copyLinkToClipboard and shareBySystemChooser use only the title and url.
 */
package com.alrario.kuai.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrario.kuai.bean.ShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享到各平台(友盟 ShareAction)、复制链接和系统分享。context 必须是 Activity。
 */
public class ShareHelper {

    private Context context;

    public ShareHelper(Context context) {
        // share casts this to Activity on every call, so any other Context fails there with a
        // ClassCastException.
        this.context = context;
    }

    public void shareToWeixin(ShareInfo info, UMShareListener listener) {
        share(SHARE_MEDIA.WEIXIN, info, listener);
    }

    public void shareToWeixinCircle(ShareInfo info, UMShareListener listener) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, info, listener);
    }

    public void shareToQq(ShareInfo info, UMShareListener listener) {
        share(SHARE_MEDIA.QQ, info, listener);
    }

    public void shareToQzone(ShareInfo info, UMShareListener listener) {
        share(SHARE_MEDIA.QZONE, info, listener);
    }

    public void shareToSina(ShareInfo info, UMShareListener listener) {
        share(SHARE_MEDIA.SINA, info, listener);
    }

    /**
     * shareAsImage 为 1 时分享生成的分享图(shareImagePath 是图片路径)，否则分享网页链接
     */
    private void share(SHARE_MEDIA platform, ShareInfo info, UMShareListener listener) {
        ShareAction action = new ShareAction((Activity) context).setPlatform(platform).setCallback(listener);
        // Both conditions must hold. With shareAsImage equal to 1 but an empty image path, the
        // code falls back to sharing the web link.
        if (info.getShareAsImage() == 1 && !TextUtils.isEmpty(info.getShareImagePath())) {
            action.withMedia(new UMImage(context, new File(info.getShareImagePath())));
        } else {
            // Title and description are passed as given. A thumbnail is attached only when a thumb
            // url is present.
            UMWeb web = new UMWeb(info.getShareUrl());
            web.setTitle(info.getShareTitle());
            web.setDescription(info.getShareDepict());
            if (!TextUtils.isEmpty(info.getShareThumbUrl())) {
                web.setThumb(new UMImage(context, info.getShareThumbUrl()));
            }
            action.withMedia(web);
        }
        // The outcome is reported to the listener set on the action.
        action.share();
    }

    public void copyLinkToClipboard(ShareInfo info) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard with the share url.
        clipboard.setPrimaryClip(ClipData.newPlainText("share_url", info.getShareUrl()));
    }

    public void shareBySystemChooser(ShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.getShareTitle());
        // Joins the title and the url with a space, so apps that read only EXTRA_TEXT still get
        // both; title T and url U give "T U".
        intent.putExtra(Intent.EXTRA_TEXT, info.getShareTitle() + " " + info.getShareUrl());
        // The chooser shows the app list every time, even when a default app exists.
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}

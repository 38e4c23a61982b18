/*
 * Renders a share card offscreen into a standalone Bitmap. It binds a cover image, title, indented
 * description, formatted source time and QR bitmap into a newly inflated layout, then measures it,
 * lays it out and captures it from its drawing cache. The view is never attached to a window, so
 * its size comes only from its content.
 */
package com.alrario.kuai.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.utils.TimeUtils;

public class ShareImageRenderer {

    private Context context;
    private Bitmap coverBitmap, qrBitmap;
    private String title, desc, sourceTime;

    public ShareImageRenderer(Context context, Bitmap coverBitmap, String title, String desc, String sourceTime, Bitmap qrBitmap) {
        this.context = context;
        this.coverBitmap = coverBitmap;
        this.title = title;
        this.desc = desc;
        this.sourceTime = sourceTime;
        this.qrBitmap = qrBitmap;
    }

    /**
     * 将分享卡片布局渲染成图片
     */
    public Bitmap renderBitmap() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_image, null, false);
        ImageView coverIv = (ImageView) view.findViewById(R.id.share_image_cover_iv);
        ImageView qrIv = (ImageView) view.findViewById(R.id.share_image_qr_iv);
        TextView titleTv = (TextView) view.findViewById(R.id.share_image_title_tv);
        TextView descTv = (TextView) view.findViewById(R.id.share_image_desc_tv);
        TextView sourceTimeTv = (TextView) view.findViewById(R.id.share_image_source_time_tv);

        coverIv.setImageBitmap(coverBitmap);
        qrIv.setImageBitmap(qrBitmap);
        titleTv.setText(title);
        // Adds a fixed leading indent in front of the description text.
        descTv.setText("　　" + desc);
        sourceTimeTv.setText(TimeUtils.formatTime(sourceTime));

        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED in both directions lets the card take its natural size. A detached view that
        // is never measured and laid out has zero size, so there would be nothing to capture.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The capture must happen before the next step turns the drawing cache off.
        Bitmap viewBmp = Bitmap.createBitmap(view.getDrawingCache());

        view.setDrawingCacheEnabled(false);


        return viewBmp;
    }
}

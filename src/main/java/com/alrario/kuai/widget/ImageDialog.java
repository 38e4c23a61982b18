/*
 * Shows an AlertDialog holding a single image decoded from a Base64 string, sized to a share of
 * the screen. The constructor only stores its arguments. show builds the dialog from the given
 * layout and style, fills in the image and shows the dialog. It then resizes the window and the
 * image and forwards image taps to the listener set with setClickListener.
 */
package com.alrario.kuai.widget;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrario.kuai.R;
import com.alrario.kuai.utils.ImageUtils;

public class ImageDialog {

    /**
     * android:id="@+id/dialog_imageView"
     */
    private int layoutId;
    private int styleId;
    private FragmentActivity activity;
    private String imageUrl;
    private ImageClickListener clickListener;


    public interface ImageClickListener {
        void onClick();
    }

    public void setClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ImageDialog(FragmentActivity activity, int layoutId, int styleId, String imageUrl) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.styleId = styleId;
        this.imageUrl = imageUrl;
    }


    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, styleId);
        View imgEntryView = LayoutInflater.from(activity).inflate(layoutId, null);
        builder.setView(imgEntryView);

        // Whatever layoutId is given, the inflated layout must contain an ImageView with id
        // dialog_imageView.
        ImageView imageView = (ImageView) imgEntryView.findViewById(R.id.dialog_imageView);
        final AlertDialog dialog = builder.create();

        imageView.setImageBitmap(ImageUtils.decodeBase64Bitmap(imageUrl));

        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The window and the image get 60% of the screen height and 90% of its width, truncated. A
        // 1080x1920 screen gives 972 wide by 1152 high.
        wl.height = (int) (screenHeight * 0.60);
        wl.width = (int) (screenWidth * 0.90);
        window.setAttributes(wl);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(wl.width, wl.height));

        // setClickListener must be called before the image is tapped, because the listener field
        // is read at tap time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick();
            }
        });
    }


}

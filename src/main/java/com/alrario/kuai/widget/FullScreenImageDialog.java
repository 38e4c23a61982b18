/*
 * Shows a prepared bitmap in a dialog whose window is centered and sized as a fraction of the
 * display. All view binding, button wiring and sizing happen in onCreate, the first time the
 * dialog is shown.
 */
package com.alrario.kuai.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alrario.kuai.R;
import com.alrario.kuai.callback.ShareChoiceCallback;

/**
 * Dialog showing one bitmap with two buttons that report to a ShareChoiceCallback. The listener must
 * be set before either button is pressed.
 */
public class FullScreenImageDialog extends Dialog {

    private Context context;
    private Bitmap image;

    private ShareChoiceCallback listener;

    public ShareChoiceCallback getListener() {
        return listener;
    }

    public void setListener(ShareChoiceCallback listener) {
        this.listener = listener;
    }


    /**
     * The bitmap is only held here and is bound to the image view in onCreate. The context must be
     * an Activity, because onCreate casts it to get the WindowManager.
     */
    public FullScreenImageDialog(Context context, Bitmap bitmap) {
        super(context, R.style.AppDialogTheme);
        this.context = context;
        this.image = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full_screen);
        ImageView fullImage = (ImageView) findViewById(R.id.dialog_full_iv);
        Button fullBtn = (Button) findViewById(R.id.dialog_full_btn);
        Button fullTextBtn = (Button) findViewById(R.id.dialog_full_text_btn);
        fullImage.setImageBitmap(image);
        // fullBtn calls onShareImage and fullTextBtn calls onShareLink. Neither one closes the dialog.
        fullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareImage();
            }
        });
        fullTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareLink();
            }
        });
        // Sizes the window relative to the default display. Width is 0.7 and height 0.8 of the
        // display, cut to int, so a 1080 by 1920 display gives a 756 by 1536 window.
        Window dialogWindow = getWindow();
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = manager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth()*0.7);
        layoutParams.height = (int)(display.getHeight()*0.8);
        dialogWindow.setAttributes(layoutParams);


    }
}

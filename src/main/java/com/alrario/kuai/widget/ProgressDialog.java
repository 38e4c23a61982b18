/*
 * A download-progress dialog built around an AnimButtonLayout, which taps outside cannot close.
 * The title and body text are stored by setters and applied in onCreate, so both must be set to
 * non-null strings before the first show. updateProgress works only after onCreate, because
 * progressButton is found there. It shows the rate plus an offset of 8 and switches the button to
 * an installing label once the progress read back exceeds 100.
 */
package com.alrario.kuai.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.callback.ConfirmCancelCallback;
import com.xiaochen.progressroundbutton.AnimButtonLayout;

public class ProgressDialog extends Dialog {

    private Context context;
    private String titleText, contentText;
    private TextView titleView, contentView;
    private ConfirmCancelCallback listener;
    private boolean clickLocked;

    private AnimButtonLayout progressButton;

    public void setListener(ConfirmCancelCallback listener) {
        this.listener = listener;
    }


    /**
     * When clickLocked is true, the progress button gets no click listener. Otherwise a click
     * calls listener.onCancel, so the listener must be set first.
     */
    public ProgressDialog(Context context, boolean clickLocked) {
        super(context, R.style.AppDialogTheme);
        this.context = context;
        this.clickLocked = clickLocked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.dialog_progress_title_tv);
        contentView = (TextView) findViewById(R.id.dialog_progress_content_tv);
        progressButton = (AnimButtonLayout) findViewById(R.id.dialogs_progress_anim);

        // The button starts at 8, the same offset that updateProgress adds to each rate.
        progressButton.setCurrentText("下载中");
        progressButton.setTextSize(30);
        progressButton.setProgress(8);
        progressButton.setState(1);
        if (!clickLocked) {
            progressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel();
                }
            });
        }

        // An empty string leaves the text from the layout in place.
        if (!titleText.isEmpty()) {
            titleView.setText(titleText);
        }
        if (!contentText.isEmpty()) {
            contentView.setText(contentText);
        }
    }


    public void setTitleText(String title) {
        titleText = title;
    }

    public void setContentText(String content) {
        contentText = content;
    }

    /**
     * Adds 8 to the rate. For example, a rate of 50 requests 58, and a rate of 93 requests 101,
     * which switches the button to state 2 with the installing label if the button reports it back
     * as over 100.
     */
    public void updateProgress(int rate) {
        progressButton.setProgress(rate+8);
        // Reads the value back from the button instead of reusing rate plus 8, so both the label
        // and the check follow what the button actually holds.
        progressButton.setProgressText("下载中", progressButton.getProgress());
        if (progressButton.getProgress() > 100) {
            progressButton.setState(2);
            progressButton.setCurrentText("安装中");
        }
    }
}

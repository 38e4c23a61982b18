/*
 * A themed dialog that stores its title, body and confirm label through setters and applies them
 * only when onCreate builds the view on first show. The confirm and cancel buttons forward to a
 * ConfirmCancelCallback and leave the dialog open, while the close button only dismisses. Before
 * the first show, setTitleText, setContentText and setData must all be called with non-null
 * strings, because onCreate calls isEmpty on title, content and confirmText.
 */
package com.alrario.kuai.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.callback.ConfirmCancelCallback;

public class AppDialog extends Dialog {

    private Context context;
    private String title, content, confirmText, cancelText;

    private Button closeButton, confirmButton, cancelButton;
    private TextView titleView, contentView;

    private ConfirmCancelCallback listener;


    public AppDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        this.context = context;
    }

    /**
     * Stores the confirm label and the callback for onCreate to use. The callback is called
     * directly from the confirm and cancel clicks, so it must be non-null before either button is
     * tapped.
     */
    public void setData(String confirmText, String cancelText, ConfirmCancelCallback listener) {
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app);
        closeButton = (Button) findViewById(R.id.dialog_close_btn);
        titleView = (TextView) findViewById(R.id.dialog_title_tv);
        contentView = (TextView) findViewById(R.id.dialog_content_tv);
        cancelButton = (Button) findViewById(R.id.dialog_cancel_btn);
        confirmButton = (Button) findViewById(R.id.dialog_confirm_btn);

        // An empty string leaves the text defined in the layout, so the layout's text acts as the
        // default.
        if (!title.isEmpty()) titleView.setText(title);
        if (!content.isEmpty()) contentView.setText(content);
        if (!confirmText.isEmpty()) confirmButton.setText(confirmText);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        // Only this button closes the dialog on its own, so any close after confirm or cancel has
        // to come from the callback.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    public void setOutsideTouchCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }
}

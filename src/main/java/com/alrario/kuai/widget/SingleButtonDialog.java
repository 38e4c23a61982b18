/*
 * Shows a modal single-button message dialog. Its title, body and button text are stored by
 * setters and applied in onCreate, which runs when the dialog is first shown. The back key and
 * outside taps do not close it, and only the ConfirmCancelCallback's onConfirm hears the button.
 */
package com.alrario.kuai.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.callback.ConfirmCancelCallback;

public class SingleButtonDialog extends Dialog {

	private String title;
	private String content;

	private TextView titleView;
	private TextView contentView;

	private Button confirmButton;
	private String confirmText;

	private ConfirmCancelCallback listener;

	public void setConfirm(String confirmText, ConfirmCancelCallback listener) {
		this.confirmText = confirmText;
		this.listener = listener;
	}

	public SingleButtonDialog(Context context) {
		super(context, R.style.AppDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single);
		this.setCanceledOnTouchOutside(false);
		titleView = (TextView) findViewById(R.id.dialog_single_title_tv);
		contentView = (TextView) findViewById(R.id.dialog_single_content_tv);
		confirmButton = (Button) findViewById(R.id.dialog_single_confirm_btn);

		// title, content and confirmText must all be set before the first show, since a null value
		// fails at isEmpty. An empty string keeps the layout's own text.
		if (!title.isEmpty()) {
			titleView.setText(title);
		}
		if (!content.isEmpty()) {
			contentView.setText(content);
		}
		if (!confirmText.isEmpty()) {
			confirmButton.setText(confirmText);
		}
		// The button only calls listener.onConfirm(). The dialog stays open unless the listener
		// closes it.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm();
			}
		});
		// Consume every key so the dialog cannot be closed with the back key
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
	}

	/**
	 * Overloads Dialog.setTitle with a String parameter, so a String argument only stores the
	 * field and does not set the window title. Changes made after onCreate are not shown.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * onCreate calls setCanceledOnTouchOutside(false), so a value passed here before the first
	 * show is overwritten.
	 */
	public void setCanceledOnOutside(boolean canceledOnOutside) {
		this.setCanceledOnTouchOutside(canceledOnOutside);
	}

}

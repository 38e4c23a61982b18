/*
 * Builds a two-button prompt from texts and a ConfirmCancelCallback that are stored before the
 * first show(). onCreate then inflates dialog_normal, copies the texts into it and wires both
 * buttons to the callback. The back key takes a separate path: it closes the dialog, opens
 * MainActivity and finishes the host activity.
 */
package com.alrario.kuai.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.callback.ConfirmCancelCallback;
import com.alrario.kuai.common.MainActivity;

/**
 * Two-button confirmation dialog. The context must be an Activity, because the back key handler
 * casts it in order to finish it.
 */
public class TwoButtonDialog extends Dialog {

	/**
	 * Held for the back-key handler, which starts MainActivity from it and then finishes it.
	 */
	private Context context;

	private String title;
	private String content;

	private TextView titleView;
	private TextView contentView;

	private Button confirmButton;
	private String confirmText;

	private Button cancelButton;
	private String cancelText;

	private LinearLayout menuLayout;

	private ConfirmCancelCallback listener;

	/**
	 * Only stores the values. The texts reach the buttons in onCreate, but the callback is read at
	 * click time, so calling this after show() swaps the callback and leaves the button texts as
	 * they were.
	 */
	public void setButtons(String confirmText, String cancelText, ConfirmCancelCallback listener) {
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.listener = listener;
	}

	public TwoButtonDialog(Context context) {
		// AppDialogTheme styles the window; every view comes from dialog_normal in onCreate.
		super(context, R.style.AppDialogTheme);
		this.context = context;
	}

	/**
	 * setTitle, setContent and setButtons must all be called before the first show(), which runs
	 * onCreate. Each text is read with isEmpty(), and an empty string keeps the layout's own text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_normal);
		titleView = (TextView) findViewById(R.id.dialogs_title_tv);
		contentView = (TextView) findViewById(R.id.dialogs_content_tv);
		confirmButton = (Button) findViewById(R.id.dialogs_confirm_btn);
		cancelButton = (Button) findViewById(R.id.dialogs_cancel_btn);
		menuLayout = (LinearLayout) findViewById(R.id.dialogs_menu_ll);
		if (!title.isEmpty()) {
			titleView.setText(title);
		}
		if (!content.isEmpty()) {
			contentView.setText(content);
		}
		if (!confirmText.isEmpty()) {
			confirmButton.setText(confirmText);
		}
		if (!cancelText.isEmpty()) {
			cancelButton.setText(cancelText);
		}
		// Neither button dismisses the dialog. Confirm reports onConfirm and cancel reports onCancel.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onCancel();
			}
		});
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back key: close the dialog and return to the main screen
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					// Only the first press acts; auto-repeat events sent while the key is held are
					// ignored.
					dismiss();
					// Dismissing before finishing takes the dialog's window down while its
					// activity is still alive. MainActivity is started from that same activity
					// just before it finishes.
					context.startActivity(new Intent(context, MainActivity.class));
					((Activity)context).finish();
				}
				// Returning false leaves the key unconsumed, so the dialog's default key handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * A String argument selects this overload over Dialog.setTitle(CharSequence). The text
	 * therefore reaches only the layout's title view, and the window title is untouched.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Forwards to setCanceledOnTouchOutside; the key listener handles the back key whatever this
	 * is set to.
	 */
	public void setCanceledOnOutside(boolean canceledOnOutside) {
		this.setCanceledOnTouchOutside(canceledOnOutside);
	}

	/**
	 * menuLayout is only found in onCreate, so call this after the dialog has been shown.
	 */
	public void setMenuVisible(boolean visible) {
		if (visible){
			menuLayout.setVisibility(View.VISIBLE);
		}else{
			try{
				menuLayout.setVisibility(View.GONE);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

}

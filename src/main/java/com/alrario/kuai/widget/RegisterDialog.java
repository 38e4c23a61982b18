/*
 * Shows the registration layout in a themed Dialog, centred and sized to a fixed share of the
 * screen. Taps on its close area are reported through the SimpleCallback set with setListener. All
 * setup happens in onCreate, which runs when the dialog is first shown.
 */
package com.alrario.kuai.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alrario.kuai.R;
import com.alrario.kuai.callback.SimpleCallback;

public class RegisterDialog extends Dialog {

	private Context context;

	public SimpleCallback getListener() {
		return listener;
	}

	public void setListener(SimpleCallback listener) {
		this.listener = listener;
	}

	private SimpleCallback listener;

	public RegisterDialog(Context context) {
		super(context, R.style.AppDialogTheme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_register);

		LinearLayout close = (LinearLayout) findViewById(R.id.dialog_register_xxll);
		// Tapping the close area only calls onClick and does not dismiss the dialog.
		// setListener must be called before this tap.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick();
			}
		});

		Window dialogWindow = this.getWindow();
		// The constructor's context must be an Activity, since its WindowManager supplies the
		// screen size used below.
		WindowManager m = ((Activity)context).getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.CENTER);
		Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
		// On a 1080x1920 display this and the next line give 864 by 1248 pixels.
		p.width = (int) (d.getWidth() * 0.8);    // 宽度设置为屏幕的0.8
		p.height =(int) (d.getHeight()*0.65); 
		dialogWindow.setAttributes(p);     // 设置生效
	}
}

/*
 * A popup that previews and saves one of three text sizes for an ObservableWebView. The stored
 * preference type_face_size picks the radio button that starts checked: 0 or 1 is small, 2 is
 * middle and 3 is large. Each radio tap applies its size to the web view at once, but only the
 * complete button writes the choice. Every dismissal reapplies the stored size, so a preview that
 * was never saved is undone. The host Activity window is dimmed to half alpha while the popup
 * exists and is restored on dismiss.
 */
package com.alrario.kuai.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.utils.PreferenceHelper;
import com.tencent.smtt.sdk.WebSettings;

public class FontSizePopup extends PopupWindow {

    /**
     * The selection made in this popup, starting at the stored size (1 when none). Only the complete
     * button writes it to preferences.
     */
    private int fontSize = 1;

    private Context context;
    private LayoutInflater inflater;
    private ObservableWebView webView;

    /**
     * The context is later cast to Activity to change the window alpha, so it must be an Activity.
     */
    public FontSizePopup(Context context, ObservableWebView webView) {
        super(context);
        this.webView = webView;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds a new content view and new listeners on each call but does not show the popup, so the
     * caller shows it afterwards. The host window is dimmed as soon as this method runs.
     */
    public void showFontSizeMenu() {

        View view = inflater.inflate(R.layout.type_font, null);
        RadioButton smallBtn = (RadioButton) view.findViewById(R.id.bar_radio_small_btn);
        RadioButton middleBtn = (RadioButton) view.findViewById(R.id.bar_radio_middle_btn);
        RadioButton largeBtn = (RadioButton) view.findViewById(R.id.bar_radio_large_btn);
        Button completeBtn = (Button) view.findViewById(R.id.bar_complete_btn);

        // Both 0 and 1 check small and leave fontSize as it was. A stored value outside 0 to 3
        // checks no button.
        switch (PreferenceHelper.getInstance(QLApplication.getContext()).getInt("type_face_size")) {
            case 0:
            case 1:
                smallBtn.setChecked(true);
                break;
            case 2:
                middleBtn.setChecked(true);
                fontSize = 2;
                break;
            case 3:
                largeBtn.setChecked(true);
                fontSize = 3;
                break;
        }

        // The radio listeners only preview the size. Nothing is stored until complete is tapped,
        // and dismissing without it reverts the web view.
        smallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize = 1;
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            }
        });
        middleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize = 2;
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            }
        });
        largeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize = 3;
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            }
        });
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is stored before dismiss, because the dismiss listener reapplies
                // whatever is stored. Saving first makes the chosen size survive the dismissal.
                PreferenceHelper.getInstance(QLApplication.getContext()).putInt("type_face_size", fontSize);
                switch (fontSize) {
                    case 0:
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
                dismiss();
            }
        });



        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.DialogAnimation);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        setWindowAlpha(0.5f);
        // Reapplies the stored size on every dismissal. For example, with 1 stored, tapping large
        // and then dismissing without complete sets the web view back to NORMAL.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                switch (PreferenceHelper.getInstance(QLApplication.getContext()).getInt("type_face_size")) {
                    case 0:
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
                // Undoes the 0.5 dimming set when the popup was built.
                setWindowAlpha(1f);
            }
        });
    }


    /**
     * Changes the alpha of the host Activity's whole window, not just the popup.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity)context).getWindow().setAttributes(params);
    }
}

/*
 * A fullscreen confirmation dialog that inflates its layout and finds its views in the
 * constructor, so every text setter works as soon as the object exists, before show. The button
 * mode is fixed at construction: either a cancel and confirm row, or a single refresh button. The
 * dialog itself is the click listener for all three buttons, and it reports to an optional
 * CancelableCallback. The subtitle and depict views share one slot, and showing either one hides
 * the other.
 */
package com.alrario.kuai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrario.kuai.R;
import com.alrario.kuai.callback.CancelableCallback;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView titleView, subtitleView, depictView;
    private Button cancelButton, confirmButton, refreshButton;
    /**
     * Set only by the two-argument constructor and read once by initViews, so it cannot change the
     * button mode afterwards.
     */
    private boolean refreshOnly = false;
    private LinearLayout btnLayout;

    /**
     * May stay null, because onClick checks it before every callback.
     */
    private CancelableCallback listener = null;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogFullscreen);
        setContentView(R.layout.dialog_confirm);
        this.context = context;
        initViews();
    }

    /**
     * Passing true hides the cancel and confirm row and shows only the refresh button.
     */
    public ConfirmDialog(Context context, boolean refreshOnly) {
        super(context, R.style.DialogFullscreen);
        setContentView(R.layout.dialog_confirm);
        this.context = context;
        // Must be assigned before initViews runs, because initViews picks the visible buttons from
        // it.
        this.refreshOnly = refreshOnly;
        initViews();
    }

    private void initViews() {

        // Taps outside the window do not close it, so the user has to leave through the buttons.
        setCanceledOnTouchOutside(false);
        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        depictView = (TextView) findViewById(R.id.depict);
        cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton = (Button) findViewById(R.id.confirm);
        refreshButton = (Button) findViewById(R.id.refresh);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);


        // Exactly one of the two, the button row or the refresh button, is visible in either mode.
        if (refreshOnly) {
            btnLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
        }
    }

    public void setTitleRes(int res) {
        titleView.setText(res);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Changes only the text and not the visibility, unlike showSubtitle, so the subtitle may stay
     * hidden if showDepict was called last.
     */
    public void setSubtitleRes(int res) {
        subtitleView.setText(res);
    }

    /**
     * Hides depict before showing the subtitle. showDepict does the reverse, so the last call
     * decides which one is visible.
     */
    public void showSubtitle(String text) {
        depictView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(text);
    }

    public void showDepict(String text) {
        subtitleView.setVisibility(View.GONE);
        depictView.setVisibility(View.VISIBLE);
        depictView.setText(text);
    }

    public void setConfirmRes(int res) {
        confirmButton.setText(res);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelRes(int res) {
        cancelButton.setText(res);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setRefreshRes(int res) {
        refreshButton.setText(res);
    }

    public void setRefreshText(String text) {
        refreshButton.setText(text);
    }

    public CancelableCallback getListener() {
        return listener;
    }

    public void setListener(CancelableCallback listener) {
        this.listener = listener;
    }

    /**
     * Every button dismisses first and then calls back, so the callback runs with this dialog
     * already closed. Cancel maps to onCancel, confirm to onConfirm and refresh to onRefresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.confirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.refresh:
                dismiss();
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
        }
    }
}

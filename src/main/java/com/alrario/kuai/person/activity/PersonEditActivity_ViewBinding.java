/*
 * Connects PersonEditActivity to its inflated layout. The constructor looks up each required view
 * under source, casts it to the declared widget type and stores it straight into the activity's
 * fields. Clicks on nine views all go to target.onViewClicked(View), which has to tell them apart
 * by id. The view fields keep the clickable views so unbind can later detach their listeners.
 * unbind undoes the constructor and may run only once.
 */
package com.alrario.kuai.person.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;
import com.alrario.kuai.utils.emoji.EmojiEditText;

/**
 * The fields this class writes on T are assigned directly, so they must be visible from this
 * package.
 */
public class PersonEditActivity_ViewBinding<T extends PersonEditActivity> implements Unbinder {
    /**
     * The constructor sets this and unbind clears it last. A null here is how unbind knows the
     * bindings were already cleared.
     */
    protected T target;

    /**
     * Each of these holds a clickable view only so unbind can remove its listener. The back icon
     * and the six _rl layouts have no matching field in the activity, so these are the only
     * references kept to them.
     */
    private View viewEditUserAvatarIv;
    private View viewBaseBarBackIv;
    private View viewEditUserAvatarRl;
    private View viewEditSexRl;
    private View viewEditBirthRl;
    private View viewEditProfessionRl;
    private View viewEditSaveBtn;
    private View viewBindMobileRl;
    private View viewBindWxRl;

    @UiThread
    public PersonEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // missing or the view has another type, so a layout mismatch fails when the screen binds.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.base_bar_title_tv, "field 'titleTv'", TextView.class);
        // The avatar image is both a field and a click source, so it is found once and then cast.
        // The same instance is stored and given the listener.
        view = Utils.findRequiredView(source, R.id.edit_user_avatar_iv, "field 'editUserAvatarIv' and method 'onViewClicked'");
        target.editUserAvatarIv = Utils.castView(view, R.id.edit_user_avatar_iv, "field 'editUserAvatarIv'", RoundedImageView.class);
        viewEditUserAvatarIv = view;
        // The listener captures target, so the view keeps the activity reachable until unbind
        // removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.editNameEt = Utils.findRequiredViewAsType(source, R.id.edit_name_et, "field 'editNameEt'", EmojiEditText.class);
        target.editIdTv = Utils.findRequiredViewAsType(source, R.id.edit_id_tv, "field 'editIdTv'", TextView.class);
        target.editSexTv = Utils.findRequiredViewAsType(source, R.id.edit_sex_tv, "field 'editSexTv'", TextView.class);
        target.editBirthTv = Utils.findRequiredViewAsType(source, R.id.edit_birth_tv, "field 'editBirthTv'", TextView.class);
        target.editProfessionTv = Utils.findRequiredViewAsType(source, R.id.edit_profession_tv, "field 'editProfessionTv'", TextView.class);
        target.bindPhoneTv = Utils.findRequiredViewAsType(source, R.id.bind_phone_tv, "field 'bindPhoneTv'", TextView.class);
        target.bindMobileTv = Utils.findRequiredViewAsType(source, R.id.bind_mobile_tv, "field 'bindMobileTv'", TextView.class);
        target.bindWxTv = Utils.findRequiredViewAsType(source, R.id.bind_wx_tv, "field 'bindWxTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_save_btn, "field 'saveBtn' and method 'onViewClicked'");
        target.saveBtn = Utils.castView(view, R.id.edit_save_btn, "field 'saveBtn'", Button.class);
        viewEditSaveBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.spinKitView = Utils.findRequiredViewAsType(source, R.id.edit_spint_view, "field 'spinKitView'", SpinKitView.class);
        // From here on the views are bound only for clicks. findRequiredView still throws if the
        // id is missing, but nothing is written to the activity.
        view = Utils.findRequiredView(source, R.id.base_bar_back_iv, "method 'onViewClicked'");
        viewBaseBarBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_user_avatar_rl, "method 'onViewClicked'");
        viewEditUserAvatarRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_sex_rl, "method 'onViewClicked'");
        viewEditSexRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_birth_rl, "method 'onViewClicked'");
        viewEditBirthRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_profession_rl, "method 'onViewClicked'");
        viewEditProfessionRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_mobile_rl, "method 'onViewClicked'");
        viewBindMobileRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_wx_rl, "method 'onViewClicked'");
        viewBindWxRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // This local copy lets the null check and the clearing below work on one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields lets the views be released even while the activity object
        // lives on.
        target.titleTv = null;
        target.editUserAvatarIv = null;
        target.editNameEt = null;
        target.editIdTv = null;
        target.editSexTv = null;
        target.editBirthTv = null;
        target.editProfessionTv = null;
        target.bindPhoneTv = null;
        target.bindMobileTv = null;
        target.bindWxTv = null;
        target.saveBtn = null;
        target.spinKitView = null;

        // Removing each listener drops the captured target, and then the view field itself is
        // cleared.
        viewEditUserAvatarIv.setOnClickListener(null);
        viewEditUserAvatarIv = null;
        viewEditSaveBtn.setOnClickListener(null);
        viewEditSaveBtn = null;
        viewBaseBarBackIv.setOnClickListener(null);
        viewBaseBarBackIv = null;
        viewEditUserAvatarRl.setOnClickListener(null);
        viewEditUserAvatarRl = null;
        viewEditSexRl.setOnClickListener(null);
        viewEditSexRl = null;
        viewEditBirthRl.setOnClickListener(null);
        viewEditBirthRl = null;
        viewEditProfessionRl.setOnClickListener(null);
        viewEditProfessionRl = null;
        viewBindMobileRl.setOnClickListener(null);
        viewBindMobileRl = null;
        viewBindWxRl.setOnClickListener(null);
        viewBindWxRl = null;

        // With target null, a second unbind hits the IllegalStateException above.
        this.target = null;
    }
}

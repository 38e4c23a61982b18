/*
 * Binds the views of an inflated person-info layout into the fields of a PersonInfoFragment and
 * sends clicks on seven of them to the fragment's onClick. The constructor looks up every view by
 * id, casts it to the field's type, and keeps each clickable view in a private field. unbind
 * reverses this: it clears the fragment's fields, detaches each stored listener, and then drops
 * the target, so a second unbind fails.
 */
package com.alrario.kuai.person.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;

/**
 * The type parameter lets one binder serve PersonInfoFragment and its subclasses; target stays set
 * from the constructor until unbind.
 */
public class PersonInfoFragment_ViewBinding<T extends PersonInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Each of the seven View fields holds a clickable view only so that unbind can remove its
   * listener; they are set in the constructor and nulled in unbind.
   */
  private View avatarIvView;

  private View avatarRlView;

  private View nameRlView;

  private View sexRlView;

  private View birthRlView;

  private View professionRlView;

  private View saveBtnView;

  public PersonInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with the description string naming the field
    // and method, so a layout missing any of these views fails at bind time instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.edit_user_avatar_iv, "field 'editUserAvatarIv' and method 'onClick'");
    // castView throws if the view is not a RoundedImageView; the same find, cast, store and listen
    // sequence repeats for each clickable view below.
    target.editUserAvatarIv = Utils.castView(view, R.id.edit_user_avatar_iv, "field 'editUserAvatarIv'", RoundedImageView.class);
    avatarIvView = view;
    // Every clickable view shares target.onClick, which receives the clicked view to tell them
    // apart; ButterKnife's debouncing listener drops a repeat click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_user_avatar_rl, "field 'editUserAvatarRl' and method 'onClick'");
    target.editUserAvatarRl = Utils.castView(view, R.id.edit_user_avatar_rl, "field 'editUserAvatarRl'", RelativeLayout.class);
    avatarRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The name box, the id text and row, and the sex, birth and profession texts are bound without
    // a click handler, so unbind has no listener to detach for them.
    target.editNameEt = Utils.findRequiredViewAsType(source, R.id.edit_name_et, "field 'editNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_name_rl, "field 'editNameRl' and method 'onClick'");
    target.editNameRl = Utils.castView(view, R.id.edit_name_rl, "field 'editNameRl'", RelativeLayout.class);
    nameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editIdTv = Utils.findRequiredViewAsType(source, R.id.edit_id_tv, "field 'editIdTv'", TextView.class);
    target.editUserIdRl = Utils.findRequiredViewAsType(source, R.id.edit_userId_rl, "field 'editUserIdRl'", RelativeLayout.class);
    target.editSexTv = Utils.findRequiredViewAsType(source, R.id.edit_sex_tv, "field 'editSexTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_sex_rl, "field 'editSexRl' and method 'onClick'");
    target.editSexRl = Utils.castView(view, R.id.edit_sex_rl, "field 'editSexRl'", RelativeLayout.class);
    sexRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editBirthTv = Utils.findRequiredViewAsType(source, R.id.edit_birth_tv, "field 'editBirthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_birth_rl, "field 'editBirthRl' and method 'onClick'");
    target.editBirthRl = Utils.castView(view, R.id.edit_birth_rl, "field 'editBirthRl'", RelativeLayout.class);
    birthRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editProfessionTv = Utils.findRequiredViewAsType(source, R.id.edit_profession_tv, "field 'editProfessionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_profession_rl, "field 'editProfessionRl' and method 'onClick'");
    target.editProfessionRl = Utils.castView(view, R.id.edit_profession_rl, "field 'editProfessionRl'", RelativeLayout.class);
    professionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_save_btn, "field 'editSaveBtn' and method 'onClick'");
    target.editSaveBtn = Utils.castView(view, R.id.edit_save_btn, "field 'editSaveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once unbind has run, target is null, so any further call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets the inflated views be released while the fragment object
    // itself stays alive.
    target.editUserAvatarIv = null;
    target.editUserAvatarRl = null;
    target.editNameEt = null;
    target.editNameRl = null;
    target.editIdTv = null;
    target.editUserIdRl = null;
    target.editSexTv = null;
    target.editSexRl = null;
    target.editBirthTv = null;
    target.editBirthRl = null;
    target.editProfessionTv = null;
    target.editProfessionRl = null;
    target.editSaveBtn = null;

    // Each anonymous listener holds the target, so clearing the listeners keeps the views from
    // holding the fragment reachable after unbind.
    avatarIvView.setOnClickListener(null);
    avatarIvView = null;
    avatarRlView.setOnClickListener(null);
    avatarRlView = null;
    nameRlView.setOnClickListener(null);
    nameRlView = null;
    sexRlView.setOnClickListener(null);
    sexRlView = null;
    birthRlView.setOnClickListener(null);
    birthRlView = null;
    professionRlView.setOnClickListener(null);
    professionRlView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}

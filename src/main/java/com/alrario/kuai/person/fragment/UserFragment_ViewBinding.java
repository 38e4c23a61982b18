/*
 * Wires a UserFragment to its layout through ButterKnife: the constructor finds each required
 * child of source by id, stores most of them on the target's fields, and attaches a debouncing
 * click listener to eleven of them. Every one of those listeners calls target.onViewClicked with
 * the clicked view. Each listener view is also kept in a private field here so unbind can detach
 * it, and three of them are stored on the target too. unbind clears the target's fields, detaches
 * each listener and forgets the views; it must run once, after construction has completed.
 */
package com.alrario.kuai.person.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;
import com.alrario.kuai.utils.emoji.EmojiTextView;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;
import com.alrario.kuai.widget.NoScrollListView;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these eleven fields holds a view whose click listener unbind removes, and each is
   * non-null from construction until unbind.
   */
  private View newUserAvatarIvView;

  private View newCoinTvView;

  private View newMoneyTvView;

  private View newLoginBtnView;

  private View newRegisterBtnView;

  private View newEditInfoTvView;

  private View clickGroup1View;

  private View clickGroup2View;

  private View clickGroup3View;

  private View newCoinTextTvView;

  private View newMoneyTextTvView;

  /**
   * target is final because each anonymous listener captures it.
   */
  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup that also needs a listener.
    View view;
    // The description names both the field and the method, so a missing view's exception says what
    // needed it.
    view = Utils.findRequiredView(source, R.id.new_user_avatar_iv, "field 'newUserAvatarIv' and method 'onViewClicked'");
    // castView checks the view already found against RoundedImageView and throws on a mismatch.
    target.newUserAvatarIv = Utils.castView(view, R.id.new_user_avatar_iv, "field 'newUserAvatarIv'", RoundedImageView.class);
    newUserAvatarIvView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the one just accepted has been
    // released on the next frame post, so a double tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven listeners call the same method, so onViewClicked must tell them apart by v's
        // id.
        target.onViewClicked(v);
      }
    });
    // The name view gets a field but no listener.
    target.newUserNameTv = Utils.findRequiredViewAsType(source, R.id.new_user_name_tv, "field 'newUserNameTv'", EmojiTextView.class);
    view = Utils.findRequiredView(source, R.id.new_coin_tv, "field 'newCoinTv' and method 'onViewClicked'");
    target.newCoinTv = Utils.castView(view, R.id.new_coin_tv, "field 'newCoinTv'", TextView.class);
    newCoinTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_money_tv, "field 'newMoneyTv' and method 'onViewClicked'");
    target.newMoneyTv = Utils.castView(view, R.id.new_money_tv, "field 'newMoneyTv'", TextView.class);
    newMoneyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three group lists are NoScrollListView instances, and a different class under these ids
    // makes the cast throw.
    target.newGroupOneLv = Utils.findRequiredViewAsType(source, R.id.new_group_one_lv, "field 'newGroupOneLv'", NoScrollListView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.new_banner_cb, "field 'convenientBanner'", ConvenientBanner.class);
    target.newGroupTwoLv = Utils.findRequiredViewAsType(source, R.id.new_group_two_lv, "field 'newGroupTwoLv'", NoScrollListView.class);
    target.newGroupThreeLv = Utils.findRequiredViewAsType(source, R.id.new_group_three_lv, "field 'newGroupThreeLv'", NoScrollListView.class);
    // The field personSwipeRefreshLayout is filled from new_swipeRefreshLayout, so trace this view
    // by its id.
    target.personSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.new_swipeRefreshLayout, "field 'personSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    // guestLl must be a RelativeLayout, as the cast says, whatever its suffix.
    target.guestLl = Utils.findRequiredViewAsType(source, R.id.new_guest_rl, "field 'guestLl'", RelativeLayout.class);
    target.userBgRl = Utils.findRequiredViewAsType(source, R.id.new_user_bg_rl, "field 'userBgRl'", RelativeLayout.class);
    target.userRl = Utils.findRequiredViewAsType(source, R.id.new_user_rl, "field 'userRl'", RelativeLayout.class);
    target.igroupIv1 = Utils.findRequiredViewAsType(source, R.id.igroup_avatar_iv1, "field 'igroupIv1'", ImageView.class);
    target.igroupTv1 = Utils.findRequiredViewAsType(source, R.id.igroup_title_tv1, "field 'igroupTv1'", TextView.class);
    // The three igroupV views are plain Views, so any view class under those ids is accepted.
    target.igroupV1 = Utils.findRequiredView(source, R.id.igroup_message_red_iv1, "field 'igroupV1'");
    target.igroupIv2 = Utils.findRequiredViewAsType(source, R.id.igroup_avatar_iv2, "field 'igroupIv2'", ImageView.class);
    target.igroupTv2 = Utils.findRequiredViewAsType(source, R.id.igroup_title_tv2, "field 'igroupTv2'", TextView.class);
    target.igroupV2 = Utils.findRequiredView(source, R.id.igroup_message_red_iv2, "field 'igroupV2'");
    target.igroupIv3 = Utils.findRequiredViewAsType(source, R.id.igroup_avatar_iv3, "field 'igroupIv3'", ImageView.class);
    target.igroupTv3 = Utils.findRequiredViewAsType(source, R.id.igroup_title_tv3, "field 'igroupTv3'", TextView.class);
    target.igroupV3 = Utils.findRequiredView(source, R.id.igroup_message_red_iv3, "field 'igroupV3'");
    target.banner_view1 = Utils.findRequiredView(source, R.id.banner_view1, "field 'banner_view1'");
    target.banner_view2 = Utils.findRequiredView(source, R.id.banner_view2, "field 'banner_view2'");
    // From here on the views get only a listener and no target field, so unbind reaches them only
    // through this binding's fields.
    view = Utils.findRequiredView(source, R.id.new_login_btn, "method 'onViewClicked'");
    newLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_register_btn, "method 'onViewClicked'");
    newRegisterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_edit_info_tv, "method 'onViewClicked'");
    newEditInfoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // click_group1 to click_group3 are ids separate from the igroup_ views bound above, and clicks
    // on them reach onViewClicked too.
    view = Utils.findRequiredView(source, R.id.click_group1, "method 'onViewClicked'");
    clickGroup1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_group2, "method 'onViewClicked'");
    clickGroup2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_group3, "method 'onViewClicked'");
    clickGroup3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The coin and money labels route to the same handler as the coin and money values bound
    // above.
    view = Utils.findRequiredView(source, R.id.new_coin_text_tv, "method 'onViewClicked'");
    newCoinTextTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_money_text_tv, "method 'onViewClicked'");
    newMoneyTextTvView = view;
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
    T target = this.target;
    // This is also the guard against unbinding twice: the second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment outlive its view tree without holding on to it.
    target.newUserAvatarIv = null;
    target.newUserNameTv = null;
    target.newCoinTv = null;
    target.newMoneyTv = null;
    target.newGroupOneLv = null;
    target.convenientBanner = null;
    target.newGroupTwoLv = null;
    target.newGroupThreeLv = null;
    target.personSwipeRefreshLayout = null;
    target.guestLl = null;
    target.userBgRl = null;
    target.userRl = null;
    target.igroupIv1 = null;
    target.igroupTv1 = null;
    target.igroupV1 = null;
    target.igroupIv2 = null;
    target.igroupTv2 = null;
    target.igroupV2 = null;
    target.igroupIv3 = null;
    target.igroupTv3 = null;
    target.igroupV3 = null;
    target.banner_view1 = null;
    target.banner_view2 = null;

    // Removing the listener breaks the link from view to target that the anonymous listener
    // created, since it captured target.
    newUserAvatarIvView.setOnClickListener(null);
    newUserAvatarIvView = null;
    newCoinTvView.setOnClickListener(null);
    newCoinTvView = null;
    newMoneyTvView.setOnClickListener(null);
    newMoneyTvView = null;
    newLoginBtnView.setOnClickListener(null);
    newLoginBtnView = null;
    newRegisterBtnView.setOnClickListener(null);
    newRegisterBtnView = null;
    newEditInfoTvView.setOnClickListener(null);
    newEditInfoTvView = null;
    clickGroup1View.setOnClickListener(null);
    clickGroup1View = null;
    clickGroup2View.setOnClickListener(null);
    clickGroup2View = null;
    clickGroup3View.setOnClickListener(null);
    clickGroup3View = null;
    newCoinTextTvView.setOnClickListener(null);
    newCoinTextTvView = null;
    newMoneyTextTvView.setOnClickListener(null);
    // After this, every view field here is null, so this binding cannot be unbound again.
    newMoneyTextTvView = null;

    // Only now does the binding count as cleared, and a repeat unbind hits the guard.
    this.target = null;
  }
}

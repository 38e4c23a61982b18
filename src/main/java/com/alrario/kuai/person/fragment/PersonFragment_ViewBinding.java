/*
 * Connects a PersonFragment's view fields to its layout with ButterKnife: the constructor looks up
 * each child of source by resource id and stores it on the target, and unbind sets every one of
 * those fields back to null. The constructor needs a view that already contains all these ids.
 * unbind may run only once per binding, and afterwards the fragment's fields are null. This
 * binding attaches no listeners; it only fills and clears fields.
 */
package com.alrario.kuai.person.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.github.ybq.android.spinkit.SpinKitView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.R;
import com.alrario.kuai.utils.emoji.EmojiTextView;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;
import com.alrario.kuai.widget.GridViewLine;

/**
 * The type parameter lets a subclass of PersonFragment use this binding and keep its own static
 * type.
 */
public class PersonFragment_ViewBinding<T extends PersonFragment> implements Unbinder {
  /**
   * This is non-null between construction and unbind, and unbind uses null as its already-cleared
   * marker.
   */
  protected T target;

  /**
   * Lookups run top to bottom, and the first missing or mistyped view throws
   * IllegalStateException, leaving the fields assigned before it set and this.target non-null.
   */
  @UiThread
  public PersonFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description only goes into the exception message; findRequiredViewAsType also
    // casts, so an id whose view has another class fails here.
    target.personMessageIv = Utils.findRequiredViewAsType(source, R.id.person_message_iv, "field 'personMessageIv'", ImageView.class);
    // findRequiredView does no cast, so these fields get a plain View.
    target.personMessageRedIv = Utils.findRequiredView(source, R.id.person_message_red_iv, "field 'personMessageRedIv'");
    target.personMessageRedIv1 = Utils.findRequiredView(source, R.id.person_message_red_iv1, "field 'personMessageRedIv1'");
    target.personSettingIv = Utils.findRequiredViewAsType(source, R.id.person_setting_iv, "field 'personSettingIv'", ImageView.class);
    target.personPhoneLogin = Utils.findRequiredViewAsType(source, R.id.person_phone_login, "field 'personPhoneLogin'", TextView.class);
    target.personWechatLogin = Utils.findRequiredViewAsType(source, R.id.person_wechat_login, "field 'personWechatLogin'", TextView.class);
    target.personFirstRedPackageLl = Utils.findRequiredViewAsType(source, R.id.person_first_red_package_ll, "field 'personFirstRedPackageLl'", LinearLayout.class);
    // The view under person_guest_rl must be a LinearLayout, because the cast type, not the
    // field's suffix, decides what is accepted.
    target.personGuestRl = Utils.findRequiredViewAsType(source, R.id.person_guest_rl, "field 'personGuestRl'", LinearLayout.class);
    target.personUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.person_user_avatar_iv, "field 'personUserAvatarIv'", RoundedImageView.class);
    target.personUserNameTv = Utils.findRequiredViewAsType(source, R.id.person_user_name_tv, "field 'personUserNameTv'", EmojiTextView.class);
    target.personUserIdTv = Utils.findRequiredViewAsType(source, R.id.person_user_id_tv, "field 'personUserIdTv'", TextView.class);
    target.personKingMoneyTv = Utils.findRequiredViewAsType(source, R.id.person_king_money_tv, "field 'personKingMoneyTv'", TextView.class);
    target.personLingQianTv = Utils.findRequiredViewAsType(source, R.id.person_ling_qian_tv, "field 'personLingQianTv'", TextView.class);
    target.personTiXianTv = Utils.findRequiredViewAsType(source, R.id.person_ti_xian_tv, "field 'personTiXianTv'", TextView.class);
    target.personUserRl = Utils.findRequiredViewAsType(source, R.id.person_user_rl, "field 'personUserRl'", RelativeLayout.class);
    target.personAdvanceViewPager = Utils.findRequiredViewAsType(source, R.id.person_advance_viewPager, "field 'personAdvanceViewPager'", ViewPager.class);
    // personViewView and view1 are plain Views, so only their presence is required.
    target.personViewView = Utils.findRequiredView(source, R.id.person_view_view, "field 'personViewView'");
    target.personGridView = Utils.findRequiredViewAsType(source, R.id.person_gridView, "field 'personGridView'", GridViewLine.class);
    target.personScroolView = Utils.findRequiredViewAsType(source, R.id.person_scroolView, "field 'personScroolView'", ScrollView.class);
    // AutoSwipeRefreshLayout and GridViewLine are app widgets, and the layout must declare these
    // classes for the casts to succeed.
    target.personSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.person_swipeRefreshLayout, "field 'personSwipeRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.personKingMoneyLl = Utils.findRequiredViewAsType(source, R.id.person_king_money_ll, "field 'personKingMoneyLl'", LinearLayout.class);
    target.personLingQianLl = Utils.findRequiredViewAsType(source, R.id.person_ling_qian_ll, "field 'personLingQianLl'", LinearLayout.class);
    target.personTiXianLl = Utils.findRequiredViewAsType(source, R.id.person_ti_xian_ll, "field 'personTiXianLl'", LinearLayout.class);
    target.personEditTv = Utils.findRequiredViewAsType(source, R.id.person__edit_tv, "field 'personEditTv'", TextView.class);
    // The field and id names differ here (dotLl holds person_banner_ll), so trace this view by its
    // id rather than its field name.
    target.dotLl = Utils.findRequiredViewAsType(source, R.id.person_banner_ll, "field 'dotLl'", LinearLayout.class);
    target.bannerRl = Utils.findRequiredViewAsType(source, R.id.person_banner_rl, "field 'bannerRl'", RelativeLayout.class);
    target.personBottomIv = Utils.findRequiredViewAsType(source, R.id.person_bottom_iv, "field 'personBottomIv'", ImageView.class);
    target.personMessageRl = Utils.findRequiredViewAsType(source, R.id.person_message_rl, "field 'personMessageRl'", RelativeLayout.class);
    target.personSettingRl = Utils.findRequiredViewAsType(source, R.id.person_setting_rl, "field 'personSettingRl'", RelativeLayout.class);
    target.personEditRl = Utils.findRequiredViewAsType(source, R.id.person_edit_rl, "field 'personEditRl'", RelativeLayout.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.person_spint_view, "field 'spinKitView'", SpinKitView.class);
    // The id is literally convenientBanner, matching the field rather than the person_ prefix used
    // by the other ids.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.view1 = Utils.findRequiredView(source, R.id.person_view1, "field 'view1'");
    target.wxRl = Utils.findRequiredViewAsType(source, R.id.person_wx_rl, "field 'wxRl'", RelativeLayout.class);
    target.messageRl1 = Utils.findRequiredViewAsType(source, R.id.person_message_rl1, "field 'messageRl1'", RelativeLayout.class);
    target.settingRl1 = Utils.findRequiredViewAsType(source, R.id.person_setting_rl1, "field 'settingRl1'", RelativeLayout.class);
    target.walletTv = Utils.findRequiredViewAsType(source, R.id.person_wallet_tv, "field 'walletTv'", TextView.class);
    target.pushCashRl = Utils.findRequiredViewAsType(source, R.id.person_push_cash_rl, "field 'pushCashRl'", RelativeLayout.class);
    // This is the last lookup, so if construction gets past it, every field above is non-null.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.person_framelayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so the check and all the clears use one reference.
    T target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the old view tree be garbage collected while the fragment
    // object lives on, for example between its view being destroyed and recreated.
    target.personMessageIv = null;
    target.personMessageRedIv = null;
    target.personMessageRedIv1 = null;
    target.personSettingIv = null;
    target.personPhoneLogin = null;
    target.personWechatLogin = null;
    target.personFirstRedPackageLl = null;
    target.personGuestRl = null;
    target.personUserAvatarIv = null;
    target.personUserNameTv = null;
    target.personUserIdTv = null;
    target.personKingMoneyTv = null;
    target.personLingQianTv = null;
    target.personTiXianTv = null;
    target.personUserRl = null;
    target.personAdvanceViewPager = null;
    target.personViewView = null;
    target.personGridView = null;
    target.personScroolView = null;
    target.personSwipeRefreshLayout = null;
    target.personKingMoneyLl = null;
    target.personLingQianLl = null;
    target.personTiXianLl = null;
    target.personEditTv = null;
    target.dotLl = null;
    target.bannerRl = null;
    target.personBottomIv = null;
    target.personMessageRl = null;
    target.personSettingRl = null;
    target.personEditRl = null;
    target.spinKitView = null;
    target.convenientBanner = null;
    target.view1 = null;
    target.wxRl = null;
    target.messageRl1 = null;
    target.settingRl1 = null;
    target.walletTv = null;
    target.pushCashRl = null;
    target.frameLayout = null;

    // This is set last, so the guard above trips on any later call.
    this.target = null;
  }
}

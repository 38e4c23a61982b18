/*
 * Connects SearchActivity's view fields and its onClick handler to views found by id under the
 * given source view. The constructor fills each bound field, and Utils throws if a required view
 * is missing or has the wrong type. Four views get a DebouncingOnClickListener that forwards to
 * target.onClick. unbind reverses this: it nulls every bound field and stored listener view, then
 * clears target, so a second call throws.
 */
package com.alrario.kuai.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.alrario.kuai.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View cancelView;

  private View searchView;

  private View closeView;

  private View clearHistoryView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // searchInputEt is bound as a field only, with no click listener.
    target.searchInputEt = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInputEt'", EditText.class);
    // The description names both the field and the method, so the error for a missing view reports
    // both of its uses.
    view = Utils.findRequiredView(source, R.id.search_cancel_tv, "field 'searchCancelTv' and method 'onClick'");
    target.searchCancelTv = Utils.castView(view, R.id.search_cancel_tv, "field 'searchCancelTv'", TextView.class);
    cancelView = view;
    // Every bound click, from any of the four views, goes to the single target.onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchGridView = Utils.findRequiredViewAsType(source, R.id.search_gridView, "field 'searchGridView'", GridView.class);
    target.searchHotLl = Utils.findRequiredViewAsType(source, R.id.search_hot_ll, "field 'searchHotLl'", LinearLayout.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.search_spint_view, "field 'spinKitView'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.search_search_tv, "field 'searchTv' and method 'onClick'");
    target.searchTv = Utils.castView(view, R.id.search_search_tv, "field 'searchTv'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchErrorTv = Utils.findRequiredViewAsType(source, R.id.search_error_tv, "field 'searchErrorTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_close_rl, "field 'searchCloseRl' and method 'onClick'");
    target.searchCloseRl = Utils.castView(view, R.id.search_close_rl, "field 'searchCloseRl'", RelativeLayout.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    target.historyGridView = Utils.findRequiredViewAsType(source, R.id.search_history_gridView, "field 'historyGridView'", GridView.class);
    target.historyLl = Utils.findRequiredViewAsType(source, R.id.search_history_ll, "field 'historyLl'", LinearLayout.class);
    // The clear-history view has no field in the activity. It is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.search_clear_history_tv, "method 'onClick'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag, and it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchInputEt = null;
    target.searchCancelTv = null;
    target.searchGridView = null;
    target.searchHotLl = null;
    target.searchRecyclerView = null;
    target.spinKitView = null;
    target.searchTv = null;
    target.searchErrorTv = null;
    target.searchCloseRl = null;
    target.searchLl = null;
    target.historyGridView = null;
    target.historyLl = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;

    this.target = null;
  }
}

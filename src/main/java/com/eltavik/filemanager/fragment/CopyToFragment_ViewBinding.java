/*
 * Binds CopyToFragment's two recyclers, its toolbar and the confirm and cancel buttons, sending
 * both buttons' clicks to its single onClick; unbind nulls the fields and listeners and may run
 * only once.
 */
package com.eltavik.filemanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;

/**
 * Binds CopyToFragment's views and routes confirm and cancel clicks to onClick.
 */
public class CopyToFragment_ViewBinding implements Unbinder {
  private CopyToFragment target;

  /**
   * Kept so unbind can detach the button listeners after the fragment's fields are nulled.
   */
  private View copyToConfirmView;
  private View copyToCancelView;

  @UiThread
  public CopyToFragment_ViewBinding(final CopyToFragment target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws IllegalStateException at bind time, naming the quoted
    // field.
    target.navBarRecycler = Utils.findRequiredViewAsType(source, R.id.nav_bar_recycler, "field 'navBarRecycler'", RecyclerView.class);
    target.fileRecycler = Utils.findRequiredViewAsType(source, R.id.file_recycler, "field 'fileRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.copy_to_confirm, "field 'copyToConfirm' and method 'onClick'");
    target.copyToConfirm = Utils.castView(view, R.id.copy_to_confirm, "field 'copyToConfirm'", TextView.class);
    copyToConfirmView = view;
    // Debounced: a second tap that lands before the first has been handled is dropped, so one
    // double tap cannot confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_to_cancel, "field 'copyToCancel' and method 'onClick'");
    target.copyToCancel = Utils.castView(view, R.id.copy_to_cancel, "field 'copyToCancel'", TextView.class);
    copyToCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyToFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBarRecycler = null;
    target.fileRecycler = null;
    target.copyToConfirm = null;
    target.copyToCancel = null;
    target.toolbar = null;

    // Clearing the listeners ends the views' hold on the fragment through the anonymous classes.
    copyToConfirmView.setOnClickListener(null);
    copyToConfirmView = null;
    copyToCancelView.setOnClickListener(null);
    copyToCancelView = null;
  }
}

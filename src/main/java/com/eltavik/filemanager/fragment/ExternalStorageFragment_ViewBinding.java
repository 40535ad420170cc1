/*
 * Connects an ExternalStorageFragment to its layout. The constructor finds each view in source by
 * id, stores it in the fragment's fields and sets click listeners that pass the clicked view to
 * the fragment's onClickButterKnife. unbind clears those fields and listeners, and it may run only
 * once after construction.
 */
package com.eltavik.filemanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;

public class ExternalStorageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ExternalStorageFragment target;

  /**
   * Kept so unbind can remove the click listeners; delete and more have no field in the fragment.
   */
  private View fabView;
  private View fileSelectAllView;
  private View fileDeleteView;
  private View fileMoreView;

  @UiThread
  public ExternalStorageFragment_ViewBinding(final ExternalStorageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in the message, if the layout lacks that id, so a
    // missing view shows up when binding.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fileRecycler = Utils.findRequiredViewAsType(source, R.id.file_recycler, "field 'fileRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickButterKnife'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops a click that comes right after another; the view passed on
    // tells onClickButterKnife which button was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButterKnife(p0);
      }
    });
    target.navBarRecycler = Utils.findRequiredViewAsType(source, R.id.nav_bar_recycler, "field 'navBarRecycler'", RecyclerView.class);
    target.fileRecyclerLl = Utils.findRequiredViewAsType(source, R.id.file_recycler_ll, "field 'fileRecyclerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.file_selectAll, "field 'fileSelectAll' and method 'onClickButterKnife'");
    target.fileSelectAll = Utils.castView(view, R.id.file_selectAll, "field 'fileSelectAll'", TextView.class);
    fileSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButterKnife(p0);
      }
    });
    // Delete and more are only given click handlers and are never stored in the fragment.
    view = Utils.findRequiredView(source, R.id.file_delete, "method 'onClickButterKnife'");
    fileDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButterKnife(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_more, "method 'onClickButterKnife'");
    fileMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButterKnife(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalStorageFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fileRecycler = null;
    target.fab = null;
    target.navBarRecycler = null;
    target.fileRecyclerLl = null;
    target.fileSelectAll = null;

    // The listeners are removed so these views no longer reach the fragment once its fields are
    // cleared.
    fabView.setOnClickListener(null);
    fabView = null;
    fileSelectAllView.setOnClickListener(null);
    fileSelectAllView = null;
    fileDeleteView.setOnClickListener(null);
    fileDeleteView = null;
    fileMoreView.setOnClickListener(null);
    fileMoreView = null;
  }
}

/*
 * Links EncryptFragment's toolbar, two recyclers, operation bar and content area, and sends clicks
 * on select-all, delete and decrypt to one onClick. unbind undoes this once; calling it again
 * throws IllegalStateException.
 */
package com.eltavik.filemanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;

/**
 * Binds EncryptFragment's views and routes select-all, delete and decrypt clicks to onClick.
 */
public class EncryptFragment_ViewBinding implements Unbinder {
  private EncryptFragment target;

  /**
   * All three clickable views are kept here, because delete and decrypt have no fragment field
   * through which unbind could reach them.
   */
  private View encryptFileSelectAllView;
  private View encryptFileDeleteView;
  private View encryptFileDecryptView;

  @UiThread
  public EncryptFragment_ViewBinding(final EncryptFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.encryptNavRecycler = Utils.findRequiredViewAsType(source, R.id.encrypt_nav_recycler, "field 'encryptNavRecycler'", RecyclerView.class);
    target.encryptFileRecycler = Utils.findRequiredViewAsType(source, R.id.encrypt_file_recycler, "field 'encryptFileRecycler'", RecyclerView.class);
    // The layout id encrypt_operate_ll fills the field fileRecyclerLl; the names differ, so look
    // the view up by its id when editing the layout.
    target.fileRecyclerLl = Utils.findRequiredViewAsType(source, R.id.encrypt_operate_ll, "field 'fileRecyclerLl'", LinearLayout.class);
    // This view is both a field and a click target, so it is found once and then cast; a wrong
    // type throws, naming the quoted field.
    view = Utils.findRequiredView(source, R.id.encrypt_file_selectAll, "field 'fileSelectAll' and method 'onClick'");
    target.fileSelectAll = Utils.castView(view, R.id.encrypt_file_selectAll, "field 'fileSelectAll'", TextView.class);
    encryptFileSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentRl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'contentRl'", RelativeLayout.class);
    // Delete is only a click target, so there is no cast and no fragment field.
    view = Utils.findRequiredView(source, R.id.encrypt_file_delete, "method 'onClick'");
    encryptFileDeleteView = view;
    // Debounced, so a double tap on delete runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_file_decrypt, "method 'onClick'");
    encryptFileDecryptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EncryptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.encryptNavRecycler = null;
    target.encryptFileRecycler = null;
    target.fileRecyclerLl = null;
    target.fileSelectAll = null;
    target.contentRl = null;

    // Listeners are detached from all three views, including the two the fragment never held, so
    // none keeps a reference to the fragment.
    encryptFileSelectAllView.setOnClickListener(null);
    encryptFileSelectAllView = null;
    encryptFileDeleteView.setOnClickListener(null);
    encryptFileDeleteView = null;
    encryptFileDecryptView.setOnClickListener(null);
    encryptFileDecryptView = null;
  }
}

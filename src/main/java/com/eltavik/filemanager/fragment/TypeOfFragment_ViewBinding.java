/*
 * Connects the views of TypeOfFragment to its fields and routes three clicks to its
 * onButterKnifeClick. The constructor finds each required view in the source view, assigns the
 * target's fields and attaches debouncing click listeners. It keeps the clickable views so unbind
 * can detach the listeners later. unbind nulls every bound field and listener, and calling it a
 * second time throws.
 */
package com.eltavik.filemanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;

public class TypeOfFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  private TypeOfFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View typeFileSelectAllView;

  private View typeFileDeleteView;

  private View typeFileMoreView;

  @UiThread
  public TypeOfFragment_ViewBinding(final TypeOfFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is missing from the
    // layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.typeOfRecycler = Utils.findRequiredViewAsType(source, R.id.type_of_recycler, "field 'typeOfRecycler'", RecyclerView.class);
    target.fileRecyclerLl = Utils.findRequiredViewAsType(source, R.id.file_recycler_ll, "field 'fileRecyclerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.type_file_selectAll, "field 'fileSelectAll' and method 'onButterKnifeClick'");
    target.fileSelectAll = Utils.castView(view, R.id.type_file_selectAll, "field 'fileSelectAll'", TextView.class);
    typeFileSelectAllView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButterKnifeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_file_delete, "field 'typeFileDelete' and method 'onButterKnifeClick'");
    target.typeFileDelete = Utils.castView(view, R.id.type_file_delete, "field 'typeFileDelete'", TextView.class);
    typeFileDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButterKnifeClick(clickedView);
      }
    });
    // This view gets a click listener but no field on the target.
    view = Utils.findRequiredView(source, R.id.type_file_more, "method 'onButterKnifeClick'");
    typeFileMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButterKnifeClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeOfFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.typeOfRecycler = null;
    target.fileRecyclerLl = null;
    target.fileSelectAll = null;
    target.typeFileDelete = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    typeFileSelectAllView.setOnClickListener(null);
    typeFileSelectAllView = null;
    typeFileDeleteView.setOnClickListener(null);
    typeFileDeleteView = null;
    typeFileMoreView.setOnClickListener(null);
    typeFileMoreView = null;
  }
}

/*
 * Binds the five views of one file row to the fields of a FileRecyclerAdapter.FileViewHolder, and
 * clears them again. ButterKnife.bind in the holder's constructor locates this class and runs its
 * constructor with the row's root view.
 */
package com.eltavik.filemanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;

public class FileRecyclerAdapter$FileViewHolder_ViewBinding implements Unbinder {
  private FileRecyclerAdapter.FileViewHolder target;

  @UiThread
  public FileRecyclerAdapter$FileViewHolder_ViewBinding(FileRecyclerAdapter.FileViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the given
    // class. The quoted field name goes into that error message.
    target.rl = Utils.findRequiredViewAsType(source, R.id.file_recycler_rl, "field 'rl'", RelativeLayout.class);
    target.tv_file = Utils.findRequiredViewAsType(source, R.id.file_recycler_file, "field 'tv_file'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.file_recycler_date, "field 'tv_date'", TextView.class);
    target.iv_file = Utils.findRequiredViewAsType(source, R.id.file_row_iv, "field 'iv_file'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.file_recycler_ck, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileRecyclerAdapter.FileViewHolder target = this.target;
    // A second unbind call fails here, because the first call sets target to null before nulling
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.tv_file = null;
    target.tv_date = null;
    target.iv_file = null;
    target.checkBox = null;
  }
}

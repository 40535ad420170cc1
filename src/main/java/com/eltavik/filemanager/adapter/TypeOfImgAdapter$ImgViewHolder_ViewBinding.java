/*
 * Connects an ImgViewHolder to its row views: the constructor finds each required view by id in
 * the row and stores it in the holder, and unbind nulls those fields again. The quoted text names
 * the field in the error if a view is missing.
 */
package com.eltavik.filemanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;
import com.eltavik.filemanager.widget.SquareImageView;

public class TypeOfImgAdapter$ImgViewHolder_ViewBinding implements Unbinder {
  private TypeOfImgAdapter.ImgViewHolder target;

  @UiThread
  public TypeOfImgAdapter$ImgViewHolder_ViewBinding(TypeOfImgAdapter.ImgViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.type_of_recycler_img, "field 'img'", SquareImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.type_img_ck, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeOfImgAdapter.ImgViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.checkBox = null;
  }
}

/*
 * Binds the five views of a music or document row to a TypeOfDocOrMusicAdapter.ViewHolder, and
 * clears them. ButterKnife.bind in the holder's constructor runs this constructor with the row's
 * root view.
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

public class TypeOfDocOrMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TypeOfDocOrMusicAdapter.ViewHolder target;

  @UiThread
  public TypeOfDocOrMusicAdapter$ViewHolder_ViewBinding(TypeOfDocOrMusicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, throws an error that names the quoted field.
    target.rl = Utils.findRequiredViewAsType(source, R.id.type_of_doc_rl, "field 'rl'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.type_of_doc_img, "field 'img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.type_of_doc_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.type_of_doc_time, "field 'tv_time'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.type_music_or_doc_ck, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeOfDocOrMusicAdapter.ViewHolder target = this.target;
    // Unbinding twice throws here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.img = null;
    target.tv_name = null;
    target.tv_time = null;
    target.checkBox = null;
  }
}

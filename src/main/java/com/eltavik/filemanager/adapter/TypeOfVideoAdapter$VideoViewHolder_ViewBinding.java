/*
 * Connects a VideoViewHolder to its five row views: the constructor finds each required view by id
 * in the row and stores it in the matching holder field, and unbind sets all five back to null.
 * The quoted text names the field in the error raised when a view is missing or has another type.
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

public class TypeOfVideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private TypeOfVideoAdapter.VideoViewHolder target;

  @UiThread
  public TypeOfVideoAdapter$VideoViewHolder_ViewBinding(TypeOfVideoAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    // rl is the tap target the holder listens on.
    target.rl = Utils.findRequiredViewAsType(source, R.id.type_of_video_rl, "field 'rl'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.type_of_video_thumbnail, "field 'img'", ImageView.class);
    target.img_play = Utils.findRequiredViewAsType(source, R.id.type_of_video_play, "field 'img_play'", ImageView.class);
    target.tv_path = Utils.findRequiredViewAsType(source, R.id.type_of_video_path, "field 'tv_path'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.type_video_ck, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeOfVideoAdapter.VideoViewHolder target = this.target;
    // Nulling target right after this check makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.img = null;
    target.img_play = null;
    target.tv_path = null;
    target.checkBox = null;
  }
}

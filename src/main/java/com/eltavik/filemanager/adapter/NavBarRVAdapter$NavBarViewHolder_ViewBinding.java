/*
 * Binds and clears the single text view of a navigation bar item on a NavBarViewHolder.
 * ButterKnife.bind in the holder's constructor runs this constructor with the item's root view.
 */
package com.eltavik.filemanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;

public class NavBarRVAdapter$NavBarViewHolder_ViewBinding implements Unbinder {
  private NavBarRVAdapter.NavBarViewHolder target;

  @UiThread
  public NavBarRVAdapter$NavBarViewHolder_ViewBinding(NavBarRVAdapter.NavBarViewHolder target,
      View source) {
    this.target = target;

    target.tv_nav_bar = Utils.findRequiredViewAsType(source, R.id.nav_bar_tv, "field 'tv_nav_bar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavBarRVAdapter.NavBarViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nav_bar = null;
  }
}

/*
 * Fills LoginFragment's gesture view, two titles and toolbar, and unbind nulls them again; no
 * click listeners are set, so unbind has nothing else to clear.
 */
package com.eltavik.filemanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;
import com.eltavik.filemanager.widget.PwdGestureView;

/**
 * Fills LoginFragment's view fields. Every view is required to exist with the given type.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; a second call then throws IllegalStateException.
   */
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException here, with the message
    // naming the quoted field.
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", PwdGestureView.class);
    target.tvTitleLogin = Utils.findRequiredViewAsType(source, R.id.tv_title_login, "field 'tvTitleLogin'", TextView.class);
    target.tvSubtitleLogin = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_login, "field 'tvSubtitleLogin'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these fields until the view is bound again.
    target.pwd = null;
    target.tvTitleLogin = null;
    target.tvSubtitleLogin = null;
    target.toolbar = null;
  }
}

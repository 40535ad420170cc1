/*
 * Connects MusicPlayFragment to its player layout: nine view fields for the seek bar, texts and
 * buttons, and five click targets that all call the fragment's one onClick. unbind reverses this
 * and can run only once per binding.
 */
package com.eltavik.filemanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltavik.filemanager.R;

/**
 * Binds MusicPlayFragment's views and routes back, play, previous, next and loop clicks to
 * onClick.
 */
public class MusicPlayFragment_ViewBinding implements Unbinder {
  private MusicPlayFragment target;

  /**
   * Click views are held here, apart from the fragment fields. The back view has no fragment field
   * at all, so this is the only reference unbind can use to detach it.
   */
  private View ivBackView;
  private View ivCycleModeView;
  private View ivPrevView;
  private View ivPlayView;
  private View ivNextView;

  @UiThread
  public MusicPlayFragment_ViewBinding(final MusicPlayFragment target, View source) {
    this.target = target;

    View view;
    // Back is only a click target, so it is found without a cast and not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description string names both the field and the method. It goes into the
    // IllegalStateException thrown when the id is missing or the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_cycle_mode, "field 'ivCycleMode' and method 'onClick'");
    target.ivCycleMode = Utils.castView(view, R.id.iv_cycle_mode, "field 'ivCycleMode'", ImageView.class);
    ivCycleModeView = view;
    // Debounced: a tap that comes before the previous tap has been handled is dropped, so a double
    // tap on play reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_prev, "field 'ivPrev' and method 'onClick'");
    target.ivPrev = Utils.castView(view, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    ivPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar and the four texts are display only and are bound without listeners.
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nine fields are nulled but five listeners are cleared below, since back has no field.
    target.ivCycleMode = null;
    target.ivPrev = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.seekbar = null;
    target.tvArtist = null;
    target.tvCurrentTime = null;
    target.tvTitle = null;
    target.tvTotalTime = null;

    // Detaching each listener ends that view's reference to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCycleModeView.setOnClickListener(null);
    ivCycleModeView = null;
    ivPrevView.setOnClickListener(null);
    ivPrevView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}


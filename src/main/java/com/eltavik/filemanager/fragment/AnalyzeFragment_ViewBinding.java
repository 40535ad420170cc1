/*
 * Fills AnalyzeFragment's view fields from its inflated layout and wires the four category lines
 * to its onClick; unbind reverses both. The constructor must run on the UI thread once the view
 * exists. unbind may run only once, after which the fragment's fields are null.
 */
package com.eltavik.filemanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import lecho.lib.hellocharts.view.PieChartView;

import com.eltavik.filemanager.R;

/**
 * Binds AnalyzeFragment's views and routes the four category lines' clicks to onClick.
 */
public class AnalyzeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private AnalyzeFragment target;

  /**
   * The clickable views are kept apart from the fragment's fields, so unbind can still clear their
   * listeners after nulling those fields.
   */
  private View analyzeImageView;
  private View analyzeMusicView;
  private View analyzeVideoView;
  private View analyzeDocView;

  @UiThread
  public AnalyzeFragment_ViewBinding(final AnalyzeFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the quoted field if the id is
    // absent from the layout or the view has another type, so a layout change fails at bind time
    // rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", PieChartView.class);
    view = Utils.findRequiredView(source, R.id.analyze_image, "field 'analyzeImage' and method 'onClick'");
    target.analyzeImage = Utils.castView(view, R.id.analyze_image, "field 'analyzeImage'", TextView.class);
    analyzeImageView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's handling
    // has been posted back, so a quick double tap reaches onClick once. Each line passes the
    // tapped view to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.analyze_music, "field 'analyzeMusic' and method 'onClick'");
    target.analyzeMusic = Utils.castView(view, R.id.analyze_music, "field 'analyzeMusic'", TextView.class);
    analyzeMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.analyze_video, "field 'analyzeVideo' and method 'onClick'");
    target.analyzeVideo = Utils.castView(view, R.id.analyze_video, "field 'analyzeVideo'", TextView.class);
    analyzeVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.analyze_doc, "field 'analyzeDoc' and method 'onClick'");
    target.analyzeDoc = Utils.castView(view, R.id.analyze_doc, "field 'analyzeDoc'", TextView.class);
    analyzeDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The other and available lines are display only and get no listener.
    target.analyzeOther = Utils.findRequiredViewAsType(source, R.id.analyze_other, "field 'analyzeOther'", TextView.class);
    target.analyzeAvailable = Utils.findRequiredViewAsType(source, R.id.analyze_available, "field 'analyzeAvailable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyzeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.chart = null;
    target.analyzeImage = null;
    target.analyzeMusic = null;
    target.analyzeVideo = null;
    target.analyzeDoc = null;
    target.analyzeOther = null;
    target.analyzeAvailable = null;

    // Removing the listeners drops the references the anonymous listeners hold back to the
    // fragment.
    analyzeImageView.setOnClickListener(null);
    analyzeImageView = null;
    analyzeMusicView.setOnClickListener(null);
    analyzeMusicView = null;
    analyzeVideoView.setOnClickListener(null);
    analyzeVideoView = null;
    analyzeDocView.setOnClickListener(null);
    analyzeDocView = null;
  }
}

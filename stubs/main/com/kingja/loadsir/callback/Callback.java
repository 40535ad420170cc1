/*
 * Stand-in for the LoadSir library (com.kingja.loadsir) written for this project; it is not the
 * library's code. It covers Callback: onCreateView (the state's layout id), onReloadEvent, the
 * OnReloadListener interface, and obtainView, which the core package calls to make a state view.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One state (loading, empty, error...) that a LoadService can show in place of its target view.
 * A registered Callback object is shared by every LoadService; each service makes its own view
 * from it through obtainView.
 */
public abstract class Callback {

    /** Receives taps on a state view that the Callback did not consume. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout id of this state's view. */
    protected abstract int onCreateView();

    /**
     * Called when the state view is tapped.
     *
     * @return true to consume the tap, so the reload listener is not called
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /**
     * Inflates a fresh view of this state (the layout from onCreateView) for the given context.
     * A tap on it calls onReloadEvent(context, view) and, unless that returned true,
     * listener.onReload(view).
     */
    public View obtainView(final Context context, final OnReloadListener listener) {
        final View view = LayoutInflater.from(context).inflate(onCreateView(), null, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadEvent(context, view)) {
                    return;
                }
                if (listener != null) {
                    listener.onReload(view);
                }
            }
        });
        return view;
    }
}

/*
 * Stand-in for the LoadSir library (com.kingja.loadsir) written for this project; it is not the
 * library's code. It covers LoadService: showCallback(Class) and showSuccess().
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Switches one registered target between its content (success) and the state views. Each state's
 * view is made once per service, on first show, and reused afterwards.
 */
public class LoadService {

    private final FrameLayout mContainer;
    private final View mTarget;
    private final Map<Class<? extends Callback>, Callback> mCallbacks;
    private final Callback.OnReloadListener mOnReloadListener;
    private final Map<Class<? extends Callback>, View> mStateViews =
            new LinkedHashMap<Class<? extends Callback>, View>();

    LoadService(FrameLayout container, View target,
                Map<Class<? extends Callback>, Callback> callbacks,
                Callback.OnReloadListener onReloadListener) {
        mContainer = container;
        mTarget = target;
        mCallbacks = callbacks;
        mOnReloadListener = onReloadListener;
    }

    /**
     * Shows the view of the given callback class and hides the target and the other state views.
     *
     * @throws IllegalArgumentException when no callback of that class was registered
     */
    public void showCallback(Class<? extends Callback> callbackClass) {
        if (callbackClass == null || !mCallbacks.containsKey(callbackClass)) {
            throw new IllegalArgumentException("callback " + callbackClass
                    + " was not registered with LoadSir (addCallback)");
        }
        View stateView = mStateViews.get(callbackClass);
        if (stateView == null) {
            Callback callback = mCallbacks.get(callbackClass);
            stateView = callback.obtainView(mContainer.getContext(), mOnReloadListener);
            mContainer.addView(stateView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mStateViews.put(callbackClass, stateView);
        }
        for (View view : mStateViews.values()) {
            view.setVisibility(view == stateView ? View.VISIBLE : View.GONE);
        }
        mTarget.setVisibility(View.GONE);
    }

    /** Shows the target again and hides the state views. */
    public void showSuccess() {
        for (View view : mStateViews.values()) {
            view.setVisibility(View.GONE);
        }
        mTarget.setVisibility(View.VISIBLE);
    }
}

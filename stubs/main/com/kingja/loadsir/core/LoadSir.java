/*
 * Stand-in for the LoadSir library (com.kingja.loadsir) written for this project; it is not the
 * library's code. It covers LoadSir: getDefault, beginBuilder, Builder (addCallback,
 * setDefaultCallback, commit) and register(View, OnReloadListener).
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the registered state callbacks and the default one, and wraps target views so that those
 * states can be shown in their place.
 */
public class LoadSir {

    private static volatile LoadSir sDefault;

    private final Map<Class<? extends Callback>, Callback> mCallbacks;
    private final Class<? extends Callback> mDefaultCallback;

    private LoadSir(Builder builder) {
        mCallbacks = Collections.unmodifiableMap(
                new LinkedHashMap<Class<? extends Callback>, Callback>(builder.mCallbacks));
        mDefaultCallback = builder.mDefaultCallback;
    }

    /** The LoadSir made by the last Builder.commit(), or an empty one when none was committed. */
    public static LoadSir getDefault() {
        if (sDefault == null) {
            synchronized (LoadSir.class) {
                if (sDefault == null) {
                    sDefault = new LoadSir(new Builder());
                }
            }
        }
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Puts a FrameLayout in the target's place in its parent (same index, same LayoutParams
     * object), moves the target into it, and shows the default callback when one is set.
     */
    public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);

        FrameLayout container = new FrameLayout(target.getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LoadService service = new LoadService(container, target, mCallbacks, onReloadListener);
        if (mDefaultCallback != null) {
            service.showCallback(mDefaultCallback);
        }
        return service;
    }

    public static class Builder {

        private final Map<Class<? extends Callback>, Callback> mCallbacks =
                new LinkedHashMap<Class<? extends Callback>, Callback>();
        private Class<? extends Callback> mDefaultCallback;

        public Builder addCallback(Callback callback) {
            mCallbacks.put(callback.getClass(), callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            mDefaultCallback = defaultCallback;
            return this;
        }

        /** Builds the LoadSir and makes it the default one. */
        public void commit() {
            LoadSir loadSir = new LoadSir(this);
            synchronized (LoadSir.class) {
                sDefault = loadSir;
            }
        }
    }
}

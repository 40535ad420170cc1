/*
 * LoadSir state view that inflates the empty layout. Returning true from onReloadEvent consumes
 * taps on it, so the registered reload listener is not called and only a log line is written.
 */
package com.eltavik.filemanager.callback;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.eltavik.filemanager.R;

public class EmptyCallback extends Callback {

    private static final String TAG = EmptyCallback.class.getSimpleName();

    @Override
    protected int onCreateView() {
        return R.layout.layout_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        Log.d(TAG, "onReloadEvent: Empty");
        return true;
    }
}

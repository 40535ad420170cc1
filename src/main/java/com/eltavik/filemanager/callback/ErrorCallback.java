/*
 * LoadSir state view for failures; taps on it reach the registered reload listener.
 */
package com.eltavik.filemanager.callback;

import com.kingja.loadsir.callback.Callback;
import com.eltavik.filemanager.R;

public class ErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }
}

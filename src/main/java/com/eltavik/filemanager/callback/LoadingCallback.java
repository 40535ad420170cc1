/*
 * LoadSir state view that shows the loading layout while work runs.
 */
package com.eltavik.filemanager.callback;

import com.kingja.loadsir.callback.Callback;
import com.eltavik.filemanager.R;

public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }
}

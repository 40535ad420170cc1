/*
 * Adapters call this on a row tap, passing the holder, the adapter's type and the position.
 */
package com.eltavik.filemanager.base;

import android.support.v7.widget.RecyclerView;

public interface OnTypeOfOnClickListener {
    void onTypeOfOnClick(RecyclerView.ViewHolder holder, int type, int position);
}

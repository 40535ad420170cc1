package com.eltavik.filemanager.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A thin line (the theme's list divider) under each row of a vertical list.
 */
public class SimpleDividerDecoration extends DividerItemDecoration {

    public SimpleDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}

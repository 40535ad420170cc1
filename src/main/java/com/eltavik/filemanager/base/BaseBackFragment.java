/*
 * Base for pages pushed on top of others: initToolbarNav gives the toolbar a back arrow that pops
 * this page off the fragment stack, and onDestroyView releases a view binding a subclass has
 * stored.
 */
package com.eltavik.filemanager.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.eltavik.filemanager.R;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * A page opened on top of a main page: its toolbar's navigation icon goes back.
 */
public class BaseBackFragment extends SupportFragment {

    protected Unbinder unbinder;

    protected void initToolbarNav(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the subclass bound nothing, so unbinding is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

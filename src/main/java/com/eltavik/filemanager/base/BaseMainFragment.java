/*
 * Base for drawer pages: initToolbarNav sets the title and a menu icon that opens the host's
 * drawer, and onDestroyView releases the subclass's stored view binding.
 */
package com.eltavik.filemanager.base;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

import com.eltavik.filemanager.R;

/**
 * A main page reached from the drawer: its toolbar's navigation icon opens the drawer.
 */
public class BaseMainFragment extends SupportFragment {

    protected Unbinder unbinder;

    protected void initToolbarNav(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on every click in the host activity's views; the host layout must hold
                // R.id.drawer_layout, as MainActivity's does, or the lookup gives null.
                DrawerLayout drawer = _mActivity.findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

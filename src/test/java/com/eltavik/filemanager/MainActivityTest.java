/*
 * Drives MainActivity's navigation drawer: switching to the storage page and back with the back
 * key, and opening settings, checking along the way which drawer item is checked and whether the
 * ad row shows.
 */
package com.eltavik.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.eltavik.filemanager.fragment.AnalyzeFragment;
import com.eltavik.filemanager.fragment.ExternalStorageFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void drawerSwitchesToStorageAndBackReturnsToAnalysis() {
        MainActivity activity = startMain();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(activity.getTopFragment() instanceof AnalyzeFragment);
        assertEquals(R.id.nav_analyze, nav.getCheckedItem().getItemId());

        // The toolbar's navigation icon starts opening the drawer.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // A one-element array lets the anonymous listener record the drawer's latest state; it
        // stays idle unless the drawer starts to move.
        final int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        Toolbar toolbar = activity.getTopFragment().getView().findViewById(R.id.toolbar);
        // The first ImageButton in the toolbar is taken as its navigation button; performClick
        // runs no idle, so the drawer is still settling rather than open.
        findOfType(toolbar, ImageButton.class).performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);

        nav.getMenu().performIdentifierAction(R.id.nav_external, 0);
        idle();
        assertTrue(activity.getTopFragment() instanceof ExternalStorageFragment);
        assertEquals(R.id.nav_external, nav.getCheckedItem().getItemId());
        // The ad row is hidden on the storage page and shown again once back returns to the
        // analysis page.
        assertEquals(View.GONE, activity.getMainAdLl().getVisibility());

        activity.onBackPressed();
        idle();
        assertTrue(activity.getTopFragment() instanceof AnalyzeFragment);
        assertEquals(R.id.nav_analyze, nav.getCheckedItem().getItemId());
        assertEquals(View.VISIBLE, activity.getMainAdLl().getVisibility());
    }

    @Test
    public void drawerOpensSettings() {
        MainActivity activity = startMain();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // The started intent is read from the activity shadow right after the menu action, without
        // idle.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }
}

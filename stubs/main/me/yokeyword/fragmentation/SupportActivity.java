/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation) written for this project;
 * it is not the library's code. It covers SupportActivity only as far as this app uses it:
 * loadRootFragment, start (STANDARD / SINGLETOP), pop, popTo, getTopFragment, findFragment,
 * onBackPressed / onBackPressedSupport, and (for SupportFragment) startWithPop. The page stack is
 * a real fragment stack on the support FragmentManager.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a stack of SupportFragment pages in one container.
 *
 * <p>The root page is added without a back stack entry. Every start hides the current top page
 * and adds the new page to the container in one transaction that goes on the back stack, so a pop
 * (popBackStackImmediate) removes the top page and shows the one below again. Transactions are
 * executed before the methods return. The stack order is the order in which the pages were added
 * to the FragmentManager.
 */
public class SupportActivity extends AppCompatActivity {

    private static final String KEY_CONTAINER_ID = "me.yokeyword.fragmentation.standin.CONTAINER_ID";

    private int mContainerId;
    private int mVisibleHold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID, 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    /** Adds the root page into the container, with no back stack entry. */
    public void loadRootFragment(int containerId, SupportFragment rootFragment) {
        mContainerId = containerId;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, rootFragment, rootFragment.getClass().getName());
        if (fm.isStateSaved()) {
            ft.commitNowAllowingStateLoss();
        } else {
            ft.commitNow();
        }
    }

    /** Starts a new page on top of the stack. */
    public void start(SupportFragment toFragment) {
        start(toFragment, SupportFragment.STANDARD);
    }

    /**
     * Starts a new page on top of the stack. With SINGLETOP nothing is added when the page on top
     * is already of toFragment's class.
     */
    public void start(SupportFragment toFragment, int launchMode) {
        if (toFragment == null) {
            throw new NullPointerException("toFragment == null");
        }
        SupportFragment top = getTopFragment();
        if (launchMode == SupportFragment.SINGLETOP && top != null
                && top.getClass() == toFragment.getClass()) {
            return;
        }
        int containerId = top != null && top.getId() != 0 ? top.getId() : mContainerId;
        if (containerId == 0) {
            throw new IllegalStateException("loadRootFragment() must be called before start()");
        }
        String tag = toFragment.getClass().getName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (top != null) {
            ft.hide(top);
        }
        ft.add(containerId, toFragment, tag);
        ft.addToBackStack(tag);
        if (fm.isStateSaved()) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        fm.executePendingTransactions();
    }

    /** Pops the top page; the page below is shown again. The root page is never popped. */
    public void pop() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }

    /**
     * Pops every page above the newest page of the given class, and that page too when
     * includeTargetFragment is true. Does nothing when no page of that class is in the stack.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        List<SupportFragment> pages = getStackPages();
        int index = -1;
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getClass() == targetFragmentClass) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        popPagesDownTo(includeTargetFragment ? index : index + 1);
    }

    /** The page on top of the stack, or null when the stack is empty. */
    public SupportFragment getTopFragment() {
        List<SupportFragment> pages = getStackPages();
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** The newest page of the given class in the stack, or null. */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        List<SupportFragment> pages = getStackPages();
        for (int i = pages.size() - 1; i >= 0; i--) {
            SupportFragment page = pages.get(i);
            if (page.getClass() == fragmentClass) {
                return fragmentClass.cast(page);
            }
        }
        return null;
    }

    /** The top page gets the back press first; when it does not consume it, onBackPressedSupport runs. */
    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /** Pops when more than one page is in the stack, otherwise finishes the activity. */
    public void onBackPressedSupport() {
        if (getStackPages().size() > 1 && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            finish();
        }
    }

    // ---- package private helpers ----

    /** Pops fromFragment (and anything above it), then starts toFragment. */
    void startWithPop(SupportFragment fromFragment, SupportFragment toFragment) {
        List<SupportFragment> pages = getStackPages();
        int index = pages.indexOf(fromFragment);
        boolean replacedRoot = false;
        // The page revealed by the pop is hidden again right away, so it must not get
        // onSupportVisible in between.
        mVisibleHold++;
        try {
            if (index == 0) {
                // The root page has no back stack entry: the new page takes its place as root.
                popPagesDownTo(1);
                int containerId = fromFragment.getId() != 0 ? fromFragment.getId() : mContainerId;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fromFragment);
                ft.add(containerId, toFragment, toFragment.getClass().getName());
                if (fm.isStateSaved()) {
                    ft.commitNowAllowingStateLoss();
                } else {
                    ft.commitNow();
                }
                replacedRoot = true;
            } else if (index > 0) {
                popPagesDownTo(index);
            }
        } finally {
            mVisibleHold--;
        }
        try {
            if (!replacedRoot) {
                start(toFragment);
            }
        } finally {
            refreshPagesVisibility();
        }
    }

    boolean isSupportVisibleHeld() {
        return mVisibleHold > 0;
    }

    /** The pages of the stack, bottom first. */
    List<SupportFragment> getStackPages() {
        List<Fragment> added = getSupportFragmentManager().getFragments();
        List<SupportFragment> pages = new ArrayList<SupportFragment>();
        for (Fragment fragment : added) {
            if (fragment instanceof SupportFragment && !fragment.isRemoving()
                    && (mContainerId == 0 || fragment.getId() == mContainerId)) {
                pages.add((SupportFragment) fragment);
            }
        }
        return pages;
    }

    /** Pops pages until only keepCount remain (or nothing more can be popped). */
    private void popPagesDownTo(int keepCount) {
        FragmentManager fm = getSupportFragmentManager();
        // Pages revealed between the pops are not the final top: hold their visible hook.
        mVisibleHold++;
        try {
            while (getStackPages().size() > keepCount && fm.getBackStackEntryCount() > 0) {
                if (!fm.popBackStackImmediate()) {
                    break;
                }
            }
        } finally {
            mVisibleHold--;
        }
        if (mVisibleHold == 0) {
            refreshPagesVisibility();
        }
    }

    private void refreshPagesVisibility() {
        for (SupportFragment page : getStackPages()) {
            page.updateSupportVisibility();
        }
    }
}

/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation) written for this project;
 * it is not the library's code. It covers SupportFragment only as far as this app uses it: the
 * launch mode constants STANDARD and SINGLETOP, the _mActivity field, start / startWithPop / pop
 * (delegating to SupportActivity), the onSupportVisible / onSupportInvisible hooks and
 * onBackPressedSupport.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * A page of the SupportActivity's fragment stack.
 *
 * <p>onSupportVisible is called each time the page becomes the visible top page: after it is
 * resumed while shown, and again when it is shown after the page above it was popped.
 * onSupportInvisible is called when it stops being that: it is hidden because another page was
 * started on top, it is paused, or it is popped. The two calls always alternate, starting with
 * onSupportVisible.
 */
public class SupportFragment extends Fragment {

    /** Launch mode: always add a new page. */
    public static final int STANDARD = 0;
    /** Launch mode: do nothing when the page on top is already of the same class. */
    public static final int SINGLETOP = 1;

    protected SupportActivity _mActivity;

    private boolean mSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        } else if (getActivity() instanceof SupportActivity) {
            _mActivity = (SupportActivity) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisibility();
    }

    @Override
    public void onDestroyView() {
        // A page whose view goes away is no longer visible, whatever the order of the callbacks.
        dispatchSupportVisibility(false);
        super.onDestroyView();
    }

    /** Called each time this page comes to the top and is visible. */
    public void onSupportVisible() {
    }

    /** Called when this page stops being the visible top page. */
    public void onSupportInvisible() {
    }

    /**
     * Gets the back press before the activity does.
     *
     * @return true when the page consumed the back press
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Starts a new page on top of the stack. */
    public void start(SupportFragment toFragment) {
        requireSupportActivity().start(toFragment);
    }

    /** Starts a new page on top of the stack with the given launch mode (STANDARD or SINGLETOP). */
    public void start(SupportFragment toFragment, int launchMode) {
        requireSupportActivity().start(toFragment, launchMode);
    }

    /** Pops this page, then starts the new one. */
    public void startWithPop(SupportFragment toFragment) {
        requireSupportActivity().startWithPop(this, toFragment);
    }

    /** Pops the top page of the stack. */
    public void pop() {
        requireSupportActivity().pop();
    }

    private SupportActivity requireSupportActivity() {
        if (_mActivity == null) {
            throw new IllegalStateException(getClass().getName()
                    + " is not attached to a me.yokeyword.fragmentation.SupportActivity");
        }
        return _mActivity;
    }

    // ---- visibility bookkeeping (package private, used by SupportActivity) ----

    boolean isSupportVisibleNow() {
        return mSupportVisible;
    }

    /** Recomputes whether this page should be visible and calls the matching hook on a change. */
    void updateSupportVisibility() {
        dispatchSupportVisibility(canBeSupportVisible());
    }

    private boolean canBeSupportVisible() {
        if (!isResumed() || isHidden() || isRemoving() || isDetached()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mSupportVisible;
        }
        if (parent != null) {
            return parent.isResumed() && !parent.isHidden();
        }
        return true;
    }

    private void dispatchSupportVisibility(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        if (visible && _mActivity != null && _mActivity.isSupportVisibleHeld()) {
            // The activity is in the middle of a multi-page operation; it re-checks afterwards.
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // Child pages follow their parent's visibility.
        if (isAdded()) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisibility();
                }
            }
        }
    }
}

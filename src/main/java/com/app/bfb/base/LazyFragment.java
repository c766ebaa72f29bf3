package com.app.bfb.base;

/**
 * A page of a ViewPager that loads its data only once it is shown: subclasses call
 * {@link #lazyLoad()} when their view is created and it is called again each time the page
 * becomes visible; lazyLoad checks {@link #visible} and its own "view created / loaded" flags.
 */
public abstract class LazyFragment extends BaseFragment {
    /** The page is the one the user sees. */
    protected boolean visible;
    /** The view has been created (subclasses set it in onCreateView). */
    protected boolean dataLoaded;
    /** The data has been fetched (set by subclasses); no fetch when the page is shown again. */
    protected boolean needRefresh;

    public abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // hosts that never set a user-visible hint (or resume only the current page)
        if (!visible && getUserVisibleHint() && !isHidden()) {
            visible = true;
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden && getUserVisibleHint();
        if (visible) {
            lazyLoad();
        }
    }
}

package com.caldevik.bp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A fragment of a ViewPager that loads its data only when it is first shown to the user.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    /** Whether the page is the one shown now. */
    protected boolean isUserVisible;
    private boolean prepared;
    private boolean firstVisible = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepared = true;
        isUserVisible = getUserVisibleHint();
        dispatchFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        dispatchFirstVisible();
    }

    private void dispatchFirstVisible() {
        if (prepared && isUserVisible && firstVisible) {
            firstVisible = false;
            onFirstUserVisible();
        }
    }

    /** Called once, the first time the page is shown. */
    public abstract void onFirstUserVisible();
}

package com.eldero.android.product.base.column.interfaceClass;

import com.eldero.android.product.base.column.fragment.BackHandledFragment;

/**
 * Implemented by the activities that host BackHandledFragments: the fragment that wants the back
 * key registers itself, and asks the host to hide or show its bottom bar.
 */
public interface BackHandledInterface {
    /**
     * Called by a fragment to register itself as the one the host passes the back key to.
     */
    void setSelectedFragment(BackHandledFragment selectedFragment);

    void notifyHomeBottomShow(BackHandledFragment selectedFragment);

    void notifyHomeBottomHide(BackHandledFragment selectedFragment);
}

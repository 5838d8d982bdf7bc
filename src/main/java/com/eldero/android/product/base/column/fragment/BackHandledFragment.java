package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.eldero.android.product.base.column.interfaceClass.BackHandledInterface;

/**
 * A fragment that can consume the back key; its host activity (a BackHandledInterface) is kept in
 * mBackHandledInterface when it attaches.
 */
public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host is not a BackHandledInterface, so subclasses must check before
        // using it.
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    /**
     * @return true when the fragment consumed the back key
     */
    public abstract boolean onBackPressed();
}

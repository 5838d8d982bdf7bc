package com.eldero.android.product.base.reader.control.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

/**
 * The e-journal shelf; its ReaderHandler receives download progress through MyApplication.
 */
public class ReaderShelfFragment extends Fragment {

	public static class ReaderHandler extends Handler {
	}
}

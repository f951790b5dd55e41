package com.zensalin.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the pages: the same log and toast helpers as BaseActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * Delegates to BaseActivity, so pages and screens log and toast identically.
     */
    public static void showLog(String msg) {
        BaseActivity.showLog(msg);
    }

    public static void showToast(String msg) {
        BaseActivity.showToast(msg);
    }
}

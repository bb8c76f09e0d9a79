package com.zalnenix.keyboard.ui.fragment;

import android.support.v4.app.Fragment;

import com.zalnenix.keyboard.ui.BaseActivity;

/**
 * Parent of the main tabs. The toolbar (toolbar, toolbar_title, save) belongs to the host
 * activity, so the title calls are passed on to its BaseActivity methods.
 */
public class BaseFragment extends Fragment {

    /**
     * Must be called before initToolBar. mTitle is a string resource id, and 0 makes initToolBar
     * do nothing.
     */
    public void setmTitle(int mTitle, boolean flag, boolean buttonflag) {
        ((BaseActivity) getActivity()).setmTitle(mTitle, flag, buttonflag);
    }

    /**
     * Initialize the host activity's ToolBar
     */
    public void initToolBar() {
        ((BaseActivity) getActivity()).initToolBar();
    }
}

package com.zalnenix.keyboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalnenix.keyboard.enitity.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over tabs: each page is the tab's fragment, titled with the tab's title for the indicator.
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

    private List<TabItem> mTabs = new ArrayList<TabItem>();

    public TabPageIndicatorAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabs(List<TabItem> tabs) {
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    @Override
    public int getCount() {
        return mTabs == null ? 0 : mTabs.size();
    }

    /**
     * On notifyDataSetChanged every page is detached and attached again, so its fragment resumes
     * and reloads its list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

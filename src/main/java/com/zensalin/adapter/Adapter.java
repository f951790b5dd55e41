/*
 * Feeds a ViewPager with a fixed list of fragments, one page per entry, and reads each page title
 * from a second list at the same index.
 */
package com.zensalin.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments; titles are index-aligned with the fragments.
 */
public class Adapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    private List<String> list_Title;

    /**
     * Both lists are kept as given. The title list needs at least as many entries as the fragment
     * list, or getPageTitle throws for the later pages.
     */
    public Adapter(FragmentManager fm, List<Fragment> list, List<String> list_Title) {
        super(fm);
        this.list = list;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_Title.get(position);
    }
}

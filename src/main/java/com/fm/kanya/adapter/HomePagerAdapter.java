/*
 * Backs a tabbed ViewPager with a fragment list and a title list, both owned by the caller and
 * read by position, so they must keep the same length and order. With the resume-only-current
 * behavior, only the shown page is resumed.
 */
package com.fm.kanya.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of a tab bar: the fragments and their titles (both lists are the caller's, filled later). */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;

    public HomePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // ArrayList.get throws IndexOutOfBoundsException here if titles is shorter than fragments.
        return titles.get(position);
    }
}

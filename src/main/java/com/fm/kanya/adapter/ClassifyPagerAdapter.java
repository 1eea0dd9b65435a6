/*
 * Serves a ViewPager2 from a list of fragments the caller owns. createFragment returns the stored
 * instance at each position and the count follows the list, so the caller must notify after
 * changing it.
 */
package com.fm.kanya.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** ViewPager2 pages over a list of fragments the caller fills (and then notifies). */
public class ClassifyPagerAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments;

    public ClassifyPagerAdapter(@NonNull Fragment fragment, ArrayList<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

/*
 * Feeds a ViewPager one page per fragment in the given list, in list order, while
 * FragmentStatePagerAdapter saves and may destroy the state of pages that are out of view.
 */
package com.alrario.kuai.person.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PersonInfoAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public PersonInfoAdapter(FragmentManager fm,List<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the list's own instance for this position.
        return fragments.get(position);
    }

}

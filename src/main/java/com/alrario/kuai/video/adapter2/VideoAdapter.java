/*
 * Feeds a lazily loading fragment pager with one page per title, taking each page's fragment from
 * a parallel list at the same index. The page count comes from titles alone, so a null title list
 * gives zero pages, and fragments must hold at least as many entries as titles.
 */
package com.alrario.kuai.video.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.alrario.kuai.widget.lazyload.LazyFragmentPagerAdapter;

import java.util.List;

public class VideoAdapter extends LazyFragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    // Delegates to the typed fragment lookup below.
    @Override
    protected Object getItem(ViewGroup container, int position) {
        return getFragment(container, position);
    }

    public VideoAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    protected  Fragment getFragment(ViewGroup container, int position) {
        return fragments.get(position);
    }
}

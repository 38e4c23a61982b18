/*
 * Feeds a lazy-loading view pager from two parallel lists fixed at construction: fragments gives
 * the page count and each page's fragment, and titles gives the tab text at the same index.
 */
package com.alrario.kuai.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.alrario.kuai.widget.lazyload.LazyFragmentPagerAdapter;

import java.util.List;

public class NewsAdapter extends LazyFragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    /**
     * Hands back the prebuilt fragment at this index; no fragment is created here.
     */
    @Override
    protected Object getItem(ViewGroup container, int position) {
        return getFragment(container, position);
    }

    public NewsAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Empty and without a super call, so a page leaving the pager runs no code here and its
     * fragment stays in the fragments list.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * titles must hold at least as many entries as fragments, since getCount comes from fragments;
     * a shorter list throws IndexOutOfBoundsException for the missing positions.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }

    protected Fragment getFragment(ViewGroup container, int position) {
        return fragments == null ? null : fragments.get(position);
    }
}

/*
 * Manages ViewPager pages as fragments tagged by container id and position, and queues every
 * attach, add and detach into one transaction that finishUpdate commits at the end of each pager
 * pass. instantiateItem attaches again a fragment the manager still holds under its tag, or makes
 * a new one with getItem. A new LazyLoadListener fragment that isn't on the current page is parked
 * in lazyItems instead of being added. setPrimaryItem adds a parked fragment once its position
 * becomes primary, and destroyItem forgets a parked fragment but detaches an added one, so it can
 * be found again by its tag.
 */
package com.alrario.kuai.widget.lazyload;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter. A fragment marked with LazyLoadListener is added only when its page
 * becomes the current one, not when it is created as a neighbour.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Shared by every call of one pager pass; beginTransaction makes it on first need, and
     * finishUpdate sets it back to null after the commit.
     */
    private FragmentTransaction transaction;
    // 已创建但还没加入的懒加载页
    private final SparseArray<Object> lazyItems = new SparseArray<>();

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    protected abstract Object getItem(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentManager.findFragmentByTag(makeName(container, position));
        if (fragment != null) {
            beginTransaction().attach(fragment);
        } else {
            fragment = (Fragment) getItem(container, position);
            // The cast assumes the container is a ViewPager; a lazy fragment that is on the
            // current page is added at once.
            if (fragment instanceof LazyLoadListener && position != ((ViewPager) container).getCurrentItem()) {
                lazyItems.put(position, fragment);
            } else {
                beginTransaction().add(container.getId(), fragment, makeName(container, position));
            }
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Same-instance check; removing the entry first keeps a later setPrimaryItem call for the
        // same page from adding it twice.
        if (object != null && lazyItems.get(position) == object) {
            lazyItems.remove(position);
            beginTransaction().add(container.getId(), (Fragment) object, makeName(container, position));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A parked page was never added, so there is nothing to detach.
        if (lazyItems.get(position) == object) {
            lazyItems.remove(position);
        } else {
            beginTransaction().detach((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Runs the queued operations at once rather than on a later message, and doesn't throw
            // if the activity's state was already saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A parked fragment has no view yet, so it matches no child view until setPrimaryItem adds
        // it.
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction beginTransaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    private static String makeName(ViewGroup container, int position) {
        // For example, container id 7 and position 2 give android:switcher:7:2, the key
        // instantiateItem looks fragments up by.
        return "android:switcher:" + container.getId() + ":" + position;
    }

    /**
     * Marks a page fragment that is to be loaded lazily.
     */
    public interface LazyLoadListener {
    }
}

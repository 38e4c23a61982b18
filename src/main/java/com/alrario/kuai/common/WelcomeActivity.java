/*
 * Shows a four-page parallax welcome carousel of drawable images. It moves on to SplashActivity
 * when the user drags on the last page without changing page. initViews stores the activity as
 * context and sets two preference flags. initData builds a PagerAdapter over welcomeImageIds and
 * registers a scroll-state listener. That listener uses ignoreNextIdle to tell a drag that moves
 * the pager apart from one that stays put on the last page; only the second kind starts
 * SplashActivity and finishes this activity.
 */
package com.alrario.kuai.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.ybq.parallaxviewpager.Mode;
import com.github.ybq.parallaxviewpager.ParallaxViewPager;
import com.alrario.kuai.R;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.utils.PreferenceHelper;

public class WelcomeActivity extends BaseActivity {

    /**
     * Assigned in initViews and read by the adapter's Glide call and by the listener's Intent.
     * initViews must therefore run before the first page is instantiated.
     */
    private Context context;

    @BindView(R.id.welcome_view_pager)
    ParallaxViewPager viewPager;

    /**
     * One page per entry. getCount returns this array's length, so adding a drawable adds a page
     * and moves the last index that opens the splash screen.
     */
    private int[] welcomeImageIds = {R.drawable.welcome_2, R.drawable.welcome_3, R.drawable.welcome_4, R.drawable.welcome_5};
    /**
     * Starts false. It is false only between the start of a drag and the next settle or idle.
     */
    private boolean ignoreNextIdle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        context = this;

        // Both flags are written as true each time the views are set up.
        PreferenceHelper.getInstance(context).putBoolean("is_first_use", true);

        PreferenceHelper.getInstance(context).putBoolean("is_first_open", true);
    }

    @Override
    protected void initData() {

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return welcomeImageIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent and then added with MATCH_PARENT sizes, so each page
                // fills the pager. The root itself is returned as the page key, and
                // isViewFromObject matches it by identity.
                View root = View.inflate(container.getContext(), R.layout.welcome_pager_item, null);
                ImageView imgView = (ImageView) root.findViewById(R.id.item_img);
                // position is below getCount(), so it stays within welcomeImageIds.
                Glide.with(context).load(welcomeImageIds[position]).into(imgView);
                container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return root;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same root view that instantiateItem returned for this page.
                container.removeView((View) object);
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.setMode(Mode.RIGHT_OVERLAY);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With four pages, take a drag on page 3 that cannot move further. The states go
                // DRAGGING then IDLE, with ignoreNextIdle false and currentItem 3, so
                // SplashActivity opens. A swipe from page 2 to page 3 goes DRAGGING, SETTLING,
                // IDLE instead. The flag is true at IDLE, so the screen stays.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // A drag on the last page that settles without moving opens the splash screen
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !ignoreNextIdle) {
                            Intent intent = new Intent(context, SplashActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        // Set after every idle, so a repeated idle with no new drag cannot launch
                        // the splash screen again.
                        ignoreNextIdle = true;
                        break;
                    // A new drag clears ignoreNextIdle. If the pager goes idle without settling in
                    // between, the drag did not move the page.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        ignoreNextIdle = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Settling means the page is moving. The idle that follows ends a page
                        // change, not a drag that stayed in place.
                        ignoreNextIdle = true;
                        break;
                }
            }
        });

    }

    @Override
    protected void initEvents() {
    }
}

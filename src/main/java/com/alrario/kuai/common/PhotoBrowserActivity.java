/*
 * Shows a swipeable, zoomable gallery of image URLs passed in the launching Intent and lets the
 * user save the image on screen. initViews reads the URL list and the starting URL and sizes
 * pageStates, which initData then uses. initData builds one PhotoView per page, loads it with
 * Glide and records in pageStates which pages hold a loaded image. A page-change listener reads
 * pageStates to show or hide the spinning indicator in centerIv and to update the "n/total"
 * counter. The save button downloads the current URL again with OkGo, and onDestroy cancels that
 * request by its tag.
 */
package com.alrario.kuai.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.alrario.kuai.R;
import com.alrario.kuai.callback.SaveImageCallback;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.utils.ImageUtils;
import com.alrario.kuai.widget.ViewPagerFix;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 图片预览
 */

public class PhotoBrowserActivity extends BaseActivity {

    /**
     * These view fields are assigned by PhotoBrowserActivity_ViewBinding, so they must stay
     * non-private and keep their ids.
     */
    @BindView(R.id.pager)
    ViewPagerFix viewPager;
    @BindView(R.id.crossIv)
    ImageView crossIv;
    @BindView(R.id.photoOrderTv)
    TextView photoOrderTv;
    @BindView(R.id.saveTv)
    TextView saveTv;
    /**
     * Shared by every page: it shows either the rotating loading drawable or the load_error
     * drawable over the pager.
     */
    @BindView(R.id.centerIv)
    ImageView centerIv;

    private String currentImageUrl = ""; //当前图片
    /**
     * Starts empty so getCount returns 0 before the Intent is read.
     */
    private String[] imageUrls = new String[0]; //图片url

    /**
     * Holds the one running rotation; it is replaced in showLoading and ended before centerIv is
     * hidden or switched to the error image.
     */
    private ObjectAnimator animator;
    /**
     * pageStates[i] == i means page i has a loaded image, and -1 means it has not; -1 can never
     * equal an index, so the check works for page 0 too.
     */
    private int[] pageStates = null;
    /**
     * -1 until initData picks the starting page; Glide callbacks compare their page against it.
     */
    private int currentPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_browser;
    }

    @Override
    protected void initViews() {
        // Reads the Intent extras "imageUrls" and "curImageUrl"; the caller must supply both keys
        // for the starting page to be found.
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        currentImageUrl = getIntent().getStringExtra("curImageUrl");
        // One slot per URL, all set to -1 (not loaded) by resetPageStates.
        pageStates = new int[imageUrls.length];
        resetPageStates();
    }

    @Override
    protected void initData() {
        // 设置 viewpager 中页面之间的间距
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView photoView = null;
                // For a null or empty URL no view is created or added, and null is returned as the
                // page key.
                if (imageUrls[position] != null && !"".equals(imageUrls[position])) {
                    photoView = new PhotoView(PhotoBrowserActivity.this);
                    photoView.setZoomable(true);  // 开启图片缩放
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Loads at the image's own size with the source cached on disk and no fade, so
                    // zooming works on full-resolution pixels.
                    Glide.with(PhotoBrowserActivity.this).load(imageUrls[position]).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(
                            DiskCacheStrategy.SOURCE).fitCenter().dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception exception, String model, Target<GlideDrawable> target,
                                        boolean isFirstResource) {
                                    // position is fixed per page. Neighbouring pages load
                                    // offscreen, so only the page on screen may hide the spinner
                                    // or show the error.
                                    if (position == currentPosition) {
                                        hideLoading();
                                        showLoadError();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                        boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Marked even when the page is offscreen, so swiping to it
                                    // later finds it loaded and shows no spinner.
                                    markPageLoaded(position);
                                    if (position == currentPosition) {
                                        hideLoading();
                                    }
                                    // Returning false lets Glide go on to place the drawable into
                                    // photoView.
                                    return false;
                                }

                            }).into(photoView);
                    container.addView(photoView);
                }
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // When the pager drops an offscreen page its image is gone, so the page is marked
                // unloaded and the spinner will show again when it is re-created.
                markPageUnloaded(position);
                container.removeView((View) object);
            }
        });
        // Falls back to page 0 when curImageUrl is missing or not in the list.
        currentPosition = findCurrentPosition() == -1 ? 0 : findCurrentPosition();
        viewPager.setCurrentItem(currentPosition);
        viewPager.setTag(currentPosition);
        // A page that has already loaded skips the spinner; otherwise it spins until that page's
        // Glide listener hides it.
        if (pageStates[currentPosition] != currentPosition) { //判断是否已加载
            showLoading();
        }
        // Counter is 1-based: with 5 URLs and position 0 this shows "1/5".
        photoOrderTv.setText(currentPosition + 1 + "/" + imageUrls.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Chooses spinner or no spinner from pageStates before currentPosition moves, so a
                // late callback for the old page no longer matches.
                if (pageStates[position] != position) { //判断是否已加载
                    showLoading();
                } else {
                    hideLoading();
                }
                // Must be updated here because downloadAndSave and the Glide listeners read it.
                currentPosition = position;
                photoOrderTv.setText(position + 1 + "/" + imageUrls.length);
                // 设置当前预览图片
                viewPager.setTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Returns the index of the first URL equal to currentImageUrl, so with duplicate URLs the
     * first copy wins; returns -1 if either value is null or there is no match.
     */
    private int findCurrentPosition() {
        if (imageUrls != null) {
            if (currentImageUrl != null) {
                for (int i = 0; i < imageUrls.length; i++) {
                    if (currentImageUrl.equals(imageUrls[i])) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @OnClick({R.id.crossIv, R.id.saveTv})
    public void onViewClicked(View view) {
        // crossIv closes the browser; saveTv downloads and saves the current image.
        switch (view.getId()) {
            case R.id.crossIv:
                finish();
                break;
            case R.id.saveTv:
                downloadAndSave();
                break;
        }
    }

    /**
     * Shows centerIv with the loading image and spins it: rotation goes 0 to 360 degrees every
     * 2000 ms, repeating.
     */
    private void showLoading() {
        centerIv.setVisibility(View.VISIBLE);
        centerIv.setImageResource(R.drawable.loading);
        // A new animator each call, so the last one is ended first; hideLoading and showLoadError
        // end it too. One full turn every 2s, repeating without end.
        if (animator != null) {
            animator.end();
        }
        animator = ObjectAnimator.ofFloat(centerIv, "rotation", 0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * Ends the rotation before hiding centerIv so no animator keeps running on a gone view.
     */
    private void hideLoading() {
        if (animator != null) {
            animator.end();
        }
        cancelAnimation();
        centerIv.setVisibility(View.GONE);
    }

    /**
     * Stops the spin first so the error image is not left rotating.
     */
    private void showLoadError() {
        if (animator != null) {
            animator.end();
        }
        centerIv.setVisibility(View.VISIBLE);
        cancelAnimation();
        centerIv.setImageResource(R.drawable.load_error);
    }

    /**
     * Cancels any view Animation on centerIv, which is separate from the ObjectAnimator ended by
     * the callers.
     */
    private void cancelAnimation() {
        if (centerIv.getAnimation() != null) {
            centerIv.getAnimation().cancel();
        }
    }

    /**
     * 标记已加载
     */
    private void markPageLoaded(int position) {
        // Storing the index itself is the "loaded" mark read in initData and onPageSelected.
        pageStates[position] = position;
    }

    /**
     * 标记未加载
     */
    private void markPageUnloaded(int position) {
        // -1 is the "not loaded" mark, since no page index is negative.
        pageStates[position] = -1;
    }

    /**
     * 重置所有未加载
     */
    private void resetPageStates() {
        // Sets every page to not loaded.
        for (int i = 0; i < pageStates.length; i++) {
            pageStates[i] = -1;
        }
    }


    /**
     * 保存当前正在显示的图片
     */
    private void saveCurrentImage() {
        // Finds the view tagged with the current item and casts its first child and drawable; any
        // failure in these casts is caught and reported as a failed save.
        ViewGroup currentView = (ViewGroup) viewPager.findViewWithTag(viewPager.getCurrentItem());
        if (currentView != null) {
            PhotoView photoView = (PhotoView) currentView.getChildAt(0);
            if (photoView != null) {
                try {
                    GlideBitmapDrawable glideBitmapDrawable = (GlideBitmapDrawable) photoView.getDrawable();
                    if (glideBitmapDrawable != null) {
                        Bitmap bitmap = glideBitmapDrawable.getBitmap();
                        if (bitmap != null) {
                            // Here onSaved carries the saved path and reports success, while
                            // onFailed reports failure.
                            ImageUtils.saveImage(PhotoBrowserActivity.this,
                                    bitmap, new SaveImageCallback() {
                                        @Override
                                        public void onSaved(final String path) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("图片成功保存到:" + path);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("保存失败");
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败");
                }
            }
        }
    }

    private void downloadAndSave() {
        // Fetches the current page's URL again over the network rather than using the shown
        // drawable; the request is tagged with this activity so onDestroy can cancel it.
        OkGo.get(imageUrls[currentPosition]).tag(this).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                ImageUtils.saveImage(PhotoBrowserActivity.this,
                        bitmap, new SaveImageCallback() {
                            // Same callback convention as above: onSaved means saved, with the
                            // path.
                            @Override
                            public void onSaved(final String path) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("图片成功保存到:" + path);
                                    }
                                });
                            }

                            @Override
                            public void onFailed() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("保存失败");
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network or decode failure gives the same toast as a failed write.
                showToast("保存失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the endless rotation and any pending download before the activity is torn down.
        if (animator != null) {
            animator.end();
        }
        cancelAnimation();
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}

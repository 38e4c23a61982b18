/*
 * Wraps Glide load chains that use the application context. Each chain pairs a URL or bundled
 * drawable with a placeholder/error drawable and a disk cache strategy. Several chains also apply
 * a circular crop that draws bitmaps from Glide's shared bitmap pool. The methods share no state
 * and can be called in any order.
 */
package com.alrario.kuai.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;

/**
 * Glide图片加载工具类
 */
public class GlideImageLoader {

    /**
     * 加载普通图片
     */
    public static void loadImage(String url, ImageView imageView) {
        // The application context means the request follows the application's lifecycle rather
        // than an activity's. DiskCacheStrategy.ALL caches both the downloaded source and the
        // transformed result.
        Glide.with(QLApplication.getContext())
                .load(url)
                .placeholder(R.drawable.huangchongtu1)
                .error(R.drawable.huangchongtu1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载头像图片
     */
    public static void loadAvatarImage(String url, ImageView imageView) {
        // SOURCE caches only the original download, so the image is decoded and resized again for
        // each target.
        Glide.with(QLApplication.getContext())
                .load(url)
                .placeholder(R.drawable.top_touxiang)
                .error(R.drawable.top_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * 加载图片，以huangchongtu2作为占位图和错误图
     */
    public static void loadCroppedImage(String url, ImageView imageView) {
        // RESULT caches only the center-cropped output, so each distinct target size gets its own
        // cache entry.
        Glide.with(QLApplication.getContext())
                .load(url)
                .placeholder(R.drawable.huangchongtu2)
                .error(R.drawable.huangchongtu2)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);

    }

    /**
     * 加载图片，以huangchongtu2作为占位图和错误图
     */
    public static void loadCroppedImageAlt(String url, ImageView imageView) {
        // Same chain as loadCroppedImage; a change to one is not carried over to the other.
        Glide.with(QLApplication.getContext())
                .load(url)
                .placeholder(R.drawable.huangchongtu2)
                .error(R.drawable.huangchongtu2)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    /**
     * 加载经过变换的头像图片到RoundedImageView
     */
    public static void loadRoundedImage(String url, RoundedImageView imageView) {
        // The circle crop produces an already round bitmap for the RoundedImageView; passing the
        // shared pool lets Glide reuse bitmaps.
        Glide.with(QLApplication.getContext())
                .load(url)
                .placeholder(R.drawable.top_touxiang)
                .error(R.drawable.top_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(QLApplication.getContext()).getBitmapPool())})
                .into(imageView);
    }

    /**
     * 加载经过变换的头像图片
     */
    public static void loadTransformedImage(String url, ImageView imageView) {
        // Same chain as loadRoundedImage, but it accepts any ImageView.
        Glide.with(QLApplication.getContext())
                .load(url)
                .placeholder(R.drawable.top_touxiang)
                .error(R.drawable.top_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(QLApplication.getContext()).getBitmapPool())})
                .into(imageView);
    }

    /**
     * 加载本地资源图片
     */
    public static void loadResourceImage(ImageView imageView) {
        // Integer.valueOf selects Glide's resource-id overload, so a bundled drawable goes through
        // the same circle crop as remote images.
        Glide.with(QLApplication.getContext())
                .load(Integer.valueOf(R.drawable.huangchongtu1))
                .placeholder(R.drawable.top_touxiang)
                .error(R.drawable.top_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(QLApplication.getContext()).getBitmapPool())})
                .into(imageView);
    }

    /**
     * 加载头像本地资源
     */
    public static void loadAvatarResource(ImageView circleImageView) {
        // Loads the default avatar drawable through Glide so that it is circle-cropped like remote
        // avatars.
        Glide.with(QLApplication.getContext())
                .load(Integer.valueOf(R.drawable.top_touxiang))
                .placeholder(R.drawable.top_touxiang)
                .error(R.drawable.top_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(QLApplication.getContext()).getBitmapPool())})
                .into(circleImageView);
    }

    /**
     * 加载占位图
     */
    public static void loadPlaceholderResource(ImageView circleImageView) {
        // The circle crop also applies to this placeholder drawable, so it displays as round.
        Glide.with(QLApplication.getContext())
                .load(Integer.valueOf(R.drawable.huangchongtu2))
                .placeholder(R.drawable.top_touxiang)
                .error(R.drawable.top_touxiang)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(QLApplication.getContext()).getBitmapPool())})
                .into(circleImageView);
    }
}

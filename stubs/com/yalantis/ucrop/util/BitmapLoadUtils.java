// Stand-in for uCrop's BitmapLoadUtils (com.yalantis.ucrop.util), which no registry serves.
package com.yalantis.ucrop.util;

import android.graphics.BitmapFactory;

public class BitmapLoadUtils {
    // 取 2 的幂次采样率，直到解码后的宽和高都不超过请求的尺寸
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outWidth / sampleSize > reqWidth || options.outHeight / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}

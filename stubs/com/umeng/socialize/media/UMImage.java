// Stand-in for Umeng share (com.umeng.socialize.media), which no registry serves: plain image holder.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final Object source;

    /**
     * Context ignored here, unlike Umeng.
     */
    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, File file) {
        source = file;
    }
}

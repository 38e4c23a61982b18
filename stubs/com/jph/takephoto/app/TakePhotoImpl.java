// Stand-in for TakePhoto 4.x (com.jph.takephoto), which no registry serves. There is no camera
// or gallery here: a pick hands back the picture file at the Uri the caller gives (no crop, no
// compression, so the compress path is the original); with no file there, the pick fails.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

public class TakePhotoImpl implements TakePhoto {
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri);
    }

    private void pick(Uri uri) {
        String path = uri.getPath();
        TResult result = TResult.of(new TImage(path, path));
        if (path != null && new File(path).isFile()) listener.takeSuccess(result);
        else listener.takeFail(result, "没有选到图片");
    }
}

// Stand-in for TakePhoto 4.x (com.jph.takephoto), which no registry serves. There is no camera
// here and the gallery is the phone's Pictures folder: a gallery pick takes its newest picture and
// writes it (uncropped) to the Uri the caller gives; a pick hands back the picture file at that Uri
// (no compression, so the compress path is the original); with no file there, the pick fails.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Results are never read here: a pick reports to the listener at once, inside the call, not
     * after a picker activity returns as in TakePhoto.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    /**
     * Options such as TakePhoto's own gallery or image correction are ignored.
     */
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        File newest = null;
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (int i = 0; pictures != null && i < pictures.length; i++) {
            if (pictures[i].isFile() && (newest == null || pictures[i].lastModified() >= newest.lastModified())) newest = pictures[i];
        }
        if (newest != null && outPutUri.getPath() != null) {
            try (InputStream in = new FileInputStream(newest); OutputStream out = new FileOutputStream(outPutUri.getPath())) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (IOException e) {
                listener.takeFail(TResult.of(new TImage(newest.getPath(), newest.getPath())), e.toString());
                return;
            }
        }
        pick(outPutUri);
    }

    private void pick(Uri uri) {
        String path = uri.getPath();
        TResult result = TResult.of(new TImage(path, path));
        if (path != null && new File(path).isFile()) listener.takeSuccess(result);
        else listener.takeFail(result, "没有选到图片");
    }
}

/*
 * Replaces the file-descriptor form of ImageDecoder's native create with the stream form: the
 * descriptor is wrapped in a FileInputStream and read through a 16384-byte buffer, with the other
 * arguments passed on unchanged.
 */
package com.alrario.kuai;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/** Robolectric's ImageDecoder lacks the file form that MediaStore's insertImage takes on Android 15: read the file as a stream. */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[16384], preferAnimation, src);
    }
}

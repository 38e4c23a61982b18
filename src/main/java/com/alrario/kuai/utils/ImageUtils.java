/*
 * Static helpers that convert images between Bitmap, Drawable, file and Base64 forms, shrink them
 * for memory or byte size, save them to storage and crop them. The sampling decoders read the
 * bounds first with inJustDecodeBounds, pick an inSampleSize, then decode again. The Base64
 * helpers return either a PNG data URI or a bare string, with or without line breaks, depending on
 * the method. The four save methods pick an external or internal directory from the storage state
 * and do the file work in a Runnable on TaskExecutor. They then add the file to MediaStore,
 * broadcast a media scan and report through SaveImageCallback.
 */
package com.alrario.kuai.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.alrario.kuai.QLApplication;
import com.alrario.kuai.callback.SaveImageCallback;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class ImageUtils
{
    /**
     * Expects a data URI such as "data:image/png;base64,<payload>" and decodes the second piece of
     * the comma split. A missing comma, a null string or bad Base64 throws and is caught, and
     * decodeByteArray returns null for bytes it can't read, so each of these cases ends with null.
     */
    public static Bitmap decodeBase64Bitmap(String base64)
    {
        Bitmap decodedByte = null;
        try
        {
            byte[] decoded = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return decodedByte;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT puts line breaks
     * into long output, so this string contains newlines where the one from imageFileToBase64 does
     * not.
     */
    public static String bitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return "data:image/png;base64," + base64;
    }

    /**
     * If the path cannot be decoded, decodeFile returns null and so does this method.
     */
    public static String imageFileToBase64(String file_path)
    {
        Bitmap bm = BitmapFactory.decodeFile(file_path);
        if (bm == null)
        {
            return null;
        }
        // 利用Base64将我们的字节数组outputstream转换成String
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try
        {
            // Closing a ByteArrayOutputStream has no effect, and toByteArray still works after it.
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        byte[] byteArray = baos.toByteArray();
        String avatar64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        return "data:image/png;base64," + avatar64;
    }

    /**
     * Decodes a resource through the application context in two passes: the first fills only
     * outWidth and outHeight, the second decodes with the chosen sample size.
     */
    public static Bitmap decodeSampledResource(int resId)
    {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeResource(QLApplication.getContext().getResources(), resId, options);
        // 计算压缩比例,如inSampleSize=4返回的图片仅为原始大小的1/4
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        int stdwidth = 480;
        int stdheight = 800;
        int inSampleSize = 1;
        // A landscape image wider than 480 is divided by width / 480, a portrait image taller than
        // 800 by height / 800, both truncated. A square image matches neither branch and stays at
        // 1. Example: 2000x1000 gives 4.16, so 4; 600x1200 gives 1.5, so 1.
        if (width > height && width > stdwidth)
        {
            inSampleSize = (int) (options.outWidth / (float) stdwidth);
        }
        else if (width < height && height > stdheight)
        {
            inSampleSize = (int) (options.outHeight / (float) stdheight);
        }

        // 设置计算得到的压缩比例
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        // 加载图片
        return BitmapFactory.decodeResource(QLApplication.getContext().getResources(), resId, options);
    }

    /**
     * The bitmap is JPEG-encoded at quality 100, and re-encoded at 80 when that is over 1024 KB.
     * Those bytes are decoded with a sample size chosen against a 512x512 box, and the result goes
     * through compressBitmapToLimit. Any transparency is lost, since JPEG has no alpha.
     */
    public static Bitmap drawableToCompressedBitmap(Drawable drawable)
    {
        Bitmap bitmap = drawableToBitmap(drawable);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer KB: 1,049,600 bytes is 1025 KB and triggers the quality-80 pass, while exactly
        // 1,048,576 bytes is 1024 KB and does not.
        if (baos.toByteArray().length / 1024 > 1024)
        {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeStream(bais, null, options);
        // 计算压缩比例,如inSampleSize=4返回的图片仅为原始大小的1/4
        options.inJustDecodeBounds = false;
        int stdwidth = 512;
        int stdheight = 512;
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        Log.i("ContentValues", width + "---------------" + height);
        // Same rule as decodeSampledResource with 512 both ways: 2048x1024 gives 2048 / 512 = 4,
        // 700x512 gives 1, and a square picture keeps 1 at any size.
        if (width > height && width > stdwidth)
        {
            inSampleSize = (int) (options.outWidth / (float) stdwidth);
        }
        else if (width < height && height > stdheight)
        {
            inSampleSize = (int) (options.outHeight / (float) stdheight);
        }
        // 设置计算得到的压缩比例
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        // A fresh stream over the same bytes is needed because the bounds pass has already
        // consumed the first one.
        ByteArrayInputStream bais1 = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap2 = BitmapFactory.decodeStream(bais1, null, options);
        return compressBitmapToLimit(bitmap2);
    }

    /**
     * The quality steps down by 10 from 90 until the JPEG is at most 200 KB. Integer division lets
     * through anything under 201 KB. After a pass at quality 0 the loop stops, keeping that JPEG.
     */
    public static Bitmap compressBitmapToLimit(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // When the quality-100 encoding is already within the limit, the loop is skipped. Example:
        // 500 KB at 100, 320 KB at 90, then 190 KB at 80 stops the loop with quality left at 70.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 90;
        // 逐步降低质量，直到不超过200KB
        while (baos.toByteArray().length / 1024 > 200 && quality >= 0)
        {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // Decoding the kept JPEG bytes means the returned bitmap carries that compression's
        // quality loss, while its pixel size matches the input.
        return BitmapFactory.decodeStream(bais, null, null);

    }

    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        // A drawable with no intrinsic size reports -1, and createBitmap throws
        // IllegalArgumentException for a width or height of zero or less.
        int width = drawable.getIntrinsicWidth();// 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // A non-opaque drawable gets ARGB_8888 to keep its alpha. An opaque one gets RGB_565,
        // which uses 2 bytes per pixel instead of 4.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;// 取drawable的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);// 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);// 建立对应bitmap的画布
        // draw() paints into the drawable's bounds, so they are set to cover the whole bitmap
        // first; with empty bounds nothing would be drawn.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);// 把drawable内容画到画布中
        return bitmap;
    }

    /**
     * Reads the raw file bytes with no re-encoding and returns them with no data URI prefix. If
     * the file cannot be read, the error is printed and null is returned.
     */
    public static String fileToBase64(String url)
    {
        InputStream in = null;
        byte[] data = null;
        // 读取图片字节数组
        try
        {
            in = new FileInputStream(url);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        // 对字节数组Base64编码
        // 返回Base64编码过的字节数组字符串
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Same two-pass decode as decodeSampledResource but from a file path, with the sample size
     * left to uCrop's calculateInSampleSize against 480x800. The final decodeFile returns null
     * when the file can't be decoded.
     */
    public static Bitmap decodeSampledFile(String url)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(url, options);
    }

    /**
     * The result is a bare Base64 string with line breaks and no data URI prefix, made from a
     * sampled JPEG at quality 40. It is null when decodeSampledFile can't decode the path.
     */
    public static String compressFileToBase64(String url)
    {
        // 计算inSampleSize，压缩
        Bitmap bitmap = decodeSampledFile(url);
        if (bitmap == null)
        {
            return null;
        }
        // 利用Base64将我们的字节数组outputstream转换成String
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] byteArray = baos.toByteArray();
        String avatar64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
        Log.d("压缩", "压缩后的大小=" + byteArray.length);
        return avatar64;
    }

    /**
     * The share directory is deleted and recreated on every call, so only the latest share image
     * is kept; the file name depends only on id. Work runs inside the Runnable given to
     * TaskExecutor. On success the saved path goes to callback.onSaved. File errors call
     * onFailed. Any other exception is only printed and no callback runs.
     */
    public static void saveShareImage(final Context context, final Bitmap bitmap, final int id,
                                 final SaveImageCallback callback)
    {
        // The storage check runs on the calling thread, so the directory chosen here is fixed for
        // the task even if the state changes before the task runs.
        boolean sdCardExist = Environment.getExternalStorageState() // 判断sd卡是否存在
                .equals(Environment.MEDIA_MOUNTED);
        final String destDir = sdCardExist ? Constants.externalShareDir : Constants.internalShareDir;
        if (sdCardExist)
        {
            LogUtils.debug("保存图片,SD卡:" + destDir);
        }
        TaskExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                DeviceCodeUtils.deletePath(destDir);
                DeviceCodeUtils.createDirectory(destDir);
                // 在此保存网络图片
                String fileName = "kuai_share" + id + ".jpg"; // 保存到本地的文件名
                // The path is plain concatenation, so the directory constants must end with a
                // separator for the file to land inside them.
                String filePath = destDir + fileName; // 拼凑成要保存的路径 + 文件名

                try
                {
                    FileOutputStream out = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // insertImage declares FileNotFoundException, so a failure there also reaches
                    // onFailed even though the file has already been written.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + destDir));
                    // onSaved runs on the thread that executes this Runnable, not necessarily the
                    // main thread, and before the scan broadcast is sent.
                    callback.onSaved(filePath);
                    context.sendBroadcast(intent);
                    try
                    {
                        // The stream was already closed, and a second close on a FileOutputStream
                        // does nothing.
                        out.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (FileNotFoundException e1)
                {
                    callback.onFailed();
                    e1.printStackTrace();
                }
                catch (IOException e)
                {
                    callback.onFailed();
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No deletion here: each call adds a file named from the current time in milliseconds. Two
     * saves in the same millisecond write to the same path, and the later one replaces the
     * earlier.
     */
    public static void saveImage(final Context context, final Bitmap bitmap, final SaveImageCallback callback)
    {
        boolean sdCardExist = Environment.getExternalStorageState() // 判断sd卡是否存在
                .equals(Environment.MEDIA_MOUNTED);
        final String destDir = sdCardExist ? Constants.externalImageDir : Constants.internalImageDir;
        TaskExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                DeviceCodeUtils.createDirectory(destDir);
                // 在此保存网络图片
                String fileName = "kuai" + new Date().getTime() + ".jpg"; // 保存到本地的文件名
                String filePath = destDir + fileName; // 拼凑成要保存的路径 + 文件名

                try
                {
                    FileOutputStream out = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + destDir));
                    callback.onSaved(filePath);
                    context.sendBroadcast(intent);
                    try
                    {
                        out.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (FileNotFoundException e1)
                {
                    callback.onFailed();
                    e1.printStackTrace();
                }
                catch (IOException e)
                {
                    callback.onFailed();
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The decoding happens on the calling thread before the task is scheduled. An undecodable
     * string leaves the bitmap null, and the task then only calls onFailed.
     */
    public static void saveBase64Image(final String base64image, final Context context,
                                 final SaveImageCallback callback)
    {
        Bitmap decodedByte = null;
        try
        {
            // Same split as decodeBase64Bitmap: only the second comma-separated piece is decoded,
            // and any exception leaves the bitmap null.
            byte[] decoded = Base64.decode(base64image.split(",")[1], Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        boolean sdCardExist = Environment.getExternalStorageState() // 判断sd卡是否存在
                .equals(Environment.MEDIA_MOUNTED);
        final String destDir = sdCardExist ? Constants.externalImageDir : Constants.internalImageDir;
        final Bitmap finalBitmap = decodedByte;
        TaskExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (finalBitmap == null)
                {
                    callback.onFailed();
                }
                else
                {
                    // The image directory is created but never cleared, so files build up there as
                    // with saveImage.
                    DeviceCodeUtils.createDirectory(destDir);
                    // 在此保存网络图片
                    String fileName = "kuai" + new Date().getTime() + ".jpg"; // 保存到本地的文件名
                    String filePath = destDir + fileName; // 拼凑成要保存的路径 + 文件名

                    try
                    {
                        FileOutputStream out = new FileOutputStream(filePath);
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName, null);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + destDir));
                        callback.onSaved(filePath);
                        try
                        {
                            out.close();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Here the broadcast goes out after the second close, but still after
                        // onSaved has been called.
                        context.sendBroadcast(intent);
                    }
                    catch (FileNotFoundException e1)
                    {
                        callback.onFailed();
                        e1.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        callback.onFailed();
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Undecodable input leaves the bitmap null, and the task then only calls onFailed, before the
     * share directory is touched.
     */
    public static void saveBase64ShareImage(final String base64image, final Context context, final int id,
                                      final SaveImageCallback callback)
    {
        Bitmap decodedByte = null;
        try
        {
            byte[] decoded = Base64.decode(base64image.split(",")[1], Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        boolean sdCardExist = Environment.getExternalStorageState() // 判断sd卡是否存在
                .equals(Environment.MEDIA_MOUNTED);
        final String destDir = sdCardExist ? Constants.externalShareDir : Constants.internalShareDir;
        if (sdCardExist)
        {
            LogUtils.debug("保存图片,SD卡:" + destDir);
        }
        final Bitmap finalBitmap = decodedByte;
        TaskExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (finalBitmap == null)
                {
                    callback.onFailed();
                    return;
                }
                DeviceCodeUtils.deletePath(destDir);
                DeviceCodeUtils.createDirectory(destDir);
                // 在此保存网络图片
                String fileName = "kuai_share" + id + ".jpg"; // 保存到本地的文件名
                String filePath = destDir + fileName; // 拼凑成要保存的路径 + 文件名
                try
                {
                    FileOutputStream out = new FileOutputStream(filePath);
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + destDir));
                    callback.onSaved(filePath);
                    context.sendBroadcast(intent);
                    try
                    {
                        out.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (FileNotFoundException e1)
                {
                    callback.onFailed();
                    e1.printStackTrace();
                }
                catch (IOException e)
                {
                    callback.onFailed();
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cuts a region out of the bitmap with integer math; w and h are both divisors, so each must
     * be non-zero. A null bitmap gives null.
     */
    public static Bitmap cropBitmapToRatio(Bitmap bitmap, int w, int h, boolean isNeedRecycle)
    {
        Bitmap cropBitmap = null;
        if (null != bitmap)
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = 0; // 裁切后的宽度
            int cropHeight = 0;
            int cropX = 0; // 裁切点x坐标
            int cropY = 0; // 裁切点y坐标

            if (width > height)
            { // 高度是最短边
                // Landscape input: if the height is larger than the full width would need for w:h,
                // the crop is a centred horizontal band. Otherwise it keeps the full height and
                // takes a centred column. Example: 1920x1080 with w=4, h=3 needs 1440 rows, more
                // than 1080, so cropWidth = 1080*4/3 = 1440 and cropX = (1920-1440)/2 = 240.
                if (height > (width * h / w))
                {
                    cropWidth = width;
                    cropHeight = width * h / w;
                    cropX = 0;
                    cropY = (height - cropHeight) / 2;
                }
                else
                {
                    cropWidth = height * w / h;
                    cropHeight = height;
                    cropX = (width - cropWidth) / 2;
                    cropY = 0;
                }
            }
            else
            { // 宽度是最短边
                if (width > (height * h / w))
                {
                    cropWidth = height * h / w;
                    cropHeight = height;
                    cropX = (width - cropWidth) / 2;
                    cropY = 0;
                }
                else
                {
                    cropWidth = width;
                    cropHeight = width * w / h;
                    cropX = 0;
                    cropY = (height - cropHeight) / 2;
                }
            }

            cropBitmap = Bitmap
                    .createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight, null, false);
            // The source is recycled only when asked and only when createBitmap returned a
            // different object. createBitmap can hand back the source itself when the region
            // covers all of it, and recycling it then would destroy the returned bitmap.
            if (null != cropBitmap && isNeedRecycle && null != bitmap)
            {
                if (!bitmap.equals(cropBitmap) && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
            }
        }

        return cropBitmap;
    }
}

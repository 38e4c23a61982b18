/*
 * Empties the app's storage directories and measures and formats directory sizes. Each clear
 * method resolves one directory and hands it to deleteFilesIn, which removes its children through
 * deleteRecursive but keeps the directory itself. clearAppData runs all of them and then empties
 * any extra paths. getFolderSize sums file lengths recursively, formatFileSize turns a byte count
 * into a two-decimal unit string, and getFormattedSize chains the two.
 */
package com.alrario.kuai.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 *  应用数据清除管理工具类
 */
public class FileUtils {

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     * @param context
     */
    public static void clearCache(Context context) {
        File dir = context.getCacheDir();
        deleteFilesIn(dir);
    }

    /**
     * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     * @param context
     */
    public static void clearDatabases(Context context) {
        // The databases path is built from dataDir, the data location the system reports for this
        // app.
        File dir = new File(context.getApplicationInfo().dataDir + "/databases");
        deleteFilesIn(dir);
    }

    /**
     * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     * @param context
     */
    public static void clearSharedPreferences(Context context) {
        // This path is built from a fixed "/data/data/" prefix and the package name rather than
        // from dataDir.
        File dir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteFilesIn(dir);
    }

    /**
     * 按名字清除本应用数据库
     * @param context
     * @param dbName
     */
    public static void deleteDatabase(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     * @param context
     */
    public static void clearFiles(Context context) {
        File dir = context.getFilesDir();
        deleteFilesIn(dir);
    }

    /**
     * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     * @param context
     */
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can still return null here; deleteFilesIn ignores a null
            // directory.
            File dir = context.getExternalCacheDir();
            deleteFilesIn(dir);
        }
    }

    /**
     * 清除指定路径下的文件
     * @param filepath
     */
    public static void clearDirectory(String filepath) {
        File dir = new File(filepath);
        deleteFilesIn(dir);
    }

    /**
     * 清除本应用所有的数据
     * 如：清空/data/data/com.xxx.xxx/files，清楚/data/data/com.xxx.xxx/cache等等
     * @param context
     * @param filepath
     */
    public static void clearAppData(Context context, String... filepath) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPreferences(context);
        clearFiles(context);
        // filepath is an empty array when no extra paths are given and is null only when a caller
        // passes null explicitly; each listed directory is emptied but kept.
        if (filepath != null) {
            for (String filePath : filepath) {
                clearDirectory(filePath);
            }
        }
    }

    /**
     * 删除方法 这里只会删除文件夹下的文件及子文件夹，如果传入的directory是个文件，将不做处理
     * @param dirPath
     */
    private static void deleteFilesIn(File dirPath) {
        // Each child is deleted with everything under it; the directory itself is kept.
        if (dirPath != null && dirPath.exists() && dirPath.isDirectory()) {
            for (File file : dirPath.listFiles()) {
                deleteRecursive(file.getAbsolutePath(), true);
            }
        }
    }

    /**
     * 获取文件大小
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFolderSize(File f) throws Exception {
        long size = 0;
        try {
            // For a plain file or a directory that cannot be listed, listFiles returns null and
            // the loop throws; the catch then returns the sum reached so far, which is 0 for a
            // plain file, so failures inside the loop are not thrown to the caller.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                // 如果下面还有文件
                if (flist[i].isDirectory()) {
                    // Subdirectories are summed recursively, and a failure inside one only cuts
                    // that subtree's total short.
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }


    /**
     * 删除指定目录下文件及目录
     *
     * @param filePath
     * @param deleteThisPath
     */
    public static void deleteRecursive(String filePath,
                                       boolean deleteThisPath) {
        // A null or empty path is ignored.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    // Children are deleted first so that the directory can be empty when its own
                    // delete is tried.
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursive(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        // A directory is deleted only once it is empty, so if any child could not
                        // be removed it stays. With deleteThisPath false, the contents are removed
                        // but the path itself is kept.
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转换文件大小
     */

    public static String formatFileSize(double fileSize) {
        String size = "";
        //如果字节数少于1024，则直接以B为单位
        if (fileSize / 1024 < 1) {
            size = fileSize + "Byte";
        } else {
            //先将字节转换成KB
            fileSize = fileSize / 1024;
            //如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
            if (fileSize / 1024 < 1) {

                //因为还没有到达要使用另一个单位的时候
                //接下去以此类推
                BigDecimal bg = new BigDecimal(Double.toString(fileSize));
                size = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                fileSize = fileSize / 1024;
                if (fileSize / 1024 < 1) {
                    BigDecimal bg = new BigDecimal(Double.toString(fileSize));
                    size = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    //否则如果要以GB为单位的，先除于1024再作同样的处理

                    fileSize = fileSize / 1024;
                    if (fileSize / 1024 < 1) {
                        BigDecimal bg = new BigDecimal(Double.toString(fileSize));
                        size = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        fileSize = fileSize / 1024;
                        // TB is the last unit, so larger values keep growing in TB, and this
                        // BigDecimal is built from the double itself rather than from its printed
                        // text.
                        BigDecimal bg = new BigDecimal(fileSize);
                        size = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return size;
    }

    /**
     * 获取目录大小并格式化为可读字符串
     */
    public static String getFormattedSize(File file) throws Exception {
        return formatFileSize(getFolderSize(file));
    }
}

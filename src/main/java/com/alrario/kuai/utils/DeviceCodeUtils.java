/*
 * Resolves a device code by checking, in order, a JVM system property, a file in
 * Constants.INTERNAL_DIR, the same file name in Constants.EXTERNAL_DIR and a shared preference. A
 * new code is generated only when all of these are blank. Whichever source supplies the code,
 * saveDeviceCode writes it back to the property, the internal file, the external file (when
 * storage permission is granted) and the preference, so later lookups are answered by an earlier
 * source. The other static methods are file helpers: getDeviceCode uses the read, create and write
 * helpers, and the rest handle deletion and media-scanner broadcasts.
 */
package com.alrario.kuai.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.alrario.kuai.QLApplication;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class DeviceCodeUtils {

    /**
     * The same name is used under both the internal and external directories, so renaming it makes
     * codes saved under the old name unreachable.
     */
    public static final String DEVICE_CODE_FILE_NAME = "asjhdsjnshargag";

    /**
     * Each branch ends by passing the chosen code to saveDeviceCode, so every call rewrites all
     * stores, even when the code came from the property.
     */
    public static String getDeviceCode(Context context) {
        LogUtils.d("设备1:");
        // saveDeviceCode sets this property, so after the first call in a process the file and
        // preference reads are skipped.
        String deviceCode = System.getProperty("kuai_device_code", "");
        if (!StringUtils.isBlank(deviceCode)) {
            saveDeviceCode(deviceCode.getBytes());
            LogUtils.d("设备1:" + deviceCode);
        } else {
            LogUtils.d("设备2:");
            // Starts as an empty array so that, if an exception escapes before assignment, the
            // length check below treats it as "no file".
            byte[] fileBytes = new byte[0];
            try {
                LogUtils.d("设备3:");
                // readFileBytes catches its own errors and returns null for a missing file, so
                // null or empty means "try the external copy next".
                fileBytes = readFileBytes(Constants.INTERNAL_DIR + DEVICE_CODE_FILE_NAME);
                if (fileBytes == null || fileBytes.length <= 0) {
                    fileBytes = readFileBytes(Constants.EXTERNAL_DIR + DEVICE_CODE_FILE_NAME);
                }
                LogUtils.d("设备4:");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.d("设备5:");
            // Bytes are decoded with the default charset, matching the getBytes() used when the
            // code was saved.
            if (fileBytes != null && fileBytes.length > 0 && !StringUtils.isBlank(new String(fileBytes))) {
                LogUtils.d("设备6:");
                saveDeviceCode(fileBytes);
                deviceCode = new String(fileBytes);
                LogUtils.d("设备7:");
            } else {
                LogUtils.d("设备8:");
                // Reached only when both file copies are missing or blank; it uses the application
                // context rather than the argument.
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(QLApplication.getContext());
                deviceCode = preferenceHelper.getString("kuai_device_code");
                if (!StringUtils.isBlank(deviceCode)) {
                    LogUtils.d("设备9:");
                    saveDeviceCode(deviceCode.getBytes());
                    LogUtils.d("设备10:");
                } else {
                    // getDeviceId and getSimSerialNumber need READ_PHONE_STATE, and newer platforms
                    // refuse them to apps anyway; the SecurityException leaves them blank.
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceId = null;
                    String simSerialNumber = null;
                    try {
                        deviceId = telephonyManager.getDeviceId();
                        simSerialNumber = telephonyManager.getSimSerialNumber();
                    } catch (SecurityException e) {
                        // blank: replaced by random identifiers below
                    }
                    // ANDROID_ID may come back null, which the blank check below covers.
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Blank identifiers are replaced with random strings of length 15, 20 and 20,
                    // so the hashCode calls below never see null.
                    if (StringUtils.isBlank(deviceId)) {
                        deviceId = StringUtils.randomString(15);
                    }
                    if (StringUtils.isBlank(simSerialNumber)) {
                        simSerialNumber = StringUtils.randomString(20);
                    }
                    if (StringUtils.isBlank(androidId)) {
                        androidId = StringUtils.randomString(20);
                    }
                    LogUtils.d("设备11:");
                    // The three inputs are kept under their own keys; this method does not read
                    // them back.
                    preferenceHelper.putString("sp_device_id", deviceId);
                    preferenceHelper.putString("sp_sim_serial_number", simSerialNumber);
                    preferenceHelper.putString("sp_android_id", androidId);
                    // The UUID's high 64 bits are androidId's hash, sign-extended. The low 64 bits
                    // hold deviceId's hash in the top half and simSerialNumber's hash in the
                    // bottom half. The 0xffffffffL mask stops a negative hash from sign-extending
                    // over the top half: a hash of -1 becomes 0x00000000FFFFFFFF. Removing the
                    // four dashes leaves 32 hex characters.
                    deviceCode = new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32) | (simSerialNumber.hashCode() & 0xffffffffL)).toString().replace("-", "");
                    LogUtils.d("设备12:");
                    saveDeviceCode(deviceCode.getBytes());
                    LogUtils.d("设备13:");
                }
            }
        }
        return deviceCode;
    }

    /**
     * The four stores are written independently: a failed property set or internal write is only
     * logged, and the later writes still run.
     */
    public static void saveDeviceCode(byte[] deviceCode) {
        String deviceCodeStr = new String(deviceCode);
        try {
            // Set first so that later getDeviceCode calls in this process return before touching
            // files.
            System.setProperty("kuai_device_code", deviceCodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            writeBytesToFile(deviceCode, Constants.INTERNAL_DIR + DEVICE_CODE_FILE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without WRITE_EXTERNAL_STORAGE the external copy is left as it was, possibly stale or
        // absent.
        if (ContextCompat.checkSelfPermission(QLApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // writeBytesToFile catches its own exceptions, so a failure here does not stop the
            // preference write.
            writeBytesToFile(deviceCode, Constants.EXTERNAL_DIR + DEVICE_CODE_FILE_NAME);
        }
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(QLApplication.getContext());
        preferenceHelper.putString("kuai_device_code", deviceCodeStr);
    }

    /**
     * 将字节数组写入文件内
     *
     * @param buf      需要写入的数组
     * @param filePath 目标文件路径
     * @return 是否写入成功
     */
    public static boolean writeBytesToFile(byte[] buf, String filePath) {
        FileOutputStream fos = null;
        File file;
        boolean result = false;
        try {
            // 创建文件
            file = createFile(filePath, false);
            fos = new FileOutputStream(file);
            // 将字节写入文件
            fos.write(buf);
            // Set only after write returns; flush or close failures in the finally block are
            // logged and do not change the result.
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 创建指定路径的文件，如果该文件已存在且keepExisting为false则先删除原文件
     *
     * @param filePath 文件的绝对路径
     * @param keepExisting 文件已存在时，false:删除原文件；true:保留原文件
     */
    public static File createFile(String filePath, boolean keepExisting) {
        // Errors are swallowed and the File is returned anyway, so a creation failure surfaces
        // later when the caller opens a stream on it.
        File file = new File(filePath);
        if (!keepExisting && file.exists()) {
            // The delete result is ignored; if deletion fails the file still exists and is kept.
            file.delete();
        }
        if (!file.exists()) {
            try {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 创建目录
     *
     * @param dirPath 创建目录的绝对路径
     */
    public static void createDirectory(String dirPath) {
        // The mkdirs result is ignored, so callers cannot tell whether the directory was created.
        File file = new File(dirPath);
        // 文件不存在时
        if (!file.exists()) {
            //创建目录
            file.mkdirs();
        }
    }

    /**
     * 根据路径删除文件，或者删除文件夹下的所有文件以及文件夹本身
     *
     * @param path 文件或文件夹的绝对路径
     * @return 是否删除成功
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        // 如果文件路径不存在
        if (!file.exists()) {
            // A missing path counts as a failed deletion.
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /**
     * 删除单个文件
     *
     * @param path 文件的绝对路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String path) {
        boolean result = false;
        File file = new File(path);
        // 如果文件不存在
        if (!file.isFile() || !file.exists()) {
            return result;
        }
        result = file.delete();
        return result;
    }

    /**
     * 删除文件夹下面所有文件以及文件夹本身
     *
     * @param dir 文件夹的绝对路径
     * @return 是否删除成功
     */
    public static boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        boolean result = false;
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return result;
        }
        // Starts true so that an empty directory skips the loop and is still deleted.
        result = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                result = deleteFile(files[i].getAbsolutePath());
                if (!result) {
                    // Stops at the first failure, leaving the remaining entries and this directory
                    // in place.
                    break;
                }
            } else {
                // 删除子目录
                result = deleteDirectory(files[i].getAbsolutePath());
                if (!result) {
                    break;
                }
            }
        }
        if (result) {
            // 删除当前目录
            result = dirFile.delete();
        }
        return result;
    }

    /**
     * Asks the media scanner to rescan the external storage root in three ways. Before KitKat it
     * broadcasts MEDIA_MOUNTED, from KitKat on it broadcasts SCAN_FILE, and in both cases it then
     * calls MediaScannerConnection.scanFile.
     */
    public static void notifyMediaScanner(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
    }

    /**
     * Broadcasts a scan request for Constants.SCAN_FILE_PATH, then requests a scan of the whole
     * external storage root.
     */
    public static void scanDeviceCodeFile(Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(Constants.SCAN_FILE_PATH)));
        context.sendBroadcast(intent);
        notifyMediaScanner(context);
    }

    /**
     * Returns null when the file cannot be opened or read. A zero-length file yields an empty
     * array, which getDeviceCode treats the same as a missing file.
     */
    public static byte[] readFileBytes(String filePath) {
        FileInputStream fis = null;
        DataInputStream dis = null;
        BufferedInputStream bi = null;
        File file;
        byte[] buf = null;
        try {
            file = new File(filePath);
            fis = new FileInputStream(file);
            dis = new DataInputStream(fis);
            bi = new BufferedInputStream(dis);
            // The buffer is sized from file.length() and filled by a single read call.
            buf = new byte[(int) file.length()];
            bi.read(buf);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the outermost wrapper first, then the inner streams, logging any close
            // failure.
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf;
    }
}

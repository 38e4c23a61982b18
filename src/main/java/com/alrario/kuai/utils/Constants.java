/*
 * Builds absolute directory paths once, when the class is first loaded. INTERNAL_DIR needs
 * QLApplication.getContext() to return a context at that moment. None of these directories is
 * created here, so callers must create them before writing.
 */
package com.alrario.kuai.utils;

import android.os.Environment;

import com.alrario.kuai.QLApplication;

/**
 * 文件目录(都以 / 结尾, 调用处直接拼文件名)
 */
public class Constants {
    /** 外部存储上的 kuai 目录 */
    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kuai/";
    /** 应用私有 files 目录 */
    public static final String INTERNAL_DIR = QLApplication.getContext().getFilesDir().getAbsolutePath() + "/";
    /** 外部存储上的设备码文件 */
    public static final String SCAN_FILE_PATH = EXTERNAL_DIR + DeviceCodeUtils.DEVICE_CODE_FILE_NAME;

    public static final String externalImageDir = EXTERNAL_DIR + "image/";
    public static final String internalImageDir = INTERNAL_DIR + "image/";
    public static final String externalShareDir = EXTERNAL_DIR + "share/";
    public static final String internalShareDir = INTERNAL_DIR + "share/";
    /** 更新包下载目录 */
    public static final String DOWNLOAD_DIR = EXTERNAL_DIR + "download/";
}

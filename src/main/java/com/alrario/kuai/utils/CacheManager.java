/*
 * Stores values as one UTF-8 text file per key and reads them back whole. Every getInstance call
 * builds a new object, so the files are the only shared state. A later put to the same key
 * overwrites the earlier file.
 */
package com.alrario.kuai.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 键值文件缓存, 放在 cacheDir/data_cache 下(清除缓存时一并删除)
 */
public class CacheManager {
    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "data_cache");
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    /**
     * 以 String.valueOf(value) 保存(String 或 JSONObject)
     */
    public void put(String key, Object value) {
        // Created on each write because clearing the cache removes the directory.
        dir.mkdirs();
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, key)), "UTF-8");
            writer.write(String.valueOf(value));
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时返回 ""
     */
    public String getString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return "";
        }
        try {
            // The whole file is read into one array sized by its length. An empty result can
            // therefore mean no file, an empty file or a read error.
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

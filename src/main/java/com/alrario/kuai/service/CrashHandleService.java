package com.alrario.kuai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrario.kuai.util.AppConfig;
import com.alrario.kuai.util.FileUtil;
import com.alrario.kuai.util.PrefsUtil;
import com.alrario.kuai.util.SexUtil;

import java.io.File;

/**
 * On each start, looks for crash.log under AppConfig.BASE_PATH and deletes it if present.
 */
public class CrashHandleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 启动时检查是否存在崩溃日志文件
        if (FileUtil.isFileExist(AppConfig.BASE_PATH)) {
            String filePath = AppConfig.BASE_PATH + "crash.log";
            if (!SexUtil.isEmpty(filePath) && new File(filePath).exists()) {
                reportCrashLog(filePath);
            }
        }
        // The system will not recreate this service after killing it unless a new start intent
        // arrives.
        return START_NOT_STICKY;
    }

    /**
     * Only deletes BASE_PATH + "crash.log"; it does not read the filePath argument.
     */
    private void reportCrashLog(String filePath) {
        PrefsUtil.getInstance(this);
        // 删除本地的崩溃日志文件
        String clientFile = AppConfig.BASE_PATH + "crash.log";
        if (FileUtil.isFileExist(clientFile)) {
            FileUtil.deleteFile(clientFile);
        }
    }

}

package com.alrario.kuai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrario.kuai.utils.Constants;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StringUtils;

import java.io.File;

/**
 * On each start, looks for crash.log under Constants.EXTERNAL_DIR and deletes it if present.
 */
public class CrashHandleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 启动时检查是否存在崩溃日志文件
        if (new File(Constants.EXTERNAL_DIR).exists()) {
            String filePath = Constants.EXTERNAL_DIR + "crash.log";
            if (!StringUtils.isEmpty(filePath) && new File(filePath).exists()) {
                deleteCrashLog(filePath);
            }
        }
        // The system will not recreate this service after killing it unless a new start intent
        // arrives.
        return START_NOT_STICKY;
    }

    /**
     * Only deletes EXTERNAL_DIR + "crash.log"; it does not read the filePath argument.
     */
    private void deleteCrashLog(String filePath) {
        PreferenceHelper.getInstance(this);
        // 删除本地的崩溃日志文件
        String clientFile = Constants.EXTERNAL_DIR + "crash.log";
        if (new File(clientFile).exists()) {
            new File(clientFile).delete();
        }
    }

}

// Stand-in for LeanCloud (com.avos.avoscloud), which no registry serves. There is no LeanCloud
// server: an object keeps its fields in memory, a save gives a new object its id and calls back
// without error on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AVObject {
    private final String className;
    private final Map<String, Object> fields = new HashMap<>();
    private String objectId;

    public AVObject(String className) {
        this.className = className;
    }

    public static AVObject createWithoutData(String className, String objectId) {
        AVObject o = new AVObject(className);
        o.objectId = objectId;
        return o;
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public void increment(String key) {
        Object v = fields.get(key);
        fields.put(key, v instanceof Number ? ((Number) v).intValue() + 1 : 1);
    }

    /**
     * Ignored: no fields come back after a save, unlike LeanCloud, which refreshes the object from
     * the server.
     */
    public void setFetchWhenSave(boolean fetchWhenSave) {
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (objectId == null || objectId.isEmpty()) {
                // The id is random and made locally, not issued by a server.
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            }
            if (callback != null) callback.done(null);
        });
    }
}

// Stand-in for Bmob (cn.bmob.v3), which no registry serves. There is no Bmob server: a save gives
// the object a new id and calls back without error on the main thread; subclass fields stay as set.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.SaveListener;

import java.util.UUID;

public class BmobObject {
    private String tableName;
    private String objectId;

    public BmobObject() {
        tableName = getClass().getSimpleName();
    }

    public BmobObject(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void save(final SaveListener<String> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The id is the first ten hex digits of a fresh random UUID, set only when the posted
            // task runs, so getObjectId stays null until then.
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            if (listener != null) listener.done(objectId, null);
        });
    }
}

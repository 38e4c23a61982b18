// Stand-in for Bmob (cn.bmob.v3.listener), which no registry serves.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> extends BmobCallback2<T, BmobException> {
    @Override
    public abstract void done(T objectId, BmobException e);
}

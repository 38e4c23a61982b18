// Stand-in for Bmob (cn.bmob.v3.listener), which no registry serves: two-value callback base.
package cn.bmob.v3.listener;

public abstract class BmobCallback2<T, E> {
    public abstract void done(T t, E e);
}

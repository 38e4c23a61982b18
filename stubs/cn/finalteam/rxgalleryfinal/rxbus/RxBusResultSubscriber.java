// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves: receives the
// pick result; an exception from onEvent goes to onError.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultSubscriber<T> {
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    public void onError(Throwable e) {
        e.printStackTrace();
    }

    protected abstract void onEvent(T t) throws Exception;
}

// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves. The gallery posts
// the picked result here (RxBus.getDefault().post(new ImageRadioResultEvent(bean))); each waiting
// subscriber of that event type gets it once.
package cn.finalteam.rxgalleryfinal.rxbus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Map<RxBusResultSubscriber, Class<?>> waiting = new LinkedHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void add(Class<?> eventType, RxBusResultSubscriber subscriber) {
        waiting.put(subscriber, eventType);
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        List<RxBusResultSubscriber> due = new ArrayList<>();
        for (Map.Entry<RxBusResultSubscriber, Class<?>> e : waiting.entrySet()) {
            if (e.getValue().isInstance(event)) due.add(e.getKey());
        }
        for (RxBusResultSubscriber s : due) {
            waiting.remove(s);
            s.onNext(event);
        }
    }
}

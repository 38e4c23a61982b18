// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves. There is no
// gallery screen here: openGallery() leaves the subscriber waiting for the picked picture, which
// arrives as an ImageRadioResultEvent posted on RxBus.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinal {
    private RxBusResultSubscriber<?> subscriber;

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    // Single-picture, no-camera, crop and loader choices: accepted, there is no gallery screen.
    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        return this;
    }

    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal crop() {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber<?> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        // Without a subscriber this does nothing at all, while the real library still opens its
        // picker screen.
        if (subscriber != null) RxBus.getDefault().add(ImageRadioResultEvent.class, subscriber);
    }
}

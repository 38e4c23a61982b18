// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library's
// decoder is an Android native library that no JVM loads. This one shows the GIF's first frame,
// decoded by the platform, and keeps the running state that start/stop set.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(decode(assets, assetName));
    }

    private static Bitmap decode(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("cannot decode " + assetName);
            return bitmap;
        }
    }

    @Override
    public void start() {
        // Sets only the flag; no frames advance, unlike the library, which starts playback.
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}

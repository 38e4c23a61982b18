// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose library's native
// decoder no JVM loads: a plain ImageView (GifDrawable here is a platform-decoded drawable).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    /**
     * src isn't loaded as GifDrawable, unlike the library.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

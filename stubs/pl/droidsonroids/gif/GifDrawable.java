// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): its decoder is native Android code
// that cannot load on the JVM, so this shows the image's first frame, decoded with BitmapFactory, and does
// not animate.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    public GifDrawable(InputStream stream) throws IOException {
        super(Resources.getSystem(), decode(stream));
    }

    private static Bitmap decode(InputStream stream) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap == null) {
            throw new IOException("not a decodable image");
        }
        return bitmap;
    }

    /**
     * Ignored in this stub; the library's GifDrawable uses it to set how many times the animation
     * plays.
     */
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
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

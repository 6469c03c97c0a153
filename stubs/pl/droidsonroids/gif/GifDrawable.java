// Stand-in for android-gif-drawable, whose native decoder can't load under Robolectric: shows the
// gif's first frame, decoded with BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(InputStream stream) throws IOException {
        // Accepts any image that BitmapFactory decodes, whereas the library accepts only GIF data.
        super(null, BitmapFactory.decodeStream(stream));
        if (getBitmap() == null) {
            throw new IOException("not a gif");
        }
    }

    public void recycle() {
        getBitmap().recycle();
    }
}

/*
 * Replaces AssetManager's native listing under Robolectric by trimming each returned path to its
 * first segment.
 */
package brinovan.hdphotocallerid;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric's AssetManager.list(dir) names every file below dir ("1/bg.jpg"); Android names
 * only dir's own entries ("1"), as SplashActivity counts the bundled themes by. This lists them
 * as Android does.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // A null from the superclass is passed on unchanged.
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        // The LinkedHashSet drops repeats and keeps first-seen order, so "1/bg.jpg", "1/on.png"
        // and "2/bg.jpg" give "1" and "2".
        Set<String> entries = new LinkedHashSet<String>();
        for (String name : all) {
            entries.add(name.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}

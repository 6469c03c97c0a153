/*
 * Opens ThemePreViewActivity for a theme id and checks its download, its reload from storage, its
 * tap-to-hide controls and apply. Tests that fetch start the content server first.
 * TestSupport.until then moves the paused clock and the looper until the awaited state holds.
 */
package brinovan.hdphotocallerid.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import brinovan.hdphotocallerid.R;
import brinovan.hdphotocallerid.TestSupport;
import brinovan.hdphotocallerid.Utilities.PrefLoader;
import contentserver.ContentServer;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ThemePreViewActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The preview's endless rotation would keep a free-running Choreographer drawing frames
     * forever: frames come only as the test moves the clock on.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private ThemePreViewActivity open(int id) {
        // setup runs the activity through create, start and resume, so the preview's work has
        // begun when open returns.
        Intent intent = new Intent(app, ThemePreViewActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ThemePreViewActivity.class, intent).setup().get();
    }

    private static boolean showsGif(ThemePreViewActivity preview) {
        return ((ImageView) preview.findViewById(R.id.gif_viewer)).getDrawable() instanceof GifDrawable;
    }

    @Test
    public void previewFetchesAndSavesTheThemeThenLoadsItFromStorage() throws Exception {
        ContentServer server = TestSupport.serveContent();
        // The assertion needs theme 6 to be absent from storage when the test starts.
        ThemePreViewActivity preview = open(6);
        assertFalse(preview.tm.downloaded);
        File dir = new File(app.getDir("themes", Context.MODE_PRIVATE), "6");
        String[] names = {"bg.jpg", "profile.png", "on.png", "off.png", "bg.gif"};
        // Waits for the flag, the shown gif and all five files together, so the checks below run
        // only after the whole download.
        TestSupport.until(() -> preview.tm.downloaded && showsGif(preview)
                && Arrays.stream(names).allMatch(name -> new File(dir, name).isFile()));
        // The server stops before the second open, so whatever the second preview shows must come
        // from the saved files.
        server.stop();
        assertEquals(100, preview.progressBar.getProgress());

        ThemePreViewActivity again = open(6);
        assertTrue(again.tm.downloaded);
        assertNotNull(((ImageView) again.findViewById(R.id.bg)).getDrawable());
        assertNotNull(((ImageView) again.findViewById(R.id.on)).getDrawable());
        TestSupport.until(() -> showsGif(again));
    }

    @Test
    public void failedImageFetchSavesNoFile() throws Exception {
        // Starting then stopping the server leaves WEB_SITE pointing at an address that no longer
        // answers, so the first fetch fails.
        TestSupport.serveContent().stop();
        ThemePreViewActivity preview = open(3);
        boolean[] failed = {false};
        // The listener is added after setup, so the failure is expected to arrive only while until
        // drives the looper.
        preview.tm.event.addEventListner("faild", e -> failed[0] = true);
        TestSupport.until(() -> failed[0]);
        File dir = new File(app.getDir("themes", Context.MODE_PRIVATE), "3");
        // bg.jpg is the first file fetched and profile.png would follow it, so neither may exist
        // after the first fetch fails.
        assertFalse(new File(dir, "bg.jpg").exists());
        assertFalse(new File(dir, "profile.png").exists());
    }

    @Test
    public void backgroundTapTogglesApplyAndBackAndBackCloses() {
        ThemePreViewActivity preview = open(1);
        TestSupport.until(() -> preview.tm.downloaded);
        preview.bg.performClick();
        // Hiding slides apply down until its top sits at the background's bottom edge.
        TestSupport.until(() -> preview.apply.getY() == preview.bg.getHeight());
        assertFalse(preview.visibleMode);
        preview.bg.performClick();
        // visibleMode flips at the tap, while the slide back up finishes later.
        assertTrue(preview.visibleMode);
        TestSupport.until(() -> preview.apply.getY() < preview.bg.getHeight());
        preview.findViewById(R.id.back1).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void applyStoresTheThemeAndEnablesIt() {
        // Taps apply without waiting for any download.
        ThemePreViewActivity preview = open(2);
        preview.apply.performClick();
        assertEquals(1, PrefLoader.LoadPref("enabled", app));
        assertEquals(2, PrefLoader.LoadPref("Theme", app));
        assertEquals("Theme Selected", ShadowToast.getTextOfLatestToast());
    }
}

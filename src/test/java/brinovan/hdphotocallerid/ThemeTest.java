/*
 * Robolectric tests that run Theme downloads against a local ContentServer or the bundled assets,
 * then check the events fired and the files written under the private themes directory, one folder
 * per theme id. The download helper listens for all three event types, starts the download and
 * polls until downloading clears, returning the event types in the order they fired. Other tests
 * cover Theme.init picking the stored theme, FileUtility round trips and a failing stream, and
 * preference defaults.
 */
package brinovan.hdphotocallerid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import brinovan.hdphotocallerid.Data.Theme;
import brinovan.hdphotocallerid.Utilities.ApplicationConstant;
import brinovan.hdphotocallerid.Utilities.FileUtility;
import brinovan.hdphotocallerid.Utilities.PrefLoader;
import brinovan.hdphotocallerid.Utilities.SharedPreference;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private List<String> download(Theme theme) {
        List<String> events = new ArrayList<String>();
        // All three types are registered so that any extra or missing event shows up in the list
        // the tests compare against.
        for (String type : new String[]{"startDownload", "downloaded", "faild"}) {
            theme.event.addEventListner(type, e -> events.add(e.getStrType()));
        }
        theme.startDownload(app);
        // downloading must already be true when startDownload returns, so the work goes on after
        // the call and is awaited on the next line.
        assertTrue(theme.downloading);
        TestSupport.until(() -> !theme.downloading);
        return events;
    }

    @Test
    public void startDownloadSavesServedFilesUnderTheId() throws Exception {
        ContentServer server = TestSupport.serveContent();
        Theme theme = new Theme(3, "Teal", app, ApplicationConstant.WEB_SITE);
        assertFalse(theme.downloaded);
        assertEquals("[startDownload, downloaded]", download(theme).toString());
        server.stop();
        assertTrue(theme.downloaded);
        // Files land in a folder named by the theme id, 3, not by its name, inside the directory
        // that getDir gives for themes.
        File dir = new File(app.getDir("themes", Context.MODE_PRIVATE), "3");
        for (String name : new String[]{"bg.jpg", "profile.png", "on.png", "off.png", "bg.gif"}) {
            // Each saved file must match the served copy under stubs/content/3 byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/content/3", name).toPath()),
                    Files.readAllBytes(new File(dir, name).toPath()));
        }
        // A new Theme with the same id but another name reports downloaded right after
        // construction, so the flag follows the files on disk for that id.
        assertTrue(new Theme(3, "Theme 3", app, ApplicationConstant.WEB_SITE).downloaded);
    }

    @Test
    public void startDownloadOfBundledThemeReadsAssets() {
        Theme theme = new Theme(1, "1", app, ApplicationConstant.ASSETS_URL);
        download(theme);
        assertTrue(theme.downloaded);
        assertTrue(new File(app.getDir("themes", Context.MODE_PRIVATE), "1/bg.gif").isFile());
    }

    @Test
    public void failedDownloadFiresFaild() throws Exception {
        ContentServer server = TestSupport.serveContent();
        // The server is stopped before the download starts, so its port is closed, the request
        // fails, and only faild follows startDownload.
        server.stop();
        Theme theme = new Theme(4, "Brown", app, ApplicationConstant.WEB_SITE);
        assertEquals("[startDownload, faild]", download(theme).toString());
        assertFalse(theme.downloaded);
    }

    @Test
    public void initPicksTheStoredTheme() {
        // Theme.themes and Theme.selected are static, so the list is replaced here to keep themes
        // from other tests out of the lookup.
        Theme.themes = new ArrayList<Theme>();
        Theme.themes.add(new Theme(1, "1", app, ApplicationConstant.ASSETS_URL));
        Theme.themes.add(new Theme(2, "2", app, ApplicationConstant.ASSETS_URL));
        Theme.init(app);
        assertNull(Theme.selected);
        assertEquals(0, Theme.selectedId);
        // The stored value is a theme id as a string: "2" selects index 1, the theme constructed
        // with id 2.
        PrefLoader.SavePref("Theme", "2", app);
        Theme.init(app);
        assertSame(Theme.themes.get(1), Theme.selected);
    }

    @Test
    public void fileUtilitySavesAndLoadsThemeFiles() throws Exception {
        byte[] gif = Files.readAllBytes(new File("stubs/content/5/bg.gif").toPath());
        FileUtility.saveInputStreamToInternalStorage(new ByteArrayInputStream(gif), "5", "bg.gif", app);
        InputStream saved = FileUtility.loadInputStreamFromStorage2("5", "bg.gif", app);
        // The buffer is one byte larger than the file, so a single read that returns gif.length
        // shows the saved stream holds exactly the file.
        byte[] read = new byte[gif.length + 1];
        assertEquals(gif.length, saved.read(read));
        assertArrayEquals(gif, java.util.Arrays.copyOf(read, gif.length));
        assertNull(FileUtility.loadInputStreamFromStorage2("5", "none.gif", app));

        Bitmap on = BitmapFactory.decodeFile("stubs/content/5/on.png");
        FileUtility.saveToInternalStorage(on, "5", "on.png", app);
        // Asked for 120 by 60, the loader must return a bitmap of exactly that size whose top-left
        // pixel matches the source.
        Bitmap loaded = FileUtility.loadImageFromStorage2("5", "on.png", app, 120, 60);
        assertEquals(120, loaded.getWidth());
        assertEquals(60, loaded.getHeight());
        assertEquals(on.getPixel(0, 0), loaded.getPixel(0, 0));
        assertNull(FileUtility.loadImageFromStorage2("5", "none.png", app, 120, 60));

        int[] reads = {0};
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                // The first three reads throw and only the fourth ends the stream, so a save that
                // retried would make more than one read.
                if (++reads[0] > 3) return -1;
                throw new IOException("broken");
            }
        };
        FileUtility.saveInputStreamToInternalStorage(broken, "5", "broken.gif", app);
        // One read means the save stops at the first IOException without retrying or rethrowing,
        // and it must leave no partial file behind.
        assertEquals(1, reads[0]);
        assertFalse(new File(app.getDir("themes", Context.MODE_PRIVATE), "5/broken.gif").exists());
    }

    @Test
    public void preferencesStoreAndDefault() {
        SharedPreference preference = new SharedPreference();
        assertEquals(0, preference.getClickTime(app));
        // 1234567890123 is above the int maximum of 2147483647, so the round trip shows the click
        // time is kept as a long.
        preference.saveClickTime(app, 1234567890123L);
        assertEquals(1234567890123L, preference.getClickTime(app));
        assertEquals(0, Constant.getflage(app));
        Constant.setflage(app, 7);
        assertEquals(7, Constant.getflage(app));
        assertEquals(0, PrefLoader.LoadPref("enabled", app));
    }
}

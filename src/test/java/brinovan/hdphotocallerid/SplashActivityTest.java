/*
 * Runs SplashActivity against the content server and checks the theme list it builds and the
 * picker intent it sends. It also checks the retry dialog shown when the server is down or its
 * list is malformed.
 */
package brinovan.hdphotocallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import brinovan.hdphotocallerid.Activity.CallerMainActivity;
import brinovan.hdphotocallerid.Activity.SplashActivity;
import brinovan.hdphotocallerid.Data.Theme;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchBuildsThemesAndOpensPicker() throws Exception {
        ContentServer server = TestSupport.serveContent();
        Intent intent = TestSupport.launch();
        server.stop();
        // The served list has seven themes, and the count extra passed to the picker matches
        // Theme.themes.
        assertEquals(7, intent.getIntExtra("count", 0));
        assertEquals(7, Theme.themes.size());
        assertEquals("1", Theme.themes.get(0).name);
        assertEquals(2, Theme.themes.get(1).id);
        assertEquals(3, Theme.themes.get(2).id);
        assertEquals("Teal", Theme.themes.get(2).name);
        assertEquals("Rose", Theme.themes.get(6).name);
        // Theme 1's file URLs point into the app's bundled assets, while theme 3's are built from
        // the served address.
        assertTrue(Theme.themes.get(0).bg.startsWith("file:///android_asset/app_themes/1/"));
        assertTrue(Theme.themes.get(2).gif.endsWith("/3/bg.gif"));
    }

    private AlertDialog retryDialog() {
        // The dialog appears only after the failed load, so the test waits for it and then checks
        // its title.
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Something went wrong!", title.getText().toString());
        return dialog;
    }

    @Test
    public void serverDownShowsDialogAndTryAgainRetries() throws Exception {
        // Stopping right away leaves WEB_SITE pointing at an address that no longer answers.
        TestSupport.serveContent().stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = retryDialog();
        // A new server starts before Try Again, so the retried load succeeds and the picker opens
        // with all seven themes.
        ContentServer server = TestSupport.serveContent();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> TestSupport.started(CallerMainActivity.class.getName()) != null);
        server.stop();
        assertEquals(7, Theme.themes.size());
    }

    @Test
    public void malformedJsonShowsDialogAndCloseFinishes() throws Exception {
        File root = Files.createTempDirectory("content").toFile();
        // JSON cut off after the opening bracket fails to parse, which leads to the same dialog.
        Files.write(new File(root, "themes.json").toPath(), "{\"themes\": [".getBytes());
        ContentServer server = TestSupport.serve(root);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = retryDialog();
        server.stop();
        // The negative button finishes the splash instead of retrying.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.until(splash::isFinishing);
    }
}

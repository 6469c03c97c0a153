/*
 * Launches the app through the splash and prints what the picker shows: the server address, the
 * screen class, each MaterialDialog title, every visible theme card with its icon's resource name,
 * and the paging buttons. It asserts nothing, so its output is only read.
 */
package brinovan.hdphotocallerid;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import brinovan.hdphotocallerid.Activity.CallerMainActivity;
import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not one of the tests: launches SplashActivity as the launcher does, with
 * the content server stand-in serving stubs/content, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = TestSupport.serveContent();
        System.out.println("Content server stand-in at " + server.url());
        CallerMainActivity main = TestSupport.launchMain();
        // The server is stopped once the picker is up, so everything printed after comes from
        // views already built.
        server.stop();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) {
                System.out.println("Dialog: " + ((MaterialDialog) dialog).getTitleView().getText());
            }
        }
        int[] cards = {R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r6};
        for (int id : cards) {
            RelativeLayout card = main.findViewById(id);
            // Hidden cards are skipped, so a short last page prints fewer lines.
            if (card.getVisibility() == View.VISIBLE) {
                // The icon is named by the drawable resource it was created from, such as save or
                // check.
                int icon = shadowOf(((ImageView) card.findViewById(R.id.action)).getDrawable()).getCreatedFromResId();
                System.out.println("Theme card: " + ((TextView) card.findViewById(R.id.title)).getText()
                        + ", icon " + main.getResources().getResourceEntryName(icon));
            }
        }
        for (int id : new int[]{R.id.back, R.id.Next}) {
            Button button = main.findViewById(id);
            // A disabled button gets "(disabled)" after its label.
            System.out.println("Button: " + button.getText() + (button.isEnabled() ? "" : " (disabled)"));
        }
    }
}

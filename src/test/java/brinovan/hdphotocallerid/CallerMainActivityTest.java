/*
 * Drives the theme picker that TestSupport.launchMain opens after the splash, with the content
 * server up for each test. The picker shows six theme cards a page. Each card's action icon is
 * save, check or checked, and the tests read it through the drawable resource it was built from.
 * Paging, downloads, selection, preview, the enable box and the start-up prompts are checked
 * against preferences, storage and Theme's shared state.
 */
package brinovan.hdphotocallerid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import brinovan.hdphotocallerid.Activity.CallerMainActivity;
import brinovan.hdphotocallerid.Activity.ThemePreViewActivity;
import brinovan.hdphotocallerid.Data.Theme;
import brinovan.hdphotocallerid.Utilities.PrefLoader;
import brinovan.hdphotocallerid.events.Event1;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CallerMainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        // Runs before each launch so ApplicationConstant.WEB_SITE points at a live server while
        // the splash loads the list.
        server = TestSupport.serveContent();
    }

    @After
    public void tearDown() {
        // Stops whichever server the field holds, including one a test put in place of the first.
        server.stop();
    }

    private static RelativeLayout card(Activity main, int id) {
        return main.findViewById(id);
    }

    private static String title(RelativeLayout card) {
        return ((TextView) card.findViewById(R.id.title)).getText().toString();
    }

    private static int icon(RelativeLayout card) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so icons
        // compare directly to R.drawable values.
        return shadowOf(((ImageView) card.findViewById(R.id.action)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the card's action icon and waits for the download it starts to end.
     */
    private static void download(RelativeLayout card) {
        View progress = card.findViewById(R.id.progressBar);
        card.findViewById(R.id.action).performClick();
        // While fetching, the spinner replaces the icon. The wait ends on either success or
        // failure, so callers check the icon afterward.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.action).getVisibility());
        TestSupport.until(() -> progress.getVisibility() == View.INVISIBLE);
    }

    private static CheckBox enabledBox(Activity main) {
        // The enable box is the action view of the first navigation menu item.
        return (CheckBox) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().getItem(0).getActionView();
    }

    private static MaterialDialog dialog(int title) {
        // Matches by title text because several MaterialDialogs can be shown at start; returns
        // null when none has the title.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getTitleView().getText().toString()
                    .equals(RuntimeEnvironment.getApplication().getString(title))) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void nextAndBackPageThroughSixThemesAPage() {
        CallerMainActivity main = TestSupport.launchMain();
        // The served list holds seven themes, so the first page fills r1 to r6 and the second page
        // shows only one card.
        assertEquals("1", title(card(main, R.id.r1)));
        assertEquals("Slate", title(card(main, R.id.r6)));
        main.findViewById(R.id.Next).performClick();
        assertEquals("Rose", title(card(main, R.id.r1)));
        // Cards with no theme on the last page are hidden, not emptied.
        assertEquals(View.INVISIBLE, card(main, R.id.r2).getVisibility());
        assertEquals(View.INVISIBLE, card(main, R.id.r6).getVisibility());
        assertFalse(main.findViewById(R.id.Next).isEnabled());
        main.findViewById(R.id.back).performClick();
        assertEquals("Teal", title(card(main, R.id.r3)));
        assertFalse(main.findViewById(R.id.back).isEnabled());
        assertTrue(main.findViewById(R.id.Next).isEnabled());
    }

    @Test
    public void nextEndsAtAFullLastPage() throws IOException {
        // Replaces the default server with one serving only this themes.json, which holds exactly
        // twelve themes, or two full pages.
        server.stop();
        File root = folder.getRoot();
        Files.write(new File(root, "themes.json").toPath(), ("{\"themes_count\": 12, \"themes\": [\"1\", \"2\", "
                + "\"3\", \"4\", \"5\", \"6\", \"7\", \"8\", \"9\", \"10\", \"11\", \"12\"]}").getBytes());
        server = TestSupport.serve(root);
        CallerMainActivity main = TestSupport.launchMain();
        main.findViewById(R.id.Next).performClick();
        assertEquals("12", title(card(main, R.id.r6)));
        // Next must stop at the second full page instead of offering an empty third.
        assertFalse(main.findViewById(R.id.Next).isEnabled());
    }

    @Test
    public void saveIconDownloadsTheThemeThenShowsCheck() {
        CallerMainActivity main = TestSupport.launchMain();
        // Card r3 holds the theme with id 3, which is index 2 in Theme.themes, as the file path
        // and themes.get(2) show.
        download(card(main, R.id.r3));
        assertEquals(R.drawable.check, icon(card(main, R.id.r3)));
        assertTrue(new File(app.getDir("themes", Context.MODE_PRIVATE), "3/bg.gif").isFile());
        assertTrue(Theme.themes.get(2).downloaded);
    }

    @Test
    public void failedDownloadShowsSaveAgain() {
        CallerMainActivity main = TestSupport.launchMain();
        // Stopped after launch, so the list has loaded but the theme's files cannot be fetched.
        server.stop();
        download(card(main, R.id.r4));
        assertEquals(R.drawable.save, icon(card(main, R.id.r4)));
        assertFalse(Theme.themes.get(3).downloaded);
    }

    @Test
    public void refreshOnSecondPageKeepsItsOwnThemes() {
        CallerMainActivity main = TestSupport.launchMain();
        // Theme 5 is downloaded on page one. After paging, r1 shows the seventh theme, which must
        // still read save after the refresh, so updateAllItems has to use the current page's
        // themes.
        download(card(main, R.id.r5));
        main.findViewById(R.id.Next).performClick();
        main.updateAllItems();
        assertEquals(R.drawable.save, icon(card(main, R.id.r1)));
    }

    @Test
    public void aThemeLeftOnAnotherPageNoLongerChangesItsOldCard() {
        CallerMainActivity main = TestSupport.launchMain();
        // Starts theme 1's download and changes page before it ends. When it finishes, r1 shows
        // another theme and must keep that theme's save icon.
        card(main, R.id.r1).findViewById(R.id.action).performClick();
        main.findViewById(R.id.Next).performClick();
        TestSupport.until(() -> Theme.themes.get(0).downloaded);
        assertEquals(R.drawable.save, icon(card(main, R.id.r1)));
    }

    @Test
    public void checkIconSelectsTheThemeAndLoosensTheEarlierOne() {
        // Stored before launch, so the picker starts with theme 1 marked checked.
        PrefLoader.SavePref("Theme", "1", app);
        CallerMainActivity main = TestSupport.launchMain();
        assertEquals(R.drawable.checked, icon(card(main, R.id.r1)));
        download(card(main, R.id.r2));
        download(card(main, R.id.r6));
        // Tapping a downloaded theme's check icon selects it, so the preference, Theme.selectedId
        // and the icon all change.
        card(main, R.id.r6).findViewById(R.id.action).performClick();
        assertEquals(6, PrefLoader.LoadPref("Theme", app));
        assertEquals(6, Theme.selectedId);
        assertEquals(R.drawable.checked, icon(card(main, R.id.r6)));

        List<String> loose = new ArrayList<String>();
        // themes.get(5) is theme 6, the current selection.
        Theme.themes.get(5).event.addEventListner("selectedLoose", (Event1 e) -> loose.add(e.getStrType()));
        card(main, R.id.r2).findViewById(R.id.action).performClick();
        // Selecting theme 2 fires selectedLoose exactly once on the theme it replaces, and that
        // listener stays registered.
        assertEquals(1, loose.size());
        assertTrue(Theme.themes.get(5).event.hasEventListener("selectedLoose"));
        assertEquals(R.drawable.checked, icon(card(main, R.id.r2)));
        assertEquals(R.drawable.check, icon(card(main, R.id.r6)));
    }

    @Test
    public void cardTapOpensThePreviewOfItsTheme() {
        CallerMainActivity main = TestSupport.launchMain();
        card(main, R.id.r4).findViewById(R.id.bg).performClick();
        Intent preview = TestSupport.started(ThemePreViewActivity.class.getName());
        assertNotNull(preview);
        assertEquals(4, preview.getIntExtra("id", 0));
    }

    @Test
    public void enabledBoxNeedsOverlayPermissionThenATheme() {
        CallerMainActivity main = TestSupport.launchMain();
        CheckBox box = enabledBox(main);
        // Clears earlier dialogs so dialog() finds only the one this tap opens.
        ShadowDialog.reset();
        box.setChecked(true);
        // Without overlay permission the check is undone and the permission dialog is shown.
        assertFalse(box.isChecked());
        assertNotNull(dialog(R.string.draw_overlay_permission_dialog_title));

        ShadowSettings.setCanDrawOverlays(true);
        box.setChecked(true);
        assertFalse(box.isChecked());
        // With permission but no stored theme, LoadPref returns 0, so the box is refused with a
        // toast.
        assertEquals("Select a Theme first!", ShadowToast.getTextOfLatestToast());

        PrefLoader.SavePref("Theme", "3", app);
        box.setChecked(true);
        // enabled is stored as 1 or 0 to follow the box.
        assertEquals(1, PrefLoader.LoadPref("enabled", app));
        box.setChecked(false);
        assertEquals(0, PrefLoader.LoadPref("enabled", app));

        PrefLoader.SavePref("enabled", "1", app);
        // Resume reads enabled again, so a value changed outside the screen shows on return.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(box.isChecked());
    }

    @Test
    public void aPermissionRationaleContinuesTheRequest() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        TestSupport.launchMain();
        // Even when a rationale is to be shown, the request goes on and asks for all three
        // permissions.
        assertEquals(3, TestSupport.lastAsked.length);
    }

    @Test
    public void promptsAtStartOpenTheirSettings() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Setting usage stats access to ignored makes the usage-access prompt appear at start.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // A stored theme lets the overlay result below enable the box.
        PrefLoader.SavePref("Theme", "3", app);
        CallerMainActivity main = TestSupport.launchMain();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE}, TestSupport.lastAsked);

        // Each positive button opens its settings screen. Because started drops earlier intents
        // before its match, the prompts are checked in the order they open.
        dialog(R.string.acb_phone_grant_notification_access_title).getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(TestSupport.started(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        dialog(R.string.usage_access_settings_dialog_title).getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(TestSupport.started(Settings.ACTION_USAGE_ACCESS_SETTINGS));

        dialog(R.string.draw_overlay_permission_dialog_title).getActionButton(DialogAction.POSITIVE).performClick();
        Intent overlay = TestSupport.started(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        assertNotNull(overlay);
        ShadowSettings.setCanDrawOverlays(true);
        // Returning from overlay settings with permission granted checks the box and stores
        // enabled as 1.
        shadowOf(main).receiveResult(overlay, Activity.RESULT_OK, null);
        assertTrue(enabledBox(main).isChecked());
        assertEquals(1, PrefLoader.LoadPref("enabled", app));
    }
}

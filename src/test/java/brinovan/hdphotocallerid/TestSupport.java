/*
 * Shared helpers for the Robolectric tests. serve must run before any launch, since the app reads
 * the address it sets. until advances the looper while polling a condition. started consumes the
 * started-activity queue. launch and launchMain chain these from the splash to the picker with
 * every permission granted.
 */
package brinovan.hdphotocallerid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import brinovan.hdphotocallerid.Activity.CallerMainActivity;
import brinovan.hdphotocallerid.Activity.SplashActivity;
import brinovan.hdphotocallerid.Utilities.ApplicationConstant;
import contentserver.ContentServer;

/**
 * Starts the content server stand-in, drives the main looper and launches the app as its
 * launcher does.
 */
public class TestSupport {

    /**
     * The runtime permissions that the last launchMain answered.
     */
    public static String[] lastAsked;

    /**
     * Serves the folder and points WEB_SITE at it.
     */
    public static ContentServer serve(File root) throws IOException {
        ContentServer server = new ContentServer(root);
        // WEB_SITE is a static the app reads for its content, so later launches load from this
        // server.
        ApplicationConstant.WEB_SITE = server.url();
        return server;
    }

    public static ContentServer serveContent() throws IOException {
        // The path is relative to the working directory the tests run in.
        return serve(new File("stubs/content"));
    }

    /**
     * Idles the main looper, its clock moving on, until done holds (10 s at most).
     */
    public static void until(BooleanSupplier done) {
        // The limit is wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round advances the looper's clock 50 ms and runs what is due, then sleeps 5 ms
            // so work on other threads can post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The next started activity whose intent has the class or action, the others before it dropped.
     */
    public static Intent started(String classOrAction) {
        Intent intent;
        // The queue is consumed: intents skipped here are gone for later calls, so callers must
        // look for screens in the order they were started.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (classOrAction.equals(intent.getAction()) || (intent.getComponent() != null
                    && classOrAction.equals(intent.getComponent().getClassName()))) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Runs SplashActivity until it opens the theme picker; the picker's intent.
     */
    public static Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        // Assigns inside the lambda so the matched intent is kept once the wait ends.
        until(() -> (next[0] = started(CallerMainActivity.class.getName())) != null);
        return next[0];
    }

    /**
     * Opens the theme picker from the splash and answers its runtime permission request.
     */
    public static CallerMainActivity launchMain() {
        // The picker is built from the splash's own intent, so it gets the extras the splash set,
        // such as count.
        CallerMainActivity main = Robolectric.buildActivity(CallerMainActivity.class, launch()).setup().get();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                started(DexterActivity.class.getName())).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // An all-zero result array reports every permission granted, since PERMISSION_GRANTED is
        // 0.
        dexter.onRequestPermissionsResult(42, asked, new int[asked.length]);
        // Idling delivers the permission result to the picker before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        lastAsked = asked;
        return main;
    }
}

/*
 * Previews one caller-ID theme: a background, a profile picture, accept and decline button images,
 * and an animated GIF. onCreate builds the Theme from the intent's id and wires views and
 * listeners. It then takes the still images from internal storage if the theme is already
 * downloaded, or fetches them with Ion and saves them. Posted runnables wait for layout, then
 * showButtons slides the views in, and its animation end calls continueSetup. That step loads or
 * downloads the GIF, starts the looping tilt of the "on" image and slides in the apply button.
 * Apply stores the theme id and an enabled flag in PrefLoader preferences and tries to show an
 * interstitial ad first.
 */
package brinovan.hdphotocallerid.Activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.BufferedInputStream;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import brinovan.hdphotocallerid.Data.Theme;
import brinovan.hdphotocallerid.R;
import brinovan.hdphotocallerid.Utilities.ApplicationConstant;
import brinovan.hdphotocallerid.Utilities.FileUtility;
import brinovan.hdphotocallerid.Utilities.PrefLoader;
import brinovan.hdphotocallerid.Utilities.ScreenUtility;

public class ThemePreViewActivity extends AppCompatActivity {


    /**
     * Built once in onCreate; the GIF download code updates its downloading and downloaded flags
     * and fires its event callback.
     */
    public Theme tm;
    public ImageView apply;
    /**
     * Set true after Apply stores a new theme, and reset to false by the system back press and by
     * the back button.
     */
    private boolean applyFlag = false;
    ImageView bg, on, off, back;
    ProgressBar progressBar;
    RelativeLayout loadingHolder, buttonsHolder;
    /**
     * loadingVisible guards showLoading and hideLoading, so their relative yBy moves stay paired
     * and the holder is never shifted twice in one direction.
     */
    boolean applyVisible = false, backVisible = false, loadingVisible = false;
    TextView loading_txt;
    ImageView profImageView;
    GifDrawable gifFromStream;
    GifImageView gifImageView;
    /**
     * True while the apply and back buttons are on screen; each background tap flips it once the
     * theme is downloaded.
     */
    boolean visibleMode = true;
    private InterstitialAd mInterstitialAdMob;
    private int ad_id;

    /**
     * Only the theme id travels, as the "id" extra; context is cast to Activity, so it must be
     * one.
     */
    public static void openActivity(Theme t, Context context, View bg, View profile, View on, View off) {
        Intent i = new Intent(context, ThemePreViewActivity.class);
        i.putExtra("id", t.id);
        ((Activity) context).startActivity(i);

    }

    /**
     * Recycling the GifDrawable frees its frame buffers; gifImageView is assumed to have been
     * found by onCreate.
     */
    @Override
    protected void onDestroy() {
        tm = null;
        Log.e("destroy", "destroy all");
        gifImageView.destroyDrawingCache();
        gifImageView = null;
        if (gifFromStream != null) {
            gifFromStream.recycle();
            gifFromStream = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_viewer);
        // The ad object must be assigned before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        Bundle b = getIntent().getExtras();
        // getInt returns 0 when the "id" key is absent.
        int id = b.getInt("id");

        // Ids above 2 pass WEB_SITE as the Theme's base argument; ids 2 and below pass ASSETS_URL
        // (for example, 5 uses WEB_SITE and 2 uses ASSETS_URL).
        if (id > 2) {
            // In a freshly created activity tm is still null here, so this always constructs a new
            // Theme.
            tm = tm == null ? new Theme(id, "Theme " + id, ThemePreViewActivity.this, ApplicationConstant.WEB_SITE) : tm;

        } else {
            tm = tm == null ? new Theme(id, "Theme " + id, ThemePreViewActivity.this, ApplicationConstant.ASSETS_URL) : tm;
        }

        bg = findViewById(R.id.bg);
        profImageView = findViewById(R.id.profile_pic);


        apply = findViewById(R.id.apply);
        // When the stored "Theme" preference already equals this id, no listener is attached, so
        // Apply does nothing for the active theme.
        if (PrefLoader.LoadPref("Theme", this) != tm.id) {
            apply.setOnClickListener(new ApplyClickListener());

        }

        loadingHolder = findViewById(R.id.loading_holder);
        progressBar = findViewById(R.id.progress);
        progressBar.setMax(100);

        on = findViewById(R.id.on);
        off = findViewById(R.id.off);
        gifImageView = findViewById(R.id.gif_viewer);
        buttonsHolder = findViewById(R.id.buttonsHolder);

        bg.setOnClickListener(new ToggleModeClickListener());


        back = findViewById(R.id.back1);
        back.setOnClickListener(new BackClickListener());

        // Saved images are decoded at requested sizes: 420x800 for the background, 120x120 for
        // each button, 250x250 for the profile. Otherwise the four Ion requests run
        // asynchronously, and their callbacks fill the views and save the files.
        if (tm.downloaded) {
            bg.setImageBitmap(FileUtility.loadImageFromStorage2("" + tm.id, "bg.jpg", ThemePreViewActivity.this, 420, 800));
            on.setImageBitmap(FileUtility.loadImageFromStorage2("" + tm.id, "on.png", ThemePreViewActivity.this, 120, 120));
            off.setImageBitmap(FileUtility.loadImageFromStorage2("" + tm.id, "off.png", ThemePreViewActivity.this, 120, 120));
            profImageView.setImageBitmap(FileUtility.loadImageFromStorage2("" + tm.id, "profile.png", ThemePreViewActivity.this, 250, 250));
            Log.e("images loaded", "from storage");
        } else {
            try {
                Ion.with(this)
                        .load(tm.bg)
                        .asBitmap()
                        .setCallback(new BgImageCallback());

                Ion.with(this)
                        .load(tm.profilePic)
                        .asBitmap()
                        .setCallback(new ProfileImageCallback());

                Ion.with(this)
                        .load(tm.on)
                        .asBitmap()
                        .setCallback(new OnImageCallback());

                Ion.with(this)
                        .load(tm.off)
                        .asBitmap()
                        .setCallback(new OffImageCallback());
            } catch (Exception e) {

            }
        }
        // Posted runnables run after the first layout pass, so getHeight and getY return measured
        // values instead of 0.
        on.post(new ShowButtonsRunnable());
        // Pushes the loading holder down by its own height so it starts hidden; showLoading lifts
        // it by the same amount.
        progressBar.post(new LoadingHolderPositionRunnable());
        apply.post(new Runnable() {
            @Override
            public void run() {
                // Starts apply 1.5 of its heights below its laid-out spot; for example, height 100
                // at y 900 moves it to y 1050.
                apply.setY((float) (apply.getY() + apply.getHeight() * 1.5));
            }
        });
    }

    /**
     * Repeated calls do nothing while the holder is already up.
     */
    void showLoading() {
        if (!loadingVisible) {
            loadingVisible = true;
            loadingHolder.animate().yBy(-loadingHolder.getHeight()).setDuration(200);
        }

    }

    void hideLoading() {
        if (loadingVisible) {
            loadingVisible = false;
            loadingHolder.animate().yBy(loadingHolder.getHeight()).setDuration(200);
        }

    }

    void showApply() {
        applyVisible = true;
        ViewPropertyAnimator animator = apply.animate();
        // The position is absolute and puts the button 1.5 heights above the bottom of bg; with bg
        // 1920 high and apply 100, y becomes 1770.
        animator.y((float) (bg.getHeight() - apply.getHeight() * 1.5)).setDuration(250);
    }

    void hideApply() {
        applyVisible = false;
        // Moves the button's top to bg's bottom edge, out of view.
        apply.animate().y(bg.getHeight()).setDuration(250);
    }

    void showBack() {
        // A back button 80 high ends at y 40.
        back.animate().y(back.getHeight() / 2).setDuration(250);
    }

    void hideBack() {
        backVisible = false;
        // Moves the button above the top edge by its own height.
        back.animate().y(-back.getHeight()).setDuration(250);
    }

    /**
     * Wraps the saved GIF stream in a GifDrawable and keeps it in gifFromStream so onDestroy can
     * recycle it; failures are only logged.
     */
    void loadFromStorage() {
        try {

            gifFromStream = new GifDrawable(new BufferedInputStream(tm.getSavedGif(this)));
            gifImageView.setImageDrawable(gifFromStream);
            Log.e("gif loaded", "from storage");
        } catch (Exception e) {
            Log.e("error", "something went wrong while loading gif from storage" + " " + e.getMessage());
        }
    }

    /**
     * Runs when the showButtons slide ends. A downloaded theme reads the GIF from storage and
     * shows apply after 400 ms. Otherwise the GIF is streamed with progress, written to storage,
     * then read back the same way.
     */
    void continueSetup() {

        if (tm != null && tm.downloaded) {


            loadFromStorage();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showApply();

                }
            }, 400);
            startOnRotate();

        } else {
            showLoading();

            // Stays true while the transfer runs; onPause and both completion branches reset it.
            tm.downloading = true;
            Ion.with(this)
                    .load(tm.gif)
                    .progress(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            // The product is taken in long before division and cast; 250,000 of
                            // 1,000,000 bytes gives 25.
                            int progress = (int) ((downloaded * 100) / total);
                            progressBar.setProgress(progress);
                            try {
                                runOnUiThread(new EmptyRunnable());
                            } catch (Exception e) {

                            }
                            Log.e("progress", "" + progress);
                        }

                        class EmptyRunnable implements Runnable {
                            @Override
                            public void run() {
                            }
                        }
                    })
                    .asInputStream()
                    .setCallback(new FutureCallback<InputStream>() {
                        @Override
                        public void onCompleted(Exception e, final InputStream inputStream) {


                            // On success the rotation, loading hide and apply slide start before
                            // saving, so the UI moves even if the save or reload fails.
                            if (e == null) {
                                startOnRotate();
                                hideLoading();
                                showApply();
                                try {

                                    Uri.parse(tm.gif);
                                    // Writes the stream as bg.gif under a folder named by the
                                    // theme id; loadFromStorage then reads it back through
                                    // tm.getSavedGif.
                                    FileUtility.saveInputStreamToInternalStorage(inputStream, "" + tm.id, "bg.gif", ThemePreViewActivity.this);
                                    loadFromStorage();
                                } catch (Exception ex) {
                                    Log.e("error", "something went wrong " + ex.getMessage());
                                }
                                tm.downloading = false;
                                tm.downloaded = true;
                                // The theme's listener gets "downloaded" on success and the
                                // literal "faild" on failure.
                                tm.event.myCallback(null, "downloaded");
                            } else {
                                tm.event.myCallback(null, "faild");
                                tm.downloading = false;
                            }

                        }
                    });


        }

    }

    @Override
    protected void onPause() {
        // Clears the flag even though the Ion transfer and its callbacks can still complete
        // afterwards.
        tm.downloading = false;
        super.onPause();
    }

    void showButtons() {

        // Shifts the holder down by its height, then animates it up by the same amount, so it ends
        // at its laid-out position; the end listener chains continueSetup after this 300 ms slide.
        buttonsHolder.setY(buttonsHolder.getHeight() + buttonsHolder.getY());
        buttonsHolder.animate().yBy(-buttonsHolder.getHeight()).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                continueSetup();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Name, number and profile slide in from above after 100 ms, while the theme container
        // fades from 0 to 1 after 200 ms.
        TextView name = findViewById(R.id.name);
        TextView number = findViewById(R.id.number);

        LinearLayout profile_container = findViewById(R.id.profileContainer);
        RelativeLayout theme_container = findViewById(R.id.theme_container);

        slideFromTopAnimation(number);
        slideFromTopAnimation(profile_container);
        slideFromTopAnimation(name);
        theme_container.setAlpha(0);
        theme_container.animate().alpha(1).setStartDelay(200).setDuration(200);

    }


    public void slideFromTopAnimation(View v) {
        // Uses integer division; with ScreenUtility.height 1920 the view jumps up 640 and animates
        // back down 640.
        v.setY(v.getY() - ScreenUtility.height / 3);
        v.animate()
                .yBy(ScreenUtility.height / 3)
                .setDuration(300)
                .setStartDelay(100);
    }

    /**
     * Each cycle moves "on" up by half its width, left by a fifth and rotates it -50 degrees, then
     * reverses these relative steps. With width 120 that is 60 up and 24 left, so each cycle
     * returns to the start. RotateEndListener calls this method again, so the loop has no stop
     * condition in this class. animate() reuses the view's one animator, so each setListener
     * replaces the previous listener.
     */
    void startOnRotate() {
        on.animate()
                .translationYBy(-(on.getWidth() / 2)).setDuration(300)
                .translationXBy(-(on.getWidth() / 5)).setDuration(300)
                .rotationBy(-50).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                on.animate().rotationBy(50).setDuration(300)
                        .translationYBy(on.getWidth() / 2).setDuration(300)
                        .translationXBy((on.getWidth() / 5)).setDuration(300).setListener(new RotateEndListener());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            class RotateEndListener implements Animator.AnimatorListener {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    startOnRotate();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Clears the apply marker before the default back handling finishes the activity.
        if (this.applyFlag) {
            this.applyFlag = false;
        }
        super.onBackPressed();
    }

    /**
     * Only creates and configures the ad; showing happens in showAdmobInterstitial. After each
     * close it requests a fresh ad so a later Apply can show one.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();

            }
        });
        return mInterstitialAdMob;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        // If no ad has loaded yet, nothing is shown and Apply continues without waiting.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Each image callback, on success, sets its view and saves the bitmap under the theme id with
     * the file name that onCreate's downloaded branch reads back. On error the view keeps its
     * layout default.
     */
    class OffImageCallback implements FutureCallback<Bitmap> {
        @Override
        public void onCompleted(Exception e, Bitmap bitmap) {

            if (e == null) {

                off.setImageBitmap(bitmap);
                FileUtility.saveToInternalStorage(bitmap, "" + tm.id, "off.png", ThemePreViewActivity.this);
            }
        }
    }

    class OnImageCallback implements FutureCallback<Bitmap> {
        @Override
        public void onCompleted(Exception e, Bitmap bitmap) {
            if (e == null) {
                on.setImageBitmap(bitmap);
                FileUtility.saveToInternalStorage(bitmap, "" + tm.id, "on.png", ThemePreViewActivity.this);
            }
        }
    }

    class ProfileImageCallback implements FutureCallback<Bitmap> {
        @Override
        public void onCompleted(Exception e, Bitmap bitmap) {
            if (e == null) {
                profImageView.setImageBitmap(bitmap);
                FileUtility.saveToInternalStorage(bitmap, "" + tm.id, "profile.png", ThemePreViewActivity.this);
            }
        }
    }

    class BgImageCallback implements FutureCallback<Bitmap> {
        @Override
        public void onCompleted(Exception e, Bitmap bitmap) {
            if (e == null) {
                bg.setImageBitmap(bitmap);
                FileUtility.saveToInternalStorage(bitmap, "" + tm.id, "bg.jpg", ThemePreViewActivity.this);
            }
        }
    }

    class LoadingHolderPositionRunnable implements Runnable {
        @Override
        public void run() {
            // Places the loading holder one height below its laid-out spot, matching the yBy
            // offset in showLoading.
            loadingHolder.setY(loadingHolder.getHeight() + loadingHolder.getY());
        }
    }

    class ShowButtonsRunnable implements Runnable {
        @Override
        public void run() {
            // Starts the entry animation chain that ends in continueSetup.
            showButtons();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (applyFlag) {
                applyFlag = false;
            }
            // Ends the activity; onDestroy then releases the GIF.
            finish();
        }
    }

    class ToggleModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Taps do nothing until the theme is downloaded, since apply only appears after that.
            if (tm.downloaded) {
                if (visibleMode) {
                    visibleMode = false;
                    hideApply();
                    hideBack();
                } else {
                    showBack();
                    visibleMode = true;
                    showApply();
                }
                Log.e("back", "" + back.getY());
                Log.e("apply", "" + apply.getY());
                Log.e("boool", "" + visibleMode);
            }
        }
    }

    class ApplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Tries the interstitial before saving; if none is loaded, the theme is still applied.
            ad_id = 1;
            showAdmobInterstitial();

            // Checked again because the listener stays attached after a successful apply, so later
            // taps skip saving and the toast. Both the "enabled" flag and the theme id are stored
            // as strings.
            if (PrefLoader.LoadPref("Theme", ThemePreViewActivity.this) != tm.id) {
                PrefLoader.SavePref("enabled", "1", ThemePreViewActivity.this);
                PrefLoader.SavePref("Theme", tm.id + "", ThemePreViewActivity.this);
                Toast.makeText(ThemePreViewActivity.this, "Theme Selected", Toast.LENGTH_LONG).show();
                applyFlag = true;

            }
        }
    }
}

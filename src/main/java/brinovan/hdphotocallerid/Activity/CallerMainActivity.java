/*
 * Shows caller-screen themes six to a page in the cards r1 to r6, with back and next buttons that
 * move currentPage and dim at either end, and a drawer checkbox that stores whether the feature is
 * on. onCreate sets up two interstitial ads and reads the theme count from the launching intent.
 * It also asks through dialogs for overlay, notification-listener and usage-access grants, and
 * requests call, contact and phone-state permissions. showItems binds each visible card to an
 * entry of the shared Theme.themes list and subscribes to that theme's events, so download
 * progress and selection changes redraw the card. updateAllItems only refreshes icons, and runs on
 * resume and after a selection. Tapping a card's icon downloads or selects its theme and stores
 * the choice under "Theme"; tapping its background opens a preview and may show an interstitial.
 */
package brinovan.hdphotocallerid.Activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brinovan.hdphotocallerid.Constant;
import brinovan.hdphotocallerid.Data.Theme;
import brinovan.hdphotocallerid.R;
import brinovan.hdphotocallerid.User;
import brinovan.hdphotocallerid.Utilities.PrefLoader;
import brinovan.hdphotocallerid.Utilities.ScreenUtility;
import brinovan.hdphotocallerid.Utilities.SharedPreference;
import brinovan.hdphotocallerid.events.Event1;
import brinovan.hdphotocallerid.events.EventHandler_yo;

@SuppressWarnings("ALL")
public class CallerMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private ArrayList<User> dataModels;

    NavigationView navigationView;
    Button back, next;

    /**
     * Zero-based page index: page n shows the themes at n*6 to n*6+5 of Theme.themes. In this
     * class only goBack and goNext change it.
     */
    public int currentPage = 0;
    /**
     * Number of themes to page through, read from the "count" extra in onCreate; any slot whose
     * index is at or past it stays hidden.
     */
    int maxThemes = 0;
    /**
     * Set by reachedMax and cleared by notMax; goNext does not advance while it is true.
     */
    boolean reachedMax = false;
    /**
     * The six cards of one page, in order: r1 shows index currentPage*6 and r6 shows
     * currentPage*6+5.
     */
    public RelativeLayout r1, r2, r3, r4;
    private RelativeLayout r5,r6;

    /**
     * Layout for a card's action icon, 40x40 and aligned right. fillItem replaces it on every
     * call, and updateItemLayout and the "faild" handler reuse whichever one was made last.
     */
    RelativeLayout.LayoutParams params;


    private SharedPreference sharedPreference;
    private int id;
    private boolean flag = false;
    private AdClientInterstitial interstitial;
    private InterstitialAd mInterstitialAdMob;
    private int ad_id,flage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_activity_main);
        // The AdClientInterstitial must be built before load() on the next line, because
        // showadclintintitial is what assigns the interstitial field.
        showadclintintitial();
        interstitial.load();
        // showAdmobFullAd must set the field before loadAdmobAd runs, since loadAdmobAd calls
        // loadAd on it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        int flage= Constant.getflage(CallerMainActivity.this);
        // The value is only logged, and only when it is nonzero.
        if(flage!=0){
            Log.d("Flage_Value",String.valueOf(flage));
        }

        sharedPreference = new SharedPreference();

        // The launching intent must carry extras: if getExtras() returns null, this line throws a
        // NullPointerException.
        maxThemes = getIntent().getExtras().getInt("count");

        // Each prompt appears only while its grant is missing. The overlay check is skipped below
        // API 23, the notification check below API 19 and the usage check below API 21.
        checkDrawOverlayPermission();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!checkNotificationAccessSettings(this)) {
                showNotificationAccessDialog();
            }
        }
        checkActionUsageAccessSettings();
        // Runs before showItems, because fillItem reads ScreenUtility.width to size each card.
        ScreenUtility.Init(this);
        // While "firstTime" loads as 0, both "firstTime" and "assistance" are stored as "1", so
        // this block takes effect only once.
        if (PrefLoader.LoadPref("firstTime", this) == 0) {
            PrefLoader.SavePref("firstTime", "1", this);
            PrefLoader.SavePref("assistance", "1", this);
        }

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs before showItems, which indexes Theme.themes.
        Theme.init(this);
        ((CheckBox) navigationView.getMenu().getItem(0).getActionView()).setOnCheckedChangeListener(new EnabledToggleListener());
        // The listener is attached first, so checking the box here runs EnabledToggleListener.
        // That listener can uncheck the box again if overlay permission is missing or no theme is
        // stored.
        if (PrefLoader.LoadPref("enabled", this) == 1) {
            ((CheckBox) navigationView.getMenu().getItem(0).getActionView()).setChecked(true);
        } else {
            ((CheckBox) navigationView.getMenu().getItem(0).getActionView()).setChecked(false);
        }

        back = findViewById(R.id.back);
        next = findViewById(R.id.Next);

        back.setOnClickListener(new BackClickListener());
        next.setOnClickListener(new NextClickListener());

        // The results are ignored: PermissionListener's report callback is empty, and a rationale
        // only continues the request.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE)
                .withListener(new PermissionListener())
                .check();

        r1 = findViewById(R.id.r1);
        r2 = findViewById(R.id.r2);
        r3 = findViewById(R.id.r3);
        r4 = findViewById(R.id.r4);
        r5 = findViewById(R.id.r5);
        r6 = findViewById(R.id.r6);
        // The cards must be found before showItems, which hides and fills them.
        showItems();


    }

    /**
     * Redraws the current page: hides all six cards, then fills them in order until the theme
     * index reaches maxThemes. Example with maxThemes 8: page 0 fills r1 to r6 and, since 6 < 8,
     * calls notMax. Page 1 fills r1 and r2 with indexes 6 and 7; index 8 >= 8 then calls
     * reachedMax, and r3 to r6 stay hidden. A page ending exactly on maxThemes, such as page 0
     * with 6 themes, also calls reachedMax at the final check.
     */
    void showItems() {
        // The cards are filled again below, so the themes lose the listeners that tied them to
        // the cards they showed before.
        for (Theme theme : Theme.themes)
            theme.event.removeAllListners();
        r1.setVisibility(View.INVISIBLE);
        r2.setVisibility(View.INVISIBLE);
        r3.setVisibility(View.INVISIBLE);
        r4.setVisibility(View.INVISIBLE);

        r5.setVisibility(View.INVISIBLE);
        r6.setVisibility(View.INVISIBLE);
        // Height 0 keeps hidden cards from taking space; fillItem restores a real height only for
        // the cards it shows.
        r1.getLayoutParams().height = 0;
        r2.getLayoutParams().height = 0;
        r3.getLayoutParams().height = 0;
        r4.getLayoutParams().height = 0;
        r5.getLayoutParams().height = 0;
        r6.getLayoutParams().height = 0;

        Log.e("current page", currentPage + "");
        // A page with nothing to show, including any page when maxThemes is 0, disables next and
        // leaves all six cards hidden.
        if (currentPage * 6 >= maxThemes) {
            reachedMax();
            return;
        }
        // Each get is guarded by the check before it, so indexes stay below maxThemes; maxThemes
        // must not exceed the size of Theme.themes.
        fillItem(r1, Theme.themes.get(currentPage * 6));
        if (currentPage * 6 + 1 >= maxThemes) {
            reachedMax();
            return;
        }
        fillItem(r2, Theme.themes.get(currentPage * 6 + 1));
        if (currentPage * 6 + 2 >= maxThemes) {
            reachedMax();
            return;
        }
        fillItem(r3, Theme.themes.get(currentPage * 6 + 2));
        Log.e("last one ", (currentPage * 6 + 3) + "/" + maxThemes);
        if (currentPage * 6 + 3 >= maxThemes) {
            reachedMax();
            return;
        }
        fillItem(r4, Theme.themes.get(currentPage * 6 + 3));

        Log.e("last one ", (currentPage * 6 + 4) + "/" + maxThemes);
        if (currentPage * 6 + 4 >= maxThemes) {
            reachedMax();
            return;
        }
        fillItem(r5, Theme.themes.get(currentPage * 6 + 4));

        Log.e("last one ", (currentPage * 6 + 5) + "/" + maxThemes);
        if (currentPage * 6 + 5 >= maxThemes) {
            reachedMax();
            return;
        }
        fillItem(r6, Theme.themes.get(currentPage * 6 + 5));


        if (currentPage * 6 + 6 >= maxThemes)
            reachedMax();
        else
            notMax();
    }

    /**
     * Disables and dims next. goNext also tests the reachedMax flag, so a page cannot be skipped
     * past the end.
     */
    void reachedMax() {
        Log.e("reachedMax: ", currentPage + "");
        reachedMax = true;
        next.setEnabled(false);
        next.setAlpha(0.5f);
    }

    /**
     * Called by goBack on reaching page 0; goNext enables back again through notMin.
     */
    void reachedMin() {
        Log.e("reachedMin: ", currentPage + "");
        back.setEnabled(false);
        back.setAlpha(0.5f);
    }

    void notMax() {
        Log.e("Notmax: ", currentPage + "");
        reachedMax = false;
        next.setEnabled(true);
        next.setAlpha(1f);
    }

    void notMin() {
        Log.e("Notmin: ", currentPage + "");
        back.setEnabled(true);
        back.setAlpha(1f);
    }

    /**
     * Does nothing on page 0. Example: from page 1 it moves to page 0, disables back and redraws;
     * showItems then calls notMax if page 0 is not the last.
     */
    void goBack() {

        if (currentPage > 0) {
            currentPage--;
            if (currentPage <= 0) reachedMin();
            showItems();
        }

    }

    /**
     * Advances only while reachedMax is false, and showItems then decides whether next stays
     * enabled. Back is enabled whenever the page is past 0, even when this press did not move.
     */
    void goNext() {
        if (!reachedMax) {

            currentPage++;
            showItems();
        }
        if (currentPage > 0) {
            notMin();
        }
    }

    /**
     * Refreshes the selection icons in r1 to r6, the current page's six themes, without binding
     * listeners again. Only the first two bound checks disable next; the others just return.
     */
    public void updateAllItems() {
        if (currentPage * 6 >= maxThemes) {
            reachedMax();
            return;
        }
        updateItemLayout(r1, Theme.themes.get(currentPage * 6));

        if (currentPage * 6 + 1 >= maxThemes) {
            reachedMax();
            return;
        }
        updateItemLayout(r2, Theme.themes.get(currentPage * 6 + 1));

        if (currentPage * 6 + 2 >= maxThemes)
            return;
        updateItemLayout(r3, Theme.themes.get(currentPage * 6 + 2));

        Log.e("last one ", (currentPage * 6 + 3) + "/" + maxThemes);
        if (currentPage * 6 + 3 >= maxThemes)
            return;
        updateItemLayout(r4, Theme.themes.get(currentPage * 6 + 3));

        Log.e("last one ", (currentPage * 6 + 4) + "/" + maxThemes);
        if (currentPage * 6 + 4 >= maxThemes)
            return;
        updateItemLayout(r5, Theme.themes.get(currentPage * 6 + 4));

        Log.e("last one ", (currentPage * 6 + 5) + "/" + maxThemes);
        if (currentPage * 6 + 5 >= maxThemes)
            return;
        updateItemLayout(r6, Theme.themes.get(currentPage * 6 + 5));

    }

    /**
     * Sets one card's icon from the shared selection: checked for Theme.selected, check for any
     * other downloaded theme. A theme that is neither keeps whatever icon it had, and the progress
     * bar is hidden in every case.
     */
    public void updateItemLayout(RelativeLayout container, final Theme theme) {
        final ImageView action = container.findViewById(R.id.action);
        final ProgressBar progress = container.findViewById(R.id.progressBar);
        progress.setVisibility(View.INVISIBLE);
        //show state
        if (theme.equals(Theme.selected)) {
            action.setImageResource(R.drawable.checked);
            // params comes from the most recent fillItem call.
            action.setLayoutParams(params);
        } else {
            if (theme.downloaded) {
                action.setImageResource(R.drawable.check);
            }
        }

    }

    /**
     * A null theme leaves the slot hidden at the height 0 that showItems set. The listener
     * registrations below run again every time this theme is shown; showItems drops them first.
     */
    public void fillItem(RelativeLayout container, final Theme theme) {
        if (theme == null)
            return;

        container.setVisibility(View.VISIBLE);
        final TextView title = container.findViewById(R.id.title);
        final ProgressBar progress = container.findViewById(R.id.progressBar);
        final ImageView bg = container.findViewById(R.id.bg);
        final ImageView action = container.findViewById(R.id.action);

        final ImageView profile = container.findViewById(R.id.profile_pic);
        final ImageView on = container.findViewById(R.id.on);
        final ImageView off = container.findViewById(R.id.off);

        // Each call makes a new params object, and the field keeps it.
        params = new RelativeLayout.LayoutParams(40, 40);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        final RelativeLayout theme_container = container.findViewById(R.id.theme_container);
        // Card height is (width / 2.2) * 1.85, about 0.84 of the screen width. Example: a
        // 1080-pixel-wide screen gives (1080 / 2.2) * 1.85 = 908.18, truncated to 908.
        container.getLayoutParams().height = (int) ((ScreenUtility.width / 2.2) * 1.85);

        Log.e("showing item", theme.id + "/" + theme.name);
        title.setText(theme.name);
        progress.setVisibility(View.INVISIBLE);

        // A tap starts a download when the theme is neither downloaded nor downloading, and
        // selects the theme when it is downloaded. While a download runs, a tap does nothing.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!theme.downloaded && !theme.downloading) {
                    theme.startDownload(getApplicationContext());
                } else if (theme.downloaded) {
                    // The old selection gets "selectedLoose" before the tapped theme becomes Theme.selected.
                    Theme deSelectedTheme = Theme.selected;
                    if (deSelectedTheme != null) {
                        //delesect the old one
                        deSelectedTheme.event.myCallback(null, "selectedLoose");
                        Log.e("selected", "selectedLoose fired " + deSelectedTheme.id);
                    }
                    Theme.selected = theme;
                    Theme.selectedId = theme.id;
                    // The icon is set to check here, then updateAllItems turns it to checked,
                    // because this theme now equals Theme.selected.
                    action.setImageResource(R.drawable.check);


                    // The id is stored as text under "Theme"; EnabledToggleListener reads a stored
                    // 0 as no theme chosen.
                    PrefLoader.SavePref("Theme", theme.id + "", getApplicationContext());
                    updateAllItems();

                }
            }
        });
        // Fired by another card's click handler when this theme loses the selection. It resets the
        // icon to check and refreshes all six cards.
        theme.event.addEventListner("selectedLoose", new EventHandler_yo() {
            @Override
            public void callback(@Nullable Event1 args) {
                Log.e("selected", "loose catched");

                action.setImageResource(R.drawable.check);
                updateAllItems();

            }
        });


        // Hides the progress bar that "startDownload" showed and brings the icon back as check.
        theme.event.addEventListner("downloaded", new EventHandler_yo() {
            @Override
            public void callback(@Nullable Event1 args) {

                progress.setVisibility(View.INVISIBLE);
                action.setVisibility(View.VISIBLE);
                action.setImageResource(R.drawable.check);
            }
        });

        // On failure the icon comes back as save, the same icon a not-yet-downloaded theme shows.
        theme.event.addEventListner("faild", new EventHandler_yo() {
            @Override
            public void callback(@Nullable Event1 args) {

                progress.setVisibility(View.INVISIBLE);
                action.setVisibility(View.VISIBLE);
                action.setImageResource(R.drawable.save);

                action.setLayoutParams(params);
            }
        });


        // While downloading, the progress bar takes the icon's place.
        theme.event.addEventListner("startDownload", new EventHandler_yo() {
            @Override
            public void callback(@Nullable Event1 args) {


                progress.setVisibility(View.VISIBLE);
                action.setVisibility(View.INVISIBLE);
            }
        });

        // Initial icon: checked for the selected theme, check for a downloaded one, save
        // otherwise; all three use the 40x40 params.
        if (theme.equals(Theme.selected)) {
            action.setImageResource(R.drawable.checked);
            action.setLayoutParams(params);
            progress.setVisibility(View.GONE);

        } else {
            if (theme.downloaded) {
                progress.setVisibility(View.GONE);
                action.setImageResource(R.drawable.check);

                action.setLayoutParams(params);
            } else {
                progress.setVisibility(View.GONE);
                action.setImageResource(R.drawable.save);

                action.setLayoutParams(params);
            }
        }



        // Ion loads the four images asynchronously; only the background load reports its outcome,
        // and only to the log.
        com.koushikdutta.ion.Ion.with(bg.getContext()).load(theme.bg).intoImageView(bg).setCallback(new FutureCallback<ImageView>() {
            @Override
            public void onCompleted(Exception e, ImageView result) {
                if (e != null) {
                    Log.e("onCompleted: ", "error " + e.getMessage());
                } else {
                    Log.e("onCompleted: ", "loaded");
                }
            }
        });
        com.koushikdutta.ion.Ion.with(bg.getContext()).load(theme.profilePic).intoImageView(profile);
        com.koushikdutta.ion.Ion.with(bg.getContext()).load(theme.on).intoImageView(on);
        com.koushikdutta.ion.Ion.with(bg.getContext()).load(theme.off).intoImageView(off);

        // Opens the preview with the four image views, then tries an interstitial. Even theme ids
        // use the Google Mobile Ads one and odd ids the AdClientInterstitial, each shown only if
        // an ad is already loaded. Example: id 4 goes to the Google one, id 7 to the other, and so
        // does -3, since -3 % 2 is -1.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePreViewActivity.openActivity(theme, CallerMainActivity.this, bg, profile, on, off);
                if (theme.id % 2 == 0) {
                    showAdmobInterstitial();
                }else{
                    if (interstitial != null){
                        if (interstitial.isAdLoaded()) {
                            interstitial.show();
                        }
                    }
                }
            }
        });


        // setClipToOutline exists from API 21. Any exception is caught and ignored, which leaves
        // the card unclipped.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                theme_container.setClipToOutline(true);
            }
        } catch (Exception e) {

        }

    }



        /**
         * Creates and configures the AdClientInterstitial but does not load it; onCreate calls
         * load() right after. Every listener callback below only writes to the log.
         */
        public void showadclintintitial() {
            interstitial = new AdClientInterstitial(this);
            HashMap<ParamsType, Object> configurationFullScreen = new HashMap<ParamsType, Object>();
            configurationFullScreen.put(ParamsType.AD_PLACEMENT_KEY,getResources().getString(R.string.adclint_interstitial));
            configurationFullScreen.put(ParamsType.ADTYPE,AdType.INTERSTITIAL.toString());
            configurationFullScreen.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
            configurationFullScreen.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
            configurationFullScreen.put(ParamsType.TEXT_ALIGN, "center");
            configurationFullScreen.put(ParamsType.REFRESH_INTERVAL, 30);
            Map<String,Object> customMap = new HashMap<>();
            customMap.put("param","1234");
            configurationFullScreen.put(ParamsType.CUSTOM, customMap);
            interstitial.setConfiguration(configurationFullScreen);

            interstitial.addClientAdListener(new ClientAdListener() {
                @Override
                public void onReceivedAd(AbstractAdClientView abstractAdClientView) {
                    Log.d("TestApp", "--> Ad received callback (interstitial).");
                }

                @Override
                public void onFailedToReceiveAd(AbstractAdClientView abstractAdClientView) {
                    Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
                }

                @Override
                public void onClickedAd(AbstractAdClientView abstractAdClientView) {
                    Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
                }

                @Override
                public void onLoadingAd(AbstractAdClientView abstractAdClientView, String s) {
                    if (interstitial.isAdLoaded()){
                        Log.d("TestApp", "--> Ad loaded (interstitial).");
                    }
                    else {
                        Log.d("TestApp", "--> Ad not loaded (interstitial).");
                    }
                }

                @Override
                public void onClosedAd(AbstractAdClientView abstractAdClientView) {
                    Log.d("TestApp", "--> Ad closed callback (interstitial).");
                }
            });
        }
    /**
     * Builds a Google Mobile Ads interstitial with the unit id from resources, without requesting
     * an ad. Because its close handler calls loadAdmobAd, a new ad is requested after each one
     * shown.
     */
    private InterstitialAd showAdmobFullAd() {
        final InterstitialAd mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

        });
        return mInterstitialAdMob;
    }

    /**
     * Needs mInterstitialAdMob to be set; it runs once in onCreate and again after each closed ad.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing while no ad has finished loading.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();
        return true;
    }

    /**
     * Returns false when overlay permission is missing on API 23 or later, after showing a dialog
     * whose positive button opens the overlay settings. An exception leaves the result true.
     */
    public boolean checkPermissionOverlay() {
        boolean mpermission = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle("Permission required")
                            .setMessage("The app need draw on top Permission, Please check it first !")
                            .setPositiveButton("Ok,do it!", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AskPermission();
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface arg0) {

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                    mpermission = false;
                }
            }
        } catch (Exception e) {

        }
        return mpermission;
    }


    /**
     * Opens this package's overlay settings page with request code 0, a code onActivityResult
     * takes no action on.
     */
    private void AskPermission() {
        Intent permission = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(permission, 0);

    }

    /**
     * Shows the overlay dialog only on API 23 or later, and only while the permission is missing.
     */
    public void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                showDrawOverlayPermissionDialog();
            }
        }
    }

    /**
     * Usage access exists from API 21; the dialog opens only when checkActionUsageSettingsEnable
     * reports it missing.
     */
    public void checkActionUsageAccessSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!checkActionUsageSettingsEnable()) {
                showUsageAccessDialog();
            }
        }
    }

    /**
     * Allow opens the usage access settings with request code 2; Cancel only closes the dialog.
     */
    public void showUsageAccessDialog() {
        new MaterialDialog.Builder(this)
                .positiveColorRes(R.color.colorAccent)
                .negativeColorRes(R.color.colorAccent)
                .title(R.string.usage_access_settings_dialog_title)
                .content(R.string.usage_access_settings_dialog_content)
                .positiveText(R.string.allow)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Intent intent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        }

                        startActivityForResult(intent, 2);
                    }
                })
                .show();
    }

    /**
     * Allow opens this app's overlay settings with request code 1, and onActivityResult checks the
     * drawer toggle once the permission is granted.
     */
    public void showDrawOverlayPermissionDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.draw_overlay_permission_dialog_title)
                .content(R.string.draw_overlay_permission_dialog_content)
                .positiveText(R.string.allow)
                .positiveColorRes(R.color.colorAccent)
                .negativeColorRes(R.color.colorAccent)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Intent intent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        }

                        startActivityForResult(intent, 1);

                    }
                })
                .show();

    }

    /**
     * Returns true below API 21 and false if the own package is not found. mode starts at
     * MODE_ALLOWED, so a null AppOpsManager counts as access granted.
     */
    private boolean checkActionUsageSettingsEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            int mode = AppOpsManager.MODE_ALLOWED;
            if (appOpsManager != null) {
                // checkOpNoThrow returns a mode instead of throwing, and any mode other than
                // MODE_ALLOWED counts as no access.
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {

                    ((CheckBox) navigationView.getMenu().getItem(0).getActionView()).setChecked(true);
                }
            }

        } else if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkActionUsageSettingsEnable()) {
                    if (Settings.canDrawOverlays(this)) {
                    }
                }
            }
        }
    }

    /**
     * Same test as checkDrawOverlayPermission, without the dialog: true below API 23 or when
     * overlays are allowed.
     */
    public boolean checkDrawOverlayPermission2() {
        /** check if we already  have permission to draw over other apps */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores 1 in ad_id before paging forward; BackClickListener stores 2 before paging back.
     */
    class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ad_id = 1;
            goNext();
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ad_id = 2;
            goBack();
        }
    }



    /**
     * Writes "enabled" only while overlay permission is held. Unchecking is always saved; checking
     * is undone while the stored "Theme" is 0. The setChecked(false) calls in here do not run this
     * listener again: CompoundButton skips a nested broadcast.
     */
    class EnabledToggleListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
        {
            // Without overlay permission the overlay dialog appears and the box is forced off,
            // whichever way it was switched.
            if( !checkDrawOverlayPermission2() )
            {
                checkDrawOverlayPermission();
                ((CheckBox) navigationView.getMenu().getItem(0).getActionView()).setChecked(false);
            }
            else
            {
                //if theme not selected
                if(PrefLoader.LoadPref("Theme",CallerMainActivity.this)==0 && isChecked){
                    Toast.makeText(CallerMainActivity.this, "Select a Theme first!", Toast.LENGTH_LONG).show();
                    ((CheckBox) navigationView.getMenu().getItem(0).getActionView()).setChecked(false);
                }else {
                    PrefLoader.SavePref("enabled", isChecked ? "1" : "0", CallerMainActivity.this);
                }

            }
        }
    }
    class PermissionListener implements MultiplePermissionsListener {

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            permissionToken.continuePermissionRequest();
        }
    }

    /**
     * Reads the secure setting that lists enabled notification listeners as ':'-separated
     * flattened component names. Returns true if any entry belongs to this package. An empty or
     * missing setting, or entries that fail to parse, count as no access.
     */
    public boolean checkNotificationAccessSettings(Context context) {
        String enabledPackages = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabledPackages)) {
            return false;
        }
        String[] packages = enabledPackages.split(":");
        for (String componentNameString : packages) {
            ComponentName componentName = ComponentName.unflattenFromString(componentNameString);
            if (componentName != null && TextUtils.equals(context.getPackageName(), componentName.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Allow opens the notification listener settings on API 18 or later, or the accessibility
     * settings below that, with request code 3, which onActivityResult ignores.
     */
    public void showNotificationAccessDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.acb_phone_grant_notification_access_title)
                .content(R.string.acb_phone_enable_notification_access_description)
                .positiveText(R.string.acb_phone_enable_notification)
                .positiveColorRes(R.color.colorAccent)
                .negativeColorRes(R.color.colorAccent)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        } else {
                            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        }
                        startActivityForResult(intent, 3);
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAllItems();
        // This only ever checks the box; a stored 0 leaves it as it is.
        if(PrefLoader.LoadPref("enabled",this)==1)
        {
            ((CheckBox) navigationView.getMenu().getItem(0).getActionView()).setChecked(true);
        }
    }
}

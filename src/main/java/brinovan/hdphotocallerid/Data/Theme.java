/*
 * Describes one theme by five file URLs and follows its download. The constructor builds the URLs
 * and counts the theme as downloaded when its gif is already in storage. startDownload fetches the
 * files one at a time: each callback saves its file and starts the next, and progress is reported
 * through event. init matches the stored theme id against the shared themes list, so that list
 * must be filled before init runs.
 */
package brinovan.hdphotocallerid.Data;

import android.content.Context;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import brinovan.hdphotocallerid.Utilities.FileUtility;
import brinovan.hdphotocallerid.Utilities.PrefLoader;
import brinovan.hdphotocallerid.events.MyEventObj;

/**
 * A caller-screen theme: its files lie at baseUrl/id/ and are saved in app storage under the id.
 * Its event fires "startDownload", "downloaded" and "faild".
 */
public class Theme {
    public static ArrayList<Theme> themes = new ArrayList<Theme>();
    public static Theme selected;
    public static int selectedId;

    /**
     * The names the files are served and saved by; the gif is saved last.
     */
    private static final String[] FILES = {"bg.jpg", "profile.png", "on.png", "off.png", "bg.gif"};

    public int id;
    public String name, bg, profilePic, on, off, gif;
    public boolean downloaded = false, downloading = false;
    public MyEventObj event = new MyEventObj();

    public Theme(int id, String name, Context context, String baseUrl) {
        this.id = id;
        this.name = name;
        // With baseUrl "x" and id 3, the gif URL becomes x/3/bg.gif.
        String url = baseUrl + "/" + id + "/";
        bg = url + FILES[0];
        profilePic = url + FILES[1];
        on = url + FILES[2];
        off = url + FILES[3];
        gif = url + FILES[4];
        // Only the gif is checked because it is saved after the other four, so its file means the
        // whole chain ran. The stream is opened only to test presence, so it is closed at once.
        InputStream saved = getSavedGif(context);
        if (saved != null) {
            downloaded = true;
            try {
                saved.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stored "Theme" id and picks its theme from themes, or null.
     */
    public static void init(Context context) {
        selectedId = PrefLoader.LoadPref("Theme", context);
        selected = null;
        // There is no break, so if two themes share an id the later one wins; when none matches,
        // selected stays null.
        for (Theme theme : themes) {
            if (theme.id == selectedId) {
                selected = theme;
            }
        }
    }

    public void startDownload(Context context) {
        downloading = true;
        event.myCallback(null, "startDownload");
        download(context, 0);
    }

    /**
     * Fetches and saves FILES[index], then the next one.
     */
    private void download(final Context context, final int index) {
        // Reached only after every index saved without error, so the success flags are set once
        // per full run.
        if (index == FILES.length) {
            downloaded = true;
            downloading = false;
            event.myCallback(null, "downloaded");
            return;
        }
        // Kept in the same order as FILES, so urls[i] is saved under FILES[i].
        String[] urls = {bg, profilePic, on, off, gif};
        Ion.with(context).load(urls[index]).asInputStream().setCallback(new FutureCallback<InputStream>() {
            @Override
            public void onCompleted(Exception e, InputStream inputStream) {
                if (e == null) {
                    FileUtility.saveInputStreamToInternalStorage(inputStream, "" + id, FILES[index], context);
                    // The next fetch starts only from this callback, so files arrive one after
                    // another and a failure stops the rest.
                    download(context, index + 1);
                } else {
                    // Files saved before the failure stay in storage, and downloaded keeps its
                    // earlier value.
                    downloading = false;
                    event.myCallback(null, "faild");
                }
            }
        });
    }

    public InputStream getSavedGif(Context context) {
        return FileUtility.loadInputStreamFromStorage2("" + id, FILES[4], context);
    }
}

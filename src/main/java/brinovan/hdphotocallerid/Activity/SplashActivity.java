/*
 * Splash screen that builds the shared Theme.themes list before the main screen opens. It first
 * adds one theme per bundled asset file, then fetches themes.json from the web site with Ion and
 * adds themes from its array. When that works, it opens CallerMainActivity with the remote
 * themes_count. A network or parse failure shows a dialog: retry calls tryToConnect again and
 * rebuilds the list from scratch, and Close finishes the activity. A progress dialog stays up the
 * whole time.
 */
package brinovan.hdphotocallerid.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import brinovan.hdphotocallerid.Data.Theme;
import brinovan.hdphotocallerid.R;
import brinovan.hdphotocallerid.Utilities.ApplicationConstant;

public class SplashActivity extends AppCompatActivity {

	/**
	 * Shown in onCreate and dismissed only in onDestroy, so it stays visible across retries.
	 */
	private ProgressDialog progressd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		progressd = new ProgressDialog(this);
		progressd.setMessage("Please Wait ");

		progressd.show();
		tryToConnect();
	}

	public void tryToConnect() {
		// A fresh list on each call means a retry does not add the asset themes a second time.
		Theme.themes = new ArrayList<Theme>();
		// Themes are numbered from 1, and each name is its number as text; three asset files give
		// themes 1, 2 and 3.
		for (int i = 0; i < listAssetFiles("app_themes"); i++) {
			Theme.themes.add(new Theme(i + 1, String.valueOf(i + 1), this, ApplicationConstant.ASSETS_URL));
		}
		Builders.Any.B ion = Ion.with(this).load(ApplicationConstant.WEB_SITE + "/themes.json");
		// The request runs asynchronously, so tryToConnect returns at once and ThemesCallback
		// continues the flow; noCache always asks the server for a fresh copy.
		ion.noCache().asString().setCallback(new ThemesCallback());
		System.err.println("Theme.");

	}

	private int listAssetFiles(String path) {

		try {
			// If the folder cannot be read, the IOException is counted as zero bundled themes.
			return this.getAssets().list(path).length;
		} catch (IOException e) {
			return 0;
		}

	}

	class ThemesCallback implements FutureCallback<String> {

		@Override
		public void onCompleted(Exception e, String json) {
			if (e == null) {
				Log.e("json res", json);
				try {
					JSONObject jobj = new JSONObject(json);
					int count = jobj.getInt("themes_count");
					JSONArray jarry = jobj.getJSONArray("themes");
					// Array entries from index 2 on are added, and each is numbered by its index
					// plus one; a five-entry array adds entries 2, 3 and 4 as themes 3, 4 and 5.
					for (int i = 2; i < jarry.length(); i++) {
						Theme.themes.add(new Theme(i + 1, jarry.getString(i), SplashActivity.this, ApplicationConstant.WEB_SITE));

					}
					// The list is empty only when there are no asset themes and the array has at
					// most two entries.
					if (Theme.themes.isEmpty()) {
						showDialog();
					} else {
						Theme.init(SplashActivity.this);
						Intent intent = new Intent(SplashActivity.this, CallerMainActivity.class);
						intent.putExtra("count", count);
						startActivity(intent);
						finish();
					}
				} catch (Exception ex) {
					showDialog();
					Log.e("excpt parse js", ex.getMessage());
				}
			} else {
				showDialog();
			}
		}

	}

	class RetryClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			tryToConnect();
		}
	}

	class CloseClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
		}
	}

	public void showDialog() {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder= new AlertDialog.Builder(this,android.R.style.Theme_Material_Dialog_Alert);
		}else{
			builder= new AlertDialog.Builder(this);
		}
		builder.setTitle("Something went wrong!")
				.setMessage("Check your internet connection and try again!")
				.setPositiveButton("Try again", new RetryClickListener())
				.setNegativeButton("Close", new CloseClickListener());
		// Showing a dialog on an activity that is already finishing is skipped.
		if (!isFinishing()) {
			builder.show();
		}
	}

	@Override
	protected void onDestroy() {
		progressd.dismiss();
		super.onDestroy();

	}


}

/*
 * An activity whose onCreate only runs the base setup; showNextActivity has an empty body.
 */
package brinovan.hdphotocallerid.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceChooser extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showNextActivity() {
	}
}

/*
 * Reads and writes one stored setting through a single SharedPrefsHandler made in onCreate, which
 * onClick also relies on.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.utility.SharedPrefsHandler;

/**
 * Lets the user type the web service address. Save stores it as the API URL setting and closes
 * the screen.
 */
public class SettingsPreferenceActivity extends Activity implements View.OnClickListener {

	private SharedPrefsHandler saredPrefsHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_preference);
		saredPrefsHandler = new SharedPrefsHandler(this);

		// The field starts with the address stored now, if any.
		if (saredPrefsHandler.getAPIURL() != null) {
			((EditText) findViewById(R.id.ed_api_url)).setText(saredPrefsHandler.getAPIURL());
		}
		((Button) findViewById(R.id.btn_save)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// Surrounding spaces are trimmed before saving; an empty field saves an empty string,
			// replacing the old address.
			String apiURL = ((EditText) findViewById(R.id.ed_api_url)).getText().toString().trim();
			saredPrefsHandler.setAPIURL(apiURL);
			// The screen closes only through Save or Back; Back leaves the stored value unchanged.
			finish();
			break;

		default:
			break;
		}
	}
}

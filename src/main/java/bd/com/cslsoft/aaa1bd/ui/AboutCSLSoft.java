/*
 * Shows a fixed layout whose only control is a back row; tapping it finishes the screen just as
 * the system Back key would.
 */
package bd.com.cslsoft.aaa1bd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import bd.com.cslsoft.aaa1bd.R;

/**
 * A short text about the app and its developer.
 */
public class AboutCSLSoft extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_cslsoft);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back row has this listener, so no other id arrives here.
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}

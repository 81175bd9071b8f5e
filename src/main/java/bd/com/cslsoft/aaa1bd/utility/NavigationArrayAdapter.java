/*
 * Gives each string in the caller's list one row inflated from R.layout.navigation_list_row, using
 * ArrayAdapter's default text binding.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.content.Context;
import android.widget.ArrayAdapter;

import bd.com.cslsoft.aaa1bd.R;

import java.util.List;

/**
 * Side-menu rows: one text row per string, in the order of the list.
 */
public class NavigationArrayAdapter extends ArrayAdapter<String> {

	public NavigationArrayAdapter(Context context, List<String> values) {
		super(context, R.layout.navigation_list_row, values);
	}
}

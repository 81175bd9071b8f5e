/*
 * Binds a list of UserInfo to rows inflated from user_info_list_row, showing each user's name and
 * ID. A click on a row's Delete button is passed to the host activity through OnClickResponce,
 * with StaticValue.DELETE and that row's user ID. The activity then decides what deleting means.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.model.UserInfo;

import java.util.List;

/**
 * Rows of the created users for the settings SwipeListView. Each row has a front view (name and
 * user ID) over a back view whose Delete button reports the row's user ID.
 */
public class UserInfoListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private OnClickResponce onClickResponce;
	private List<UserInfo> userList;

	/**
	 * Implemented by the host activity; the action tells it which control was pressed.
	 */
	public interface OnClickResponce {
		void onClickResponce(String action, String userID);
	}

	/**
	 * The activity must implement OnClickResponce, or this cast throws ClassCastException.
	 */
	public UserInfoListAdapter(Activity a, List<UserInfo> datas) {
		this.onClickResponce = (OnClickResponce) a;
		// The caller's list is kept rather than copied, so later changes show after
		// notifyDataSetChanged.
		this.userList = datas;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return userList.size();
	}

	public Object getItem(int position) {
		return userList.get(position);
	}

	public long getItemId(int position) {
		// The item ID is just the position, so it changes when rows are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as is; only a null convertView inflates a new one.
		if (vi == null) {
			vi = inflater.inflate(R.layout.user_info_list_row, parent, false);
		}
		// row is final so the click listener can capture it. The listener is replaced on every
		// bind, so a recycled row always reports its current user.
		final UserInfo row = userList.get(position);
		((TextView) vi.findViewById(R.id.tv_user_name)).setText(row.getUserName());
		((TextView) vi.findViewById(R.id.tv_user_id)).setText(row.getUserID());
		((Button) vi.findViewById(R.id.btn_delete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickResponce.onClickResponce(StaticValue.DELETE, row.getUserID());
			}
		});
		return vi;
	}
}

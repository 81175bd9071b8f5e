/*
 * Binds MemberInfo records to member-search rows showing name, member type, photo and a checkbox.
 * There are no heading rows, so every row is bound the same way. Rows are recycled through a
 * ViewHolder kept in the view's tag. The hosting Activity must implement OnItemClickResponce and
 * receives the tapped member's ID and name rather than a position. Checkbox changes are written
 * back into the MemberInfo objects that getAllData returns.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.model.MemberInfo;

import java.util.List;

public class ImageLoadAdapterForDirectory extends BaseAdapter {
    private Context activity;
	/**
	 * Static, so it is shared by all instances of this class; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private OnItemClickResponce onItemClickResponce;
	private List<MemberInfo> memberList;
	public interface OnItemClickResponce {
		/**
		 * Receives the member ID and name copied from the record when the row was bound.
		 */
		void onClickResponce(int memberId, String memberName);
	}
	
	public ImageLoadAdapterForDirectory(Activity a, List<MemberInfo> datas) {
		activity = a;
		// Throws ClassCastException if the activity does not implement OnItemClickResponce.
		this.onItemClickResponce = (OnItemClickResponce) a;
		this.memberList = datas;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	public int getCount() {
		return memberList.size();
	}

	/**
	 * Returns the position, not the MemberInfo; callers reach the record through getAllData.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.listview_row_for_member_search,
					null);

			holder = new ViewHolder();
			holder.ll = (LinearLayout) vi.findViewById(R.id.ll);
			holder.text1 = (TextView) vi.findViewById(R.id.text1);
			holder.text2 = (TextView) vi.findViewById(R.id.text2);
			holder.image = (ImageView) vi.findViewById(R.id.image);
			holder.check_box = (CheckBox) vi.findViewById(R.id.check_box);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		MemberInfo row = memberList.get(position);
		holder.text1.setText(row.getMemberName());
		holder.text2.setText(row.getMemberType());

		// The tag is set before setChecked below. A listener left from an earlier binding of this
		// recycled row fires on that call, and it then resolves the current record.
		holder.check_box.setTag(Integer.valueOf(position));

		imageLoader.DisplayImage(row.getMemberPhotoLocation(), holder.image);
		if (row.isVisibleCheckbox()) {
			holder.check_box.setVisibility(View.VISIBLE);
		} else {
			holder.check_box.setVisibility(View.GONE);
		}
		if (row.isCheckedCheckbox()) {
			holder.check_box.setChecked(true);
		} else {
			holder.check_box.setChecked(false);
		}
		
		// A fresh listener per bind replaces the recycled row's previous one, so a tap reports the
		// member now shown.
		holder.ll.setOnClickListener(new OnItemClickListener(row.getMemberID(), row.getMemberName()));
		holder.check_box
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton vw,
							boolean isChecked) {
						int rowPosition = (Integer) vw.getTag();
						MemberInfo member = memberList.get(rowPosition);
						
						// Selection is recorded only when the cell number is non-blank after
						// trimming. Otherwise the box is forced back off and a toast is shown,
						// with the record's flag unchanged.
						if (!member.getMemberCellNo().trim().equals("")) {
							member.setCheckedCheckbox(vw.isChecked());
						} else {
							vw.setChecked(false);
							Toast.makeText(activity, " No phone number !", Toast.LENGTH_LONG).show();
						}
					}
				});

		return vi;
	}

	public void clearCache() {
		if (imageLoader != null)
			imageLoader.clearCache();
	}

	private class OnItemClickListener implements View.OnClickListener {
		private int memberID;
		private String memberName;
		public OnItemClickListener(int memberID, String memberName) {
			this.memberID = memberID;
			this.memberName = memberName;
		}

		@Override
		public void onClick(View arg0) {
			onItemClickResponce.onClickResponce(memberID, memberName);
		}
	}

	public static class ViewHolder {
		public TextView textWide, text1, text2;
		public CheckBox check_box;
		public LinearLayout ll;
		public ImageView image;
	}
	
	/**
	 * Returns the constructor's list itself, including the checked flags written by the listener.
	 */
	public List<MemberInfo> getAllData() {
		return memberList;
	}

	public int size() {
		return memberList.size();
	}
}

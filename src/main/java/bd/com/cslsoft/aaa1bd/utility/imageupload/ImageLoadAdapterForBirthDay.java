/*
 * Binds MemberInfo records to birthday list rows. Each record renders either as a date heading or
 * as a member row with name, formatted date of birth, one photo and a checkbox. Rows are recycled
 * through a ViewHolder kept in the view's tag, and photos are handed to the ImageLoader. The
 * hosting Activity must implement OnItemClickResponce, because both constructors cast it to that
 * type, and it receives taps on member rows by position. Checkbox changes are written into the
 * same MemberInfo objects that getAllData returns.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.model.MemberInfo;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;

import java.util.Date;
import java.util.List;

public class ImageLoadAdapterForBirthDay extends BaseAdapter {

	private Context activity;
	/**
	 * Static, so it is shared by all instances of this class; each constructor replaces it with
	 * the inflater of its own activity.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private OnItemClickResponce onItemClickResponce;
	private List<MemberInfo> memberList;

	public interface OnItemClickResponce {
		void onClickResponce(int pos);
	}

	public ImageLoadAdapterForBirthDay(Activity a, List<MemberInfo> data) {
		activity = a;
		// Throws ClassCastException if the activity does not implement OnItemClickResponce.
		onItemClickResponce = (OnItemClickResponce) a;
		memberList = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(a.getApplicationContext());
	}
	
	/**
	 * Sets up the same fields as the two-argument constructor above.
	 */
	public ImageLoadAdapterForBirthDay(Activity a,
			List<MemberInfo> memberList, List<Date> memberDOBList) {
		activity = a;
		onItemClickResponce = (OnItemClickResponce) a;
		this.memberList = memberList;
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
		// The layout is inflated and its children looked up only when no recycled row is supplied;
		// otherwise the cached holder comes back from the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.listview_row_for_birthday, null);
			holder = new ViewHolder();
			holder.hsv = (HorizontalScrollView) vi.findViewById(R.id.hsv);
			holder.ll_heading = (LinearLayout) vi.findViewById(R.id.ll_heading);
			holder.ll_check_box = (LinearLayout) vi
					.findViewById(R.id.ll_check_box);
			holder.ll = (LinearLayout) vi.findViewById(R.id.ll);
			holder.check_box = (CheckBox) vi.findViewById(R.id.check_box);
			holder.tv_heading = (TextView) vi.findViewById(R.id.tv_heading);
			holder.text = (TextView) vi.findViewById(R.id.text);
			holder.text2 = (TextView) vi.findViewById(R.id.text2);
			holder.image = (ImageView) vi.findViewById(R.id.image);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		MemberInfo row = memberList.get(position);
		// Heading records show only the formatted date of birth; the checkbox strip and the scroll
		// view are hidden.
		if (row.isCategoryDateHeadingAnable()) {
			holder.ll_check_box.setVisibility(View.GONE);
			holder.hsv.setVisibility(View.GONE);
			holder.ll_heading.setVisibility(View.VISIBLE);
			holder.tv_heading.setText(" "
					+ DateUtilities.getRequiredDateFormat(row
							.getMemberDOB()));
			
		} else {
			// Visibilities are reset in both branches because a recycled row may last have been
			// the other kind.
			holder.hsv.setVisibility(View.VISIBLE);
			holder.ll_check_box.setVisibility(View.VISIBLE);
			holder.ll_heading.setVisibility(View.GONE);

			// The position goes into the tag before setChecked below. A listener left from an
			// earlier binding of this recycled row fires on that call, and it then looks up the
			// current record rather than the old one.
			holder.check_box.setTag(Integer.valueOf(position));
			holder.text.setText(row.getMemberName());
			holder.text2.setText(" " + DateUtilities.getRequiredDateFormat(row.getMemberDOB()));
			imageLoader.DisplayImage(row.getMemberPhotoLocation(), holder.image);
			if (row.isVisibleCheckbox()) {
				holder.check_box.setVisibility(View.VISIBLE);
			} else {
				holder.check_box.setVisibility(View.GONE);
			}
			// Both checkbox visibility and checked state come from the record, so a recycled row
			// never keeps another member's state.
			if (row.isCheckedCheckbox()) {
				holder.check_box.setChecked(true);
			} else {
				holder.check_box.setChecked(false);
			}

			holder.ll.setOnClickListener(new OnItemClickListener(position));
			holder.check_box
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton vw,
								boolean isChecked) {
							int rowPosition = (Integer) vw.getTag();
							MemberInfo member = memberList.get(rowPosition);
							
							// Selection is recorded only for members whose cell number is
							// non-blank after trimming. Otherwise the box is forced back off and a
							// toast is shown, leaving the record's checked flag untouched.
							if (!member.getMemberCellNo().trim().equals("")) {
								member.setCheckedCheckbox(vw.isChecked());
							} else {
								vw.setChecked(false);
								Toast.makeText(activity, " No phone number !", Toast.LENGTH_LONG).show();
							}
						}
					});

		}
		return vi;
	}

	public void clearCache() {
		if (imageLoader != null)
			imageLoader.clearCache();
	}

	/**
	 * Captures the position at bind time; each getView call attaches a fresh instance, replacing
	 * the listener the recycled row held before.
	 */
	private class OnItemClickListener implements View.OnClickListener {
		private int mPosition;

		public OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			onItemClickResponce.onClickResponce(mPosition);
		}
	}

	public static class ViewHolder {
		public TextView textWide;
		public TextView text;
		public TextView text2;
		public CheckBox check_box;
		public TextView tv_heading;
		public LinearLayout ll, ll_heading, ll_check_box;
		public HorizontalScrollView hsv;
		public ImageView image;
	}

	/**
	 * Returns the list given to the constructor itself, so it carries the checked flags set by the
	 * checkbox listener.
	 */
	public List<MemberInfo> getAllData() {
		return memberList;
	}

	public int size() {
		return memberList.size();
	}
}

/*
 * Binds StaffInfo records to staff list rows showing name, underlined extension, designation,
 * department and photo, with no checkbox or heading rows. Rows are recycled through a ViewHolder
 * kept in the view's tag, and photos go through the ImageLoader. The hosting Activity must
 * implement OnItemClickResponce, because the constructor casts it to that type, and it receives
 * taps on the whole row by position.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.model.StaffInfo;

import java.util.List;

public class ImageLoadAdapterForStaff extends BaseAdapter {

	/**
	 * Static, so it is shared by all instances of this class; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private OnItemClickResponce onItemClickResponce;
	List<StaffInfo> staffList;

	public ImageLoadAdapterForStaff(Activity a, List<StaffInfo> datas) {
		onItemClickResponce = (OnItemClickResponce) a;
		this.staffList = datas;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	public interface OnItemClickResponce {
		void onClickResponce(int position);
	}

	public int getCount() {
		return staffList.size();
	}

	/**
	 * Returns the position, not the StaffInfo record.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a freshly inflated row gets a new holder; in both cases the holder is then read
		// back from the tag below.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.listview_row_for_staff, null);
			ViewHolder holder = new ViewHolder();
			holder.txtName = (TextView) vi.findViewById(R.id.txt_name);
			holder.txtExt = (TextView) vi.findViewById(R.id.txt_ext);
			holder.txtDesDep = (TextView) vi.findViewById(R.id.txt_des_dep);
			holder.txtPosition = (TextView) vi.findViewById(R.id.txt_position);
			holder.image = (ImageView) vi.findViewById(R.id.image);
			vi.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) vi.getTag();
		StaffInfo row = staffList.get(position);
		holder.txtName.setText(row.getStaffName());
		// Html.fromHtml turns the u tags into an underline span, so the extension text shows
		// underlined.
		holder.txtExt.setText(Html.fromHtml("<u>" + row.getExtension()
				+ "</u>"));
		holder.txtPosition.setText(row.getDesignation());
		holder.txtDesDep.setText(row.getDepartment());

		imageLoader.DisplayImage(row.getStaffPhotoLocation(), holder.image);
		// Set on the whole row on every bind, replacing the listener left from the row's previous
		// position.
		vi.setOnClickListener(new OnItemClickListener(position));
		return vi;
	}

	public void clearCache() {
		if (imageLoader != null)
			imageLoader.clearCache();
	}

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
		public TextView txtName, txtExt, txtDesDep, txtPosition;
		public ImageView image;
	}
}

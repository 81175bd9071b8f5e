/*
 * Binds a list of MemberInfo to photo rows. getView keeps each row's views in a ViewHolder tag and
 * fills the texts from rowTexts. It asks ImageLoader to show the photo from
 * getMemberPhotoLocation. Subclasses change only rowTexts. Clicks go to the host activity as a
 * position, which the activity resolves against its own copy of the list.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.model.MemberInfo;

import java.util.List;

/**
 * Member search results: photo, name and member type. A row click reports the row's position in the list given here.
 * The other member lists (EC members, founders, checked-in members) extend it with their own row texts.
 */
public class ImageLoadAdapterForMemberSearch extends BaseAdapter {

	/**
	 * The inflater is static, so every instance shares it and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private OnItemClickResponce onItemClickResponce;
	private List<MemberInfo> memberList;

	public interface OnItemClickResponce {
		void onClickResponce(int position);
	}

	/**
	 * The activity must implement OnItemClickResponce, or this cast throws ClassCastException.
	 */
	public ImageLoadAdapterForMemberSearch(Activity a, List<MemberInfo> datas) {
		onItemClickResponce = (OnItemClickResponce) a;
		this.memberList = datas;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The loader gets the application context, so it holds no reference to the activity.
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	public int getCount() {
		return memberList.size();
	}

	public Object getItem(int position) {
		// getItem returns the position, not the MemberInfo, so callers must look the member up
		// themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			// With a null parent, the root layout's own layout parameters are not applied to the
			// row.
			vi = inflater.inflate(R.layout.listview_row_for_member_info, null);
			ViewHolder holder = new ViewHolder();
			holder.text1 = (TextView) vi.findViewById(R.id.text1);
			holder.text2 = (TextView) vi.findViewById(R.id.text2);
			holder.text3 = (TextView) vi.findViewById(R.id.text3);
			holder.image = (ImageView) vi.findViewById(R.id.image);
			vi.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) vi.getTag();
		MemberInfo row = memberList.get(position);
		// rowTexts must return at least two elements, or the next lines throw
		// ArrayIndexOutOfBoundsException.
		String[] texts = rowTexts(row);
		holder.text1.setText(texts[0]);
		holder.text2.setText(texts[1]);
		// text3 is only ever made visible here, never hidden again.
		if (texts.length > 2) {
			holder.text3.setText(texts[2]);
			holder.text3.setVisibility(View.VISIBLE);
		}
		imageLoader.DisplayImage(row.getMemberPhotoLocation(), holder.image);
		// A new listener on every bind makes a recycled row report its current position.
		vi.setOnClickListener(new OnItemClickListener(position));
		return vi;
	}

	/** The row's texts: name, then one or two lines under it. */
	protected String[] rowTexts(MemberInfo row) {
		return new String[] { row.getMemberName(), row.getMemberType() };
	}

	/**
	 * The file part of the cache is the shared images folder, so photos cached by other adapters
	 * are removed too.
	 */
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
		public TextView text1, text2, text3;
		public ImageView image;
	}
}

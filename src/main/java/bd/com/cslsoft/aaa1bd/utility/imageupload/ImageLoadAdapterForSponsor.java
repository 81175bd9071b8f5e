/*
 * Binds a list of EventInfo sponsors to grid cells showing a name and a logo. getView decodes the
 * logo from its Base64 text through ImageManipulation when that text is present. When there is no
 * text, or the decode yields no bitmap, it asks ImageLoader to fetch the image from the server's
 * image address plus the logo path. Clicks go to the host activity as a position.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.model.EventInfo;
import bd.com.cslsoft.aaa1bd.utility.ImageManipulation;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import java.util.List;

/**
 * Sponsor cells of an event (name and logo). The logo comes from the stored Base64 data when the
 * sponsor has it, otherwise it is loaded from getIMAGE_URL + the logo path. A cell click reports
 * its position.
 */
public class ImageLoadAdapterForSponsor extends BaseAdapter {

	/**
	 * The inflater is static and shared, and each new instance replaces it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	/**
	 * The activity is kept because WevServiceConnectionString.getIMAGE_URL needs a Context on
	 * every bind.
	 */
	private Context activity;
	private OnItemClickResponce onItemClickResponce;
	private List<EventInfo> sponsorList;
	private ImageManipulation imageManipulation = new ImageManipulation();

	public interface OnItemClickResponce {
		void onClickResponce(int position);
	}

	/**
	 * The activity must implement OnItemClickResponce, or this cast throws ClassCastException.
	 */
	public ImageLoadAdapterForSponsor(Activity a, List<EventInfo> datas) {
		activity = a;
		onItemClickResponce = (OnItemClickResponce) a;
		this.sponsorList = datas;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	public int getCount() {
		return sponsorList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			// There is no ViewHolder, so the views are looked up again on each bind.
			vi = inflater.inflate(R.layout.gridview_cell_for_sponsor, null);
		}
		EventInfo row = sponsorList.get(position);
		((TextView) vi.findViewById(R.id.text1)).setText(row.getSponsorName());
		ImageView image = (ImageView) vi.findViewById(R.id.image);

		Bitmap logo = null;
		// Both null and "" skip decoding, so logo stays null and the URL path is used instead.
		if (row.getSponsorLogoBinaryData() != null && !row.getSponsorLogoBinaryData().equals("")) {
			logo = imageManipulation.getBitmapImage(row.getSponsorLogoBinaryData());
		}
		if (logo != null) {
			image.setImageBitmap(logo);
		} else {
			// String concatenation turns a null logo path into the text "null" on the end of the
			// address, which simply fails to load and leaves the placeholder.
			imageLoader.DisplayImage(WevServiceConnectionString.getIMAGE_URL(activity) + row.getSponsorLogoLocation(), image);
		}
		vi.setOnClickListener(new OnItemClickListener(position));
		return vi;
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
}

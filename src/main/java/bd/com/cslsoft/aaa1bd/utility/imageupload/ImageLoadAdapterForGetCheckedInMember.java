/*
 * Shows checked-in members through the member-search adapter. Its three texts are the name,
 * check-in time and message, so the base adapter fills text3 and makes it visible.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.app.Activity;

import bd.com.cslsoft.aaa1bd.model.MemberInfo;

import java.util.List;

/**
 * Checked-in members: photo, name, check-in time and message. A row click reports the row's position in the list given here.
 */
public class ImageLoadAdapterForGetCheckedInMember extends ImageLoadAdapterForMemberSearch {

	public ImageLoadAdapterForGetCheckedInMember(Activity a, List<MemberInfo> datas) {
		super(a, datas);
	}

	@Override
	protected String[] rowTexts(MemberInfo row) {
		return new String[] { row.getMemberName(), row.getCheckInTime(), row.getMessage() };
	}
}

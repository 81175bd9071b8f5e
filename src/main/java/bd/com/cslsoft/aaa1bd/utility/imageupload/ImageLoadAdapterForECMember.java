/*
 * Shows executive committee members through the member-search adapter's row and click handling.
 * Only the texts change, to the name and the EC position. With two texts, text3 is never touched.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.app.Activity;

import bd.com.cslsoft.aaa1bd.model.MemberInfo;

import java.util.List;

/**
 * Members of one executive committee term: photo, name and EC position. A row click reports the row's position in the list given here.
 */
public class ImageLoadAdapterForECMember extends ImageLoadAdapterForMemberSearch {

	public ImageLoadAdapterForECMember(Activity a, List<MemberInfo> datas) {
		super(a, datas);
	}

	@Override
	protected String[] rowTexts(MemberInfo row) {
		return new String[] { row.getMemberName(), row.getECPosition() };
	}
}

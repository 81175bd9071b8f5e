/*
 * Shows founders through the member-search adapter. It supplies three texts, the name, founding
 * position and branch name, so text3 is always filled and made visible.
 */
package bd.com.cslsoft.aaa1bd.utility.imageupload;

import android.app.Activity;

import bd.com.cslsoft.aaa1bd.model.MemberInfo;

import java.util.List;

/**
 * Club founders: photo, name, founding position and branch. A row click reports the row's position in the list given here.
 */
public class ImageLoadAdapterForFounder extends ImageLoadAdapterForMemberSearch {

	public ImageLoadAdapterForFounder(Activity a, List<MemberInfo> datas) {
		super(a, datas);
	}

	@Override
	protected String[] rowTexts(MemberInfo row) {
		return new String[] { row.getMemberName(), row.getFoundingPosition(), row.getClubBranchName() };
	}
}

/*
 * Adds nothing to TextView; its two-argument constructor is what lets a layout inflate it from
 * XML.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain TextView used as a layout element (the member search title).
 */
public class CustomText extends TextView {

	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

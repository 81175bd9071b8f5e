/*
 * Returns the name of the device's screen size bucket from its current configuration: small,
 * normal, large, xlarge or undefined.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceScreenSizeManager
{

    public static String getSizeName(Context context)
    {
        int screenLayout = context.getResources().getConfiguration().screenLayout;

        // The mask keeps only the size bits of screenLayout. Any other size value, including
        // undefined, falls to the default.
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";

            default:
                return "undefined";
        }
    }


}

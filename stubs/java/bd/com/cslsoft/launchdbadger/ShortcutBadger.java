// Stand-in for the launcher-badge library: it broadcasts the count for this app's launcher activity
// the way launchers that show badge counts receive it (BADGE_COUNT_UPDATE).
package bd.com.cslsoft.launchdbadger;

import android.content.Context;
import android.content.Intent;

public class ShortcutBadger {

    public static void applyCount(Context context, int badgeCount) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}

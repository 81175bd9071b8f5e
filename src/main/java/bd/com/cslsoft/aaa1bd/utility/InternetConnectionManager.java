/*
 * Answers from the system's current active network state each time it is asked; nothing is cached.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Works with an Activity or a Service context. It only asks the system whether a network is
 * connected; it does not reach any server.
 */
public class InternetConnectionManager
{
    private Context context;

    public InternetConnectionManager(Context context)
    {
        this.context = context;
    }

    public boolean isConnectingToInternet()
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // No active network, as in airplane mode, gives null and so false; a network still
            // connecting also counts as false.
            return info != null && info.isConnected();
        }
        return false;
    }
}

/*
 * Reads the active network from ConnectivityManager and classifies it as wifi, mobile or not
 * connected. isNetworkConnected turns that code into a boolean and shows a long Toast when there
 * is no connection.
 */
package dorneno.mobileapp.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class NetworkUtils {
    private static int TYPE_WIFI = 1;
    private static int TYPE_MOBILE = 2;
    private static int TYPE_NOT_CONNECTED = 0;
    static String x = "1";

    /**
     * Any other network type, such as ethernet, or any state other than CONNECTED yields
     * TYPE_NOT_CONNECTED. Reading network info needs the ACCESS_NETWORK_STATE permission.
     */
    private static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                    && activeNetwork.getState() == NetworkInfo.State.CONNECTED)
                return TYPE_WIFI;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                    && activeNetwork.getState() == NetworkInfo.State.CONNECTED)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * Returns false after showing a Toast, so it has a visible side effect. It must run on a
     * thread with a Looper, as Toast.makeText requires.
     */
    public static Boolean isNetworkConnected(Context context)
    {
        String status = null;
        int conn = NetworkUtils.getConnectivityStatus(context);
        if (conn == TYPE_WIFI || conn == TYPE_MOBILE) {
            return true;
        } else {
            status = "NO WiFi Mobile Networks Connected";
            Toast toast = Toast.makeText(context, status, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 535);
            toast.show();
            return false;
        }
    }
}

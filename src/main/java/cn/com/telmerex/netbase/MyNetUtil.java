/*
 * Static helpers for network state. One asks the ConnectivityManager whether the active network is
 * connected and reports false when there is no manager or no active network. The other opens the
 * wireless settings screen for a result.
 */
package cn.com.telmerex.netbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class MyNetUtil {

    /** True when an active network is connected. */
    public static boolean IsCanConnectNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the system's wireless settings. */
    public static void SetSetting(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
    }
}

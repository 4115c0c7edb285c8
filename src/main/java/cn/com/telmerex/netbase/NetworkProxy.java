/*
 * Chooses an HTTP proxy host from the APN name of the active mobile connection. It returns null on
 * Wi-Fi, with no network, for names that are unlisted or set no proxy, and on any error.
 */
package cn.com.telmerex.netbase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkProxy {

    public static String getProxy(Context context) {
        String proxyHost = null;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = connectivity.getActiveNetworkInfo();
            // Wi-Fi and a missing active network both skip the lookup, leaving the result null.
            if ((localNetworkInfo != null) && (localNetworkInfo.getType() != android.net.ConnectivityManager.TYPE_WIFI)) {
                String info = localNetworkInfo.getExtraInfo();

                // Only three of the listed names yield a host; the other four listed names set
                // null explicitly.
                if (info.equals("cmnet"))
                    proxyHost = null;
                else if (info.equals("cmwap"))
                    proxyHost = "10.0.0.172";
                else if (info.equals("3gwap"))
                    proxyHost = "10.0.0.172";
                else if (info.equals("3gnet"))
                    proxyHost = null;
                else if (info.equals("uninet"))
                    proxyHost = null;
                else if (info.equals("uniwap"))
                    proxyHost = null;
                else if (info.equals("ctwap")) {
                    proxyHost = "10.0.0.200";
                }
            }
        } catch (Exception e) {
            // A null extra info makes equals throw inside the try, so the method still returns
            // null.
            e.printStackTrace();
        }
        return proxyHost;
    }
}

/*
 * Reports whether the Wi-Fi radio is switched on, through WifiManager. This does not tell whether
 * a network is connected.
 */
package ext.android.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class ExtNetwork {

    private Context context;


    public ExtNetwork(Context context) {
        this.context = context;
    }


    public boolean isWifiEnabled() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        return wifi.isWifiEnabled();
    }


}

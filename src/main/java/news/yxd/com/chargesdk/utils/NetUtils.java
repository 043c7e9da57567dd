/*
 * Reduces the active network to WIFI, MOBILE, or null when nothing is connected; any connected
 * type other than Wi-Fi, such as Ethernet, counts as MOBILE.
 */
package news.yxd.com.chargesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 功能：网络工具<br/>
 */
public class NetUtils {
    /**
     * 网络类型
     */
    public enum NetType {
        WIFI, MOBILE
    }

    /**
     * 当前连接的网络类型，未连接时返回 null
     */
    public static NetType getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as none.
        if (info == null || !info.isConnected())
            return null;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}

/*
 * Checks under Robolectric that NetStateReceiver turns connectivity broadcasts into observer
 * calls. The shadow ConnectivityManager is set to connected Wi-Fi, then connected mobile, then no
 * network, with a CONNECTIVITY_ACTION broadcast after each. The events collected in order must
 * read WIFI, MOBILE, disconnect.
 */
package news.yxd.com.chargesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetStateReceiverTest {

    @Test
    public void tellsObserversTheNetTypeOrThatTheNetIsGone() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // Registration and the observer go on the process-wide singleton before any broadcast, so
        // the first change is seen.
        NetStateReceiver.getInstance().register(context);
        NetStateReceiver.getInstance().addObserver(new NetChangeObserver() {
            @Override
            public void onNetConnected(NetUtils.NetType type) {
                events.add(type.name());
            }

            @Override
            public void onNetDisConnect() {
                events.add("disconnect");
            }
        });
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        connectivity.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
        broadcast(context);
        connectivity.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE));
        broadcast(context);
        // No active network makes getNetType return null, which the receiver reports as a
        // disconnect.
        connectivity.setActiveNetworkInfo(null);
        broadcast(context);

        assertEquals(Arrays.asList("WIFI", "MOBILE", "disconnect"), events);
    }

    private static NetworkInfo connected(int type) {
        // Subtype 0, available, and connected in both states, since getNetType reports nothing
        // unless isConnected is true.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
    }

    private static void broadcast(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // sendBroadcast only queues delivery on the main looper; idling runs onReceive now, before
        // the next network change, so each broadcast reads the state set just before it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

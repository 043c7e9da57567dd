/*
 * Runs one manual end-to-end charge against a live station. It reads the order and token from
 * system properties, starts the SDK listener and waits up to ten seconds for the first UDP report.
 * It then charges the first listed station port and prints the station list before and after.
 */
package news.yxd.com.chargesdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import news.yxd.com.chargesdk.bean.StationModel;
import news.yxd.com.chargesdk.connect.ConnectionUtils;

/**
 * SDK 示例：做调用方 App 的那部分，Robolectric 充当 Android 宿主（名字不以 Test 结尾，默认测试不跑它）。
 * 先启动充电桩替身 java stubs/Station.java，再运行
 * mvn -B test -Dtest=ChargeExample -Dorder=订单号 -Dtoken=令牌
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeExample {

    @Test
    public void findAndCharge() throws Exception {
        String orderId = System.getProperty("order");
        String orderToken = System.getProperty("token");
        assertNotNull("give -Dorder=... and -Dtoken=...", orderId);
        assertNotNull("give -Dorder=... and -Dtoken=...", orderToken);

        ConnectionUtils sdk = ConnectionUtils.getIntance().startservice();
        CountDownLatch heard = new CountDownLatch(1);
        // The callback takes no arguments; later reports only count down a latch already at zero,
        // which has no effect.
        sdk.setudpListener(heard::countDown);
        // Fails with "no station heard" unless a report reaches UDP port 9998 within ten seconds.
        assertTrue("no station heard on UDP 9998", heard.await(10, TimeUnit.SECONDS));

        List<StationModel> stations = sdk.BuildIcon();
        print("stations", stations);
        sdk.charge(orderId, orderToken, stations.get(0));
        // Gives the station two seconds to react before the list is read again;
        // ConnectionUtilsTest expects a port that does not answer to be dropped, so it may be
        // missing from the second print.
        Thread.sleep(2000);
        print("stations after charging " + stations.get(0).getStationID() + " port "
                + stations.get(0).getStationPort(), sdk.BuildIcon());
    }

    private static void print(String title, List<StationModel> stations) {
        System.out.println(title + ":");
        for (StationModel station : stations) {
            System.out.println("  " + station);
        }
    }
}

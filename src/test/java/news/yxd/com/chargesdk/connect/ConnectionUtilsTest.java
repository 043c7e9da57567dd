/*
 * Drives the SDK's UDP station discovery and charge command through real loopback sockets. Each
 * test opens a DatagramSocket that plays a station, sends comma-separated
 * ID|port|status|netStatus|money records to port 9998, and checks what BuildIcon and the
 * UdpServerIntance station map report. The listener thread is shared by all tests, so each test
 * uses its own station ID prefix (F, C, R, M, D) to keep results apart. @Before only swaps the
 * callback. Waits poll with await, except for the pause that the listener's own one-second sleep
 * requires.
 */
package news.yxd.com.chargesdk.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import news.yxd.com.chargesdk.bean.StationModel;

/**
 * 充电桩由回环地址上的 DatagramSocket 扮演；监听单例绑定 9998，每个 JVM 只启动一次（重启监听的测试除外）。
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilsTest {
    private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

    /**
     * Station IDs from the listener callback, one per callback; the listener thread appends while
     * the test thread reads.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void startOnce() throws Exception {
        // 回调时记下这次收到的第一个桩 ID
        ConnectionUtils.getIntance().setudpListener(
                () -> heard.add(UdpServerIntance.getInstance().getBorderStr().getStationID()));
        // The listener is started at most once per JVM here, because it binds the fixed port 9998.
        if (UdpServerIntance.getInstance().UdpThread != null)
            return;
        startListening();
    }

    private static void startListening() throws InterruptedException {
        // For example, if one bind line is already logged, the wait passes only once the count
        // reaches two.
        long binds = bindLogs();
        ConnectionUtils.getIntance().startservice();
        // receiveIP() 绑定端口后才打这条日志；重启时等新的一条
        assertTrue(await(() -> bindLogs() > binds, 5000));
    }

    private static long bindLogs() {
        // Counts log entries under tag "tag" whose message is exactly receiveIP().
        return ShadowLog.getLogsForTag("tag").stream().filter(log -> "receiveIP()".equals(log.msg)).count();
    }

    /** 监听每处理一个数据报睡 1 秒，接收缓冲只容一两个：等它处理完再发下一个 */
    private void assertHeard(String stationId) throws InterruptedException {
        assertTrue(await(() -> heard.contains(stationId), 5000));
    }

    @Test
    public void findsStationsAndSkipsShortRecords() throws Exception {
        // Port 0 lets the OS choose a free source port, which the test later expects to be
        // recorded as the station's UDP port.
        try (DatagramSocket station = new DatagramSocket(0, LOCAL)) {
            send(station, "F1|1|0|1|0.00,F1|2|1|1|9.50");
            assertHeard("F1");
            Thread.sleep(1500); // 等监听睡完，免得两个数据报挤在缓冲里
            // F2's only record has three fields, so no station is expected from it. It is sent
            // right before F3, and hearing F3 shows that both datagrams were processed.
            send(station, "F2|1|0");
            // F3|x is a short record inside an otherwise valid datagram; only the two full F3
            // records are expected to be kept.
            send(station, "F3|1|0|1|0.00,F3|x,F3|2|0|1|0.00");
            assertHeard("F3");

            StationModel second = find("F1", "2");
            // IP and UDP port come from the datagram's sender, not from the record text.
            assertEquals("127.0.0.1", second.getStationIP());
            assertEquals(station.getLocalPort(), second.getUdpPort());
            assertEquals("9.50", second.getStationMoney());
            assertNotNull(find("F1", "1"));
            assertNull(find("F2", "1"));
            // Exactly two callbacks, for F1 and F3; F2 produced none because it had no valid
            // record.
            assertEquals(2, heard.stream().filter(id -> id.startsWith("F")).count());
            assertEquals(2, ConnectionUtils.getIntance().BuildIcon().stream()
                    .filter(model -> model.getStationID().startsWith("F3")).count());
        }
    }

    @Test
    public void chargeSendsThreeFramesAndDropsThePortThatDoesNotAnswer() throws Exception {
        try (DatagramSocket station = new DatagramSocket(0, LOCAL)) {
            send(station, "C0|1|0|1|0.00");
            assertHeard("C0");
            send(station, "C1|1|0|1|0.00,C1|2|0|1|0.00");
            assertHeard("C1");

            ConnectionUtils.getIntance().charge("order-1", "token-1", find("C1", "1"));
            // A 67-byte frame: 'Q', 'D' and 0xF1 in bytes 0-2, the order ID zero-padded in bytes
            // 3-34 (3+32=35), and the token zero-padded in bytes 35-66.
            byte[] expected = new byte[67];
            expected[0] = 'Q';
            expected[1] = 'D';
            expected[2] = (byte) 0xF1;
            System.arraycopy("order-1".getBytes(), 0, expected, 3, 7);
            System.arraycopy("token-1".getBytes(), 0, expected, 35, 7);
            // Each receive must arrive within three seconds or it throws SocketTimeoutException,
            // failing the test.
            station.setSoTimeout(3000);
            for (int i = 0; i < 3; i++) {
                DatagramPacket frame = new DatagramPacket(new byte[128], 128);
                station.receive(frame);
                assertArrayEquals(expected, Arrays.copyOf(frame.getData(), frame.getLength()));
            }
            // This station never replies, so C1 port 1 is expected to disappear within three
            // seconds of the frames.
            assertTrue(await(() -> find("C1", "1") == null, 3000));
            // Only the charged port is removed; port 2 of the same station stays.
            assertNotNull(find("C1", "2"));
            assertNotNull(find("C0", "1")); // 其他充电桩不受影响
        }
    }

    @Test
    public void listenerThatStoppedCanBeStartedAgain() throws Exception {
        try (DatagramSocket station = new DatagramSocket(0, LOCAL)) {
            send(station, "R1|1|0|1|0.00");
            assertHeard("R1");
            // The thread is captured before stopping, so join waits on this listener and not on
            // its replacement.
            Thread stopped = UdpServerIntance.getInstance().UdpThread;
            stopped.interrupt(); // 打断监听处理完数据报后的睡眠
            // join returns after at most five seconds even if the thread is still alive.
            stopped.join(5000);

            // Waits for a second bind log, showing that the new listener bound 9998 again.
            startListening();
            send(station, "R2|1|0|1|0.00");
            assertHeard("R2");
        }
    }

    @Test
    public void stationMapKeepsEachPortByIdAndPort() throws Exception {
        try (DatagramSocket station = new DatagramSocket(0, LOCAL)) {
            send(station, "M1|1|0|1|0.00,M1|2|0|1|0.00");
            assertHeard("M1");
            HashMap<String, StationModel> stationMap = UdpServerIntance.getInstance().getStationMap();
            // Keys are station ID followed by port, e.g. "M1" + "2" gives "M12".
            assertEquals("2", stationMap.get("M12").getStationPort());

            // The earlier map reference is checked afterwards, so getStationMap is expected to
            // return the live map, not a copy.
            UdpServerIntance.getInstance().removeObject(stationMap.get("M11"));
            assertNull(stationMap.get("M11"));
            assertNotNull(stationMap.get("M12"));
        }
    }

    @Test
    public void dropsStationNotHeardFor25Seconds() throws Exception {
        try (DatagramSocket silent = new DatagramSocket(0, LOCAL);
             DatagramSocket alive = new DatagramSocket(0, LOCAL)) {
            send(silent, "D1|1|0|1|0.00");
            assertHeard("D1");
            // Taken after the callback, so the elapsed time measured from here is a lower bound on
            // how long D1 was kept.
            long heardAt = System.currentTimeMillis();
            // 另一充电桩每秒广播，D1 不再出声
            while (find("D1", "1") != null && System.currentTimeMillis() < heardAt + 40000) {
                // The loop ends as soon as D1 is gone, or after 40 seconds, whichever comes first.
                send(alive, "D2|1|0|1|0.00");
                Thread.sleep(1000);
            }
            assertNull(find("D1", "1"));
            // D1 must not be dropped before 25 seconds have passed.
            assertTrue(System.currentTimeMillis() - heardAt >= 25000);
            assertNotNull(find("D2", "1"));
        }
    }

    static void send(DatagramSocket from, String records) throws Exception {
        // Default charset; every test record is ASCII.
        byte[] data = records.getBytes();
        from.send(new DatagramPacket(data, data.length, LOCAL, 9998));
    }

    /**
     * Calls BuildIcon on each lookup to see the listener's latest state; returns null when no
     * entry matches both ID and port.
     */
    static StationModel find(String id, String port) {
        for (StationModel model : ConnectionUtils.getIntance().BuildIcon()) {
            if (model.getStationID().equals(id) && model.getStationPort().equals(port))
                return model;
        }
        return null;
    }

    /**
     * Polls every 100 ms; true at once if the condition already holds, false once the deadline has
     * passed.
     */
    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(100);
        }
        return true;
    }
}

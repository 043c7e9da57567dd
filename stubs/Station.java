/*
 * 充电桩替身（stand-in）：真正的充电桩设备这里拿不到，这个单文件程序（只用 JDK）代替它。
 * 运行：java stubs/Station.java [stationId] [ports]，ports 以逗号分隔，如 1,2
 * 每秒从同一个 UDP 套接字向本机 9998 端口发送记录 ID|port|status|netStatus|money（每个端口一条，
 * 逗号分隔）；在该套接字上接收充电帧，检查 "QD" 与 0xF1，打印从帧中解出的订单号与令牌。
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class Station {
    public static void main(String[] args) throws Exception {
        String stationId = args.length > 0 ? args[0] : "ST01";
        String[] ports = (args.length > 1 ? args[1] : "1,2").split(",");
        StringBuilder records = new StringBuilder();
        for (String port : ports) {
            if (records.length() > 0)
                records.append(',');
            records.append(stationId).append('|').append(port).append("|0|1|0.00");
        }
        byte[] data = records.toString().getBytes(StandardCharsets.UTF_8);
        DatagramSocket socket = new DatagramSocket();
        DatagramPacket report = new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 9998);
        Thread broadcast = new Thread(() -> {
            try {
                while (true) {
                    socket.send(report);
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        broadcast.setDaemon(true);
        broadcast.start();
        System.out.println("station " + records + " reporting to 9998 from UDP port " + socket.getLocalPort());

        byte[] buff = new byte[1024];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buff, buff.length);
            socket.receive(packet);
            byte[] frame = packet.getData();
            if (packet.getLength() == 67 && frame[0] == 'Q' && frame[1] == 'D' && frame[2] == (byte) 0xF1) {
                System.out.println("charge frame: order id " + field(frame, 3) + ", token " + field(frame, 35));
            } else {
                System.out.println("not a charge frame (" + packet.getLength() + " bytes), ignored");
            }
        }
    }

    /** 从 from 起的 32 字节，去掉末尾的 0 */
    private static String field(byte[] frame, int from) {
        int end = from + 32;
        while (end > from && frame[end - 1] == 0)
            end--;
        return new String(frame, from, end - from, StandardCharsets.UTF_8);
    }
}

/*
 * Listens for station broadcasts on UDP port 9998 and keeps what they announce in shared maps.
 * startScanWifi starts a UDPServer thread whose loop parses each datagram as comma-separated
 * station records. The loop stores the records in stationMap and dic_station, saves the first one
 * as borderModel and notifies the listener. A StationRunable watchdog per new station ID later
 * removes that ID from dic_station once its broadcasts stop.
 */
package news.yxd.com.chargesdk.connect;

import android.util.Log;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.HashMap;

import news.yxd.com.chargesdk.bean.StationModel;
import news.yxd.com.chargesdk.bean.StationRunable;

/**
 * 功能：Socket 广播<br/>
 */

public class UdpServerIntance {
    private static volatile UdpServerIntance singleton;
    private HashMap<String, StationModel> stationMap=  new HashMap<>();
    private HashMap<String,HashMap<String,StationModel>> dic_station=new HashMap<>(); // 用这个来根据标ID 返回标的所在端口
    private DatagramSocket dgSocket ;
    private String oldRec="";
    private OnUdpServerChangeListen mOnUdpServerChangeListen;
    private UdpServerIntance()
    {

    }
    public static UdpServerIntance getInstance()
    {
        if (singleton == null) {
            synchronized (UdpServerIntance.class) {
                if (singleton == null) {
                    singleton = new UdpServerIntance();
                }
            }
        }
        return singleton;
    }
    /**
     * obj must be a StationModel or the cast throws; only stationMap loses the entry, while
     * dic_station keeps it.
     */
    public void removeObject(Object obj)
    {
        StationModel temp = (StationModel) obj;
        stationMap.remove(temp.getStationID()+temp.getStationPort());
    }


    public Thread UdpThread;
    private void receiveIP() throws Exception {
        // The port is fixed, so a second startScanWifi while the first loop runs fails to bind,
        // and UDPServer logs the BindException and ends.
        dgSocket = new DatagramSocket(9998);//创建数据通讯的Socket
        dgSocket.setReceiveBufferSize(512);
        Log.e("tag","receiveIP()");
        while(true) {
            // 1.构建接收数据的数据包
            byte[] buff = new byte[1024];
            DatagramPacket dgPacket = new DatagramPacket(buff, buff.length);
            // 2.接收数据到数据包
            dgSocket.receive(dgPacket);
            Log.e("tag",dgPacket.getPort()+"");
            // 3.分析接收到的数据  //生成返回的数据
            if (dgPacket.getLength() == 0)
                continue;
            // Bytes are decoded with the platform default charset and trimmed, so padding or a
            // trailing newline does not reach the fields.
            String received = new String(dgPacket.getData(), 0, dgPacket.getLength()).trim();
            Log.e("tag",received);
            String[] listRec = received.split(",");
            if (listRec.length == 0 || !isStationRecord(listRec[0]))
                continue;
            // The first record names the station the whole datagram belongs to and becomes its
            // outer key in dic_station.
            StationModel temp = new StationModel(listRec[0]);
            borderModel = temp;
            HashMap<String,StationModel> stationDic = new HashMap<>();
            for (String stastring : listRec) {
                if (!isStationRecord(stastring))
                    continue;
                StationModel stationModel = new StationModel(stastring);
                stationModel.setUdpPort(dgPacket.getPort());
                // For a packet's source address, toString gives "/" before the literal address,
                // and removing "/" leaves the plain IP text.
                stationModel.setStationIP(dgPacket.getAddress().toString().replace("/",""));
                // The key is the ID followed by the port, so ID "A1" and port "2" give "A12".
                stationDic.put(stationModel.getStationID()+stationModel.getStationPort(),stationModel);
                stationMap.put(stationModel.getStationID()+stationModel.getStationPort(),stationModel);
            }
            // A watchdog starts only for an ID not yet in dic_station. After the watchdog removes
            // the ID, the next datagram from that station starts a new one.
            if (!dic_station.containsKey(temp.getStationID())) {
                // 用于移除一段时间内没有接收到的
                StationRunable stationRunable = new StationRunable(temp.getStationID());
                new Thread(stationRunable).start();
            }
            // Replaces the station's inner map wholesale, so ports missing from this datagram drop
            // out of dic_station, while stationMap keeps every record it has received.
            dic_station.put(temp.getStationID(),stationDic);

            if (mOnUdpServerChangeListen!=null) {
                mOnUdpServerChangeListen.onUdpServerChangeListen();
            }
            // During this second further datagrams wait in the socket's receive buffer, which was
            // set above to 512 bytes.
            Thread.sleep(1000);
        }
    }

    /**
     * Guards the StationModel constructor, which reads five pipe-separated fields; null or shorter
     * records are skipped.
     */
    private static boolean isStationRecord(String record) {
        return record != null && record.split("\\|").length >= 5;
    }


    /**
     *     key 是 桩ID + 端口号
     * @return
     */
    public HashMap<String , StationModel> getStationMap() {
        return stationMap;
    }

    public HashMap<String,HashMap<String,StationModel>> getDic_station()
    {
        return dic_station;
    }
    public void setDic_station(HashMap<String,HashMap<String,StationModel>> model)
    {
        dic_station = model;
    }
    public void removeDic_station(String stationid)
    {
        dic_station.remove(stationid);
    }
    public StationModel borderModel;
    public StationModel getBorderStr()
    {
        return borderModel;
    }


    public void startScanWifi() {
        UdpThread = new UDPServer();
        UdpThread.start();
    }
    public class UDPServer extends Thread {
        @Override
        public void run() {
            try {
                Log.e("tag", "UDPServer");
                receiveIP();
            } catch (Exception e) {
                Log.e("tag", e.toString());
                e.printStackTrace();
                // 释放 9998，之后可再开启；绑定失败时端口不归本线程
                if (dgSocket != null && !(e instanceof BindException))
                    dgSocket.close();
            }
        }
    }
    public void setmOnUdpServerChangeListen(OnUdpServerChangeListen listen)
    {
        mOnUdpServerChangeListen = listen;
    }
    public interface OnUdpServerChangeListen
    {
        void onUdpServerChangeListen();
    }
}

/*
 * Sends a charge order to a station found by UdpServerIntance, then decides whether the station
 * answered. charge stores the selected station's IP, UDP port, ID and port, sends the order on a
 * new thread and waits 1.5 s. BuildIcon returns every known station, and while a check is pending
 * it starts a 1.5 s scan for the selected station's entry. The flags isReqRes and isAccept hand
 * the check from charge to BuildIcon, and ReqRes ends it, dropping the entry when the station is
 * judged unanswered.
 */
package news.yxd.com.chargesdk.connect;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import news.yxd.com.chargesdk.bean.StationModel;
import news.yxd.com.chargesdk.request.AppChargeRequest;

public class ConnectionUtils {
    /**
     * True once charge has finished its wait and a response check is open; ReqRes and the
     * BuildIcon thread clear it.
     */
    private boolean isReqRes=false;
    private int udpPort;
    /**
     * Set by BuildIcon when it takes over an open check, so that charge leaves the verdict to
     * BuildIcon's thread.
     */
    private boolean isAccept=false;
    private String HostPort;
    /**
     * Starts false and no method here assigns it, so the send and removal branches guarded by
     * !isNet both run.
     */
    private boolean isNet=false;
    private String stationId;
    String HostAddr ;
    public static ConnectionUtils singleton;
    private StationModel selectModel;
    public static ConnectionUtils getIntance() {
        if (singleton == null) {
            synchronized (ConnectionUtils.class) {
                if (singleton == null) {
                    singleton = new ConnectionUtils();
                }
            }
        }
        return singleton;
    }
    private ConnectionUtils(){}
    /**
     * Sends one datagram with the AppChargeRequest bytes for this order to HostAddr:udpPort, the
     * address and source port the station's broadcast came from. Each call opens and closes a
     * fresh socket on a system-chosen port.
     */
    private void SocketClient(String orderid,String orderToken) throws Exception
    {
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();    //创建一个套接字，若手机作为客户端，就不需要指定绑定的端口，系统分配；若手机作为服务器端，建议指定端口
        } catch (SocketException e) {
            e.printStackTrace();
        }

        AppChargeRequest appChargeRequest = new AppChargeRequest();
        appChargeRequest.setToken(orderToken);
        appChargeRequest.setOrderId(orderid);
        byte[] text = appChargeRequest.writeToStream();
        DatagramPacket p = new DatagramPacket(text, text.length, InetAddress.getByName(HostAddr), udpPort);
        Log.e("tag","udpPort"+udpPort+orderid+"---orderToken:"+orderToken);
        try {
            s.send(p);
            Log.e("tag", UdpServerIntance.getInstance().getStationMap().toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("tag", e.toString());
        } finally {
            s.close();
        }
    }
    /**
     * Flattens dic_station into one list with every StationModel of every station ID, and returns
     * an empty list when no station is known. The order follows HashMap iteration, so it can
     * change between calls.
     */
    public List<StationModel> BuildIcon() {
        HashMap<String, HashMap<String, StationModel>> dic_station = UdpServerIntance.getInstance().getDic_station();
        List<String> list_key = new ArrayList<>();
        List<StationModel> list = new ArrayList<>();
        if (dic_station.size() > 0) {
            Iterator<Map.Entry<String, HashMap<String, StationModel>>> iter = dic_station.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, HashMap<String, StationModel>> entry = iter.next();
                list_key.add(entry.getKey());
            }
            for (String stringkey : list_key) {
                HashMap<String, StationModel> value = dic_station.get(stringkey);
                Iterator<Map.Entry<String, StationModel>> modelIterator = value.entrySet().iterator();
                while (modelIterator.hasNext()) {
                    Map.Entry<String, StationModel> modelentry = modelIterator.next();
                    StationModel modelvalue = modelentry.getValue();
                    Log.e("tag", modelvalue + "");
                    list.add(modelvalue);
                }
            }
        }

        // Runs only while charge has a check open. The check passes if, within 1500 ms, the
        // selected station's latest datagram still lists the key stationId + HostPort; for
        // example, "A1" + "2" gives "A12".
        if (isReqRes) {
            isAccept=true;
            // 处理统一UDP返回!!!
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        long oldTime = System.currentTimeMillis();
                        boolean isHas = false;
                        // Polls without sleeping for the whole window. Once isHas is true it stays
                        // true, and break stops each scan at the selected station's entry.
                        while (System.currentTimeMillis() < oldTime + 1500) {
                            HashMap<String, HashMap<String, StationModel>> dic = UdpServerIntance.getInstance().getDic_station();
                            Iterator<Map.Entry<String, HashMap<String, StationModel>>> iter = dic.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, HashMap<String, StationModel>> entry = iter.next();
                                String key = entry.getKey();
                                HashMap<String, StationModel> val = entry.getValue();
                                for (String string : val.keySet()) {
                                    Log.e("tag", "充电桩: " + string);
                                }
                                if (key != null && val != null && key.equals(stationId)) {
                                    for (String temp : val.keySet()) {
                                        if (temp.equals(stationId + HostPort)) {
                                            isHas = true;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        if (isHas) {
                            ReqRes(false);
                        } else {
                            ReqRes(true);
                        }
                        isReqRes = false;
                    } catch (Exception ex) {
                        isReqRes = false;
                        Log.e("tag", ex.toString());
                    }
                }
            }).start();
        }
        return list;
    }
    /**
     * Closes a check by clearing both flags. When isFail is true and isNet is false, it removes
     * stationId + HostPort from the selected station's inner map. If the watchdog has already
     * dropped that station, get returns null and the exception reaches the calling thread's catch,
     * which logs it.
     */
    private void ReqRes(boolean isFail) {
        isReqRes = false;
        isAccept = false;
        if (isFail) {
            if (!isNet) {
                // 移除未响应的充电桩
                HashMap<String,StationModel> tempDic = UdpServerIntance.getInstance().getDic_station().get(selectModel.getStationID());
                tempDic.remove(stationId + HostPort);
            }
        }
    }

    /**
     * 服务开启启动 UDP
     * @return
     */
    public ConnectionUtils startservice()
    {
        UdpServerIntance.getInstance().startScanWifi();
        Log.e("tag","开启广播");
        return this;
    }

    /**
     * 设置 UDP 回调
     * @param listen
     */
    public void setudpListener(UdpServerIntance.OnUdpServerChangeListen listen)
    {
        UdpServerIntance.getInstance().setmOnUdpServerChangeListen(listen);
    }

    /**
     * 充电
     * @param orderId
     * @param orderToken
     * @param selectModel
     */
    public void charge(final String orderId ,final String orderToken, StationModel selectModel)
    {
        // These fields are overwritten on every call, so a second charge before the first check
        // ends makes both threads use the newer station.
        this.selectModel = selectModel;
        this.udpPort = selectModel.getUdpPort();
        this.HostPort = selectModel.getStationPort();
        this.stationId = selectModel.getStationID();
        HostAddr = selectModel.getStationIP();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // UDP does not guarantee delivery, so the order is sent three times, 200 ms
                    // apart.
                    if (!isNet) {
                        SocketClient(orderId,orderToken);
                        Thread.sleep(200);
                        SocketClient(orderId,orderToken);
                        Thread.sleep(200);
                        SocketClient(orderId,orderToken);
                    }
                    Thread.sleep(1500);
                    isReqRes=true;
                    // Only BuildIcon sets isAccept, after it sees isReqRes. If it has not done so
                    // by this point, the station is treated as unanswered at once.
                    if (!isAccept) {
                        isReqRes=false;
                        ReqRes(true);
                    }
                }  catch (Exception e) {
                    Log.e("tag", e.toString());
                }
            }
        }).start();
    }
}

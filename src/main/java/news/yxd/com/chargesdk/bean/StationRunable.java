/*
 * Watchdog for one station ID, started by UdpServerIntance. Each second it compares the first
 * record of the latest datagram with this ID, and after more than 25 straight mismatches it drops
 * the ID from dic_station and stops.
 */
package news.yxd.com.chargesdk.bean;

import news.yxd.com.chargesdk.connect.UdpServerIntance;

public class StationRunable implements Runnable {
    private boolean isStop = false;
    private String stationId;

    public StationRunable(String stationId) {
        this.stationId = stationId;
    }

    @Override
    public void run() {
        int num = 1;
        while (!isStop) {
            if (num > 25) {
                isStop = true;
                UdpServerIntance.getInstance().removeDic_station(stationId);
            }
            try {
                Thread.sleep(1000);
                StationModel temp = UdpServerIntance.getInstance().getBorderStr();
                // Before any datagram is parsed getBorderStr returns null, and the exception is
                // caught with num unchanged.
                if (temp.getStationID().equals(stationId)) {
                    num = 1;
                } else {
                    num++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

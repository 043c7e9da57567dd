/*
 * Holds one charging-station record parsed from a pipe-separated text field. It also holds the
 * sender IP and UDP port, which UdpServerIntance fills in after parsing. The constructor takes the
 * first five fields in order as ID, port, status, network status and money, ignores any extra
 * fields, and keeps every value as a string.
 */
package news.yxd.com.chargesdk.bean;

/**
 * 功能：充电桩 javabean<br/>
 */
public class StationModel {
    private String stationID;
    private String stationPort;
    private String stationStatus;
    private String stationNetStatus;
    private String stationMoney;
    /**
     * Source port of the datagram the record arrived in, and the port ConnectionUtils sends the
     * charge request back to; it stays 0 until setUdpPort runs.
     */
    private int udpPort;

    private String stationIP;
    public StationModel(String strsource) {
        // split takes a regex, so the pipe is escaped: "A1|2|0|1|5" gives ID "A1", port "2",
        // status "0", net status "1", money "5". Fewer than five fields throw
        // ArrayIndexOutOfBoundsException, which includes trailing empty fields because split drops
        // them.
        String[] strarr = strsource.split("\\|");
        stationID = strarr[0];
        stationPort = strarr[1];
        stationStatus =strarr[2];
        stationNetStatus = strarr[3];
        stationMoney = strarr[4];
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public String getStationIP() {
        return stationIP;
    }

    public void setStationIP(String stationIP) {
        this.stationIP = stationIP;
    }

    public String getStationID() {
        return stationID;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public String getStationPort() {
        return stationPort;
    }

    public void setStationPort(String stationPort) {
        this.stationPort = stationPort;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(String stationStatus) {
        this.stationStatus = stationStatus;
    }

    public String getStationNetStatus() {
        return stationNetStatus;
    }

    public void setStationNetStatus(String stationNetStatus) {
        this.stationNetStatus = stationNetStatus;
    }

    public String getStationMoney() {
        return stationMoney;
    }

    public void setStationMoney(String stationMoney) {
        this.stationMoney = stationMoney;
    }

    @Override
    public String toString() {
        return "StationModel{" +
                "stationID='" + stationID + '\'' +
                ", stationPort='" + stationPort + '\'' +
                ", stationStatus='" + stationStatus + '\'' +
                ", stationNetStatus='" + stationNetStatus + '\'' +
                ", stationMoney='" + stationMoney + '\'' +
                ", stationIP='" + stationIP + '\'' +
                ", udpPort=" + udpPort +
                '}';
    }
}

package news.yxd.com.chargesdk.utils;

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
}

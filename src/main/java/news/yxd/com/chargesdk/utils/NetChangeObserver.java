/*
 * Callback base whose connect and disconnect hooks do nothing until a subclass overrides them.
 */
package news.yxd.com.chargesdk.utils;

public class NetChangeObserver {
    /**
     * 当网络状态改变时执行的方法
     */
    public void onNetConnected(NetUtils.NetType type) {

    }

    /**
     * 当网络状态断开时执行的方法
     */
    public void onNetDisConnect() {

    }
}

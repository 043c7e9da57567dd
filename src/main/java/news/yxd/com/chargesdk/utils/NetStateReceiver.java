/*
 * Keeps one process-wide receiver for connectivity broadcasts and passes each broadcast on to its
 * observers. After register(context) subscribes it to CONNECTIVITY_ACTION, onReceive asks
 * NetUtils.getNetType for the current network. It then calls onNetConnected with that type, or
 * onNetDisConnect when the type is null. Observers may be added or removed at any time, even from
 * inside a callback, because the copy-on-write list is iterated over a snapshot.
 */
package news.yxd.com.chargesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能：网络状态广播，网络变化时通知已添加的 NetChangeObserver<br/>
 */
public class NetStateReceiver extends BroadcastReceiver {
    /**
     * volatile ensures the double-checked lock in getInstance cannot hand another thread a partly
     * built receiver.
     */
    private static volatile NetStateReceiver singleton;
    private final List<NetChangeObserver> observers = new CopyOnWriteArrayList<>();

    private NetStateReceiver() {
    }

    public static NetStateReceiver getInstance() {
        if (singleton == null) {
            synchronized (NetStateReceiver.class) {
                if (singleton == null) {
                    singleton = new NetStateReceiver();
                }
            }
        }
        return singleton;
    }

    /**
     * 注册网络状态广播
     * @param context
     */
    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 注销网络状态广播
     * @param context
     */
    public void unregister(Context context) {
        // Android throws IllegalArgumentException if this receiver is not registered with that
        // context, so calls must pair with register.
        context.unregisterReceiver(this);
    }

    public void addObserver(NetChangeObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The type is read once per broadcast, so every observer gets the same answer even if the
        // network changes during the loop.
        NetUtils.NetType type = NetUtils.getNetType(context);
        for (NetChangeObserver observer : observers) {
            if (type == null) {
                observer.onNetDisConnect();
            } else {
                observer.onNetConnected(type);
            }
        }
    }
}

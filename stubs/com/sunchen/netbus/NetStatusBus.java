// Stand-in for the NetStatusBus library (not served): on every connectivity change it calls the
// registered objects' @NetSubscribe methods whose mode matches the new network.
package com.sunchen.netbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.Mode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NetStatusBus {
    private static final NetStatusBus INSTANCE = new NetStatusBus();
    private final List<Object> mSubscribers = new ArrayList<>();
    private boolean mListening;

    public static NetStatusBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!mListening && subscriber instanceof Context) {
            Context app = ((Context) subscriber).getApplicationContext();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    post(current(context));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mListening = true;
        }
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    private static Mode current(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Mode.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? Mode.WIFI : Mode.MOBILE;
    }

    private void post(Mode mode) {
        for (Object subscriber : new ArrayList<>(mSubscribers)) {
            for (Method method : subscriber.getClass().getDeclaredMethods()) {
                NetSubscribe subscribe = method.getAnnotation(NetSubscribe.class);
                if (subscribe != null && (subscribe.mode() == mode || subscribe.mode() == Mode.AUTO
                        || mode == Mode.MOBILE && subscribe.mode() == Mode.MOBILE_CONNECT)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Binds sockets to a chosen Android network and finds candidate networks for that binding. A
 * process-wide singleton is set up through init with a provider that maps network handles to
 * Network objects and an optional logger. bindNetwork then asks that provider for the Network and
 * binds a raw socket descriptor to it. The static helpers work without init: one scans the
 * system's networks for a validated ethernet or 2.4 GHz Wi-Fi link, and the other looks a network
 * up by its handle. Log output goes through the injected logger when one is set, otherwise through
 * android.util.Log.
 */
package com.calverex.smart.android.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.util.Log;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

// 设备sdk中，负责网络端口绑定的类
public class ThingNetworkBinder {
    private static final String TAG = "_ThingNetwork_bind_";
    // 本地绑定网络接口
    public interface INetworkProvider {
        /**
         * 根据network的句柄获取network实例
         * @param handle {@link Network#getNetworkHandle()}
         * @return 对应{@link Network}的实例，不存在时返回null
         */
        Network getNetworkByHandle(long handle);
    }
    // 选择服务层提供的log时，使用的log接口
    public interface ILogProvider{
        void i(String tag, String logMsg);
        void e(String tag, String errMsg);
    }

    /**
     * Static, so the logger set by init also serves the static helpers through logInfo and
     * logError; it stays null until init runs, which selects the system Log fallback.
     */
    private static ILogProvider logProvider;
    private INetworkProvider networkBindProvider;

    private ThingNetworkBinder(){}
    /**
     * Lazy holder: the singleton is created the first time getInstance touches this class, and JVM
     * class initialization ensures it is created once.
     */
    private static class Holder {
        static ThingNetworkBinder instance = new ThingNetworkBinder();
    }
    public static ThingNetworkBinder getInstance(){
        return Holder.instance;
    }

    /**
     * 对接私有库前的初始化处理，不初始化时仅能使用{@link #findEthernetOr24GhzFrequency(Context)} 等ThingNetworkBinder本地方法
     * @param networkBindProvider 私有库网络方法的抽象
     * @param iLogProvider 提供给了binder log输出方式时使用的接口，需提供log输出类型的接口，否则使用系统{@link Log}
     */
    public void init(INetworkProvider networkBindProvider,
                     ILogProvider iLogProvider){
        // A second call only logs an error; the new provider and logger still replace the old
        // ones.
        if (this.networkBindProvider != null) {
            logError("BindProvider already exist");
        }
        this.networkBindProvider = networkBindProvider;
        logProvider = iLogProvider;
    }

    /**
     * 在绑定Socket时调用的绑定到指定网关链接方法
     * @param networkHandler network句柄
     * @param fd socket句柄
     */
    public void bindNetwork(long networkHandler, int fd){
        // Without init, or after init with a null provider, binding is skipped and only a log line
        // is written.
        if(networkBindProvider == null){
            logInfo("No network provider exist");
            return;
        }
        Network network = networkBindProvider.getNetworkByHandle(networkHandler);
        if(network == null){
            logInfo("Can't provide available network");
            return;
        }
        // Network.bindSocket takes a FileDescriptor, so an empty one is created and its private
        // int descriptor field is set to fd by reflection below.
        FileDescriptor fileDescriptor = new FileDescriptor();
        try{
            // 通过反射将fd写入FileDescriptor
            Field field = FileDescriptor.class.getDeclaredField("descriptor");
            field.setAccessible(true);
            field.setInt(fileDescriptor, fd);
            network.bindSocket(fileDescriptor);
            logInfo("Bind " + fd + " success.");
        }catch (Exception e){
            // Any exception, from the reflective access or from bindSocket, is printed and not
            // rethrown, so the caller gets no return value or exception telling it whether the
            // bind happened.
            e.printStackTrace();
        }
    }

    public static Network findEthernetOr24GhzFrequency(Context context){
        // Returns null below API 29, where NetworkCapabilities.getTransportInfo, used for the
        // Wi-Fi frequency, is not available.
        if(Build.VERSION.SDK_INT < 29){
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Networks are checked in the order getAllNetworks returns them, and the first one that is
        // validated for internet and is either ethernet or qualifying Wi-Fi decides the result.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) //具备有效访问网络的 capability
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){ //已验证的 capability
                //有线网络
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    // If that first match is the network the process is already bound to, the
                    // method returns null at once and does not look at later networks.
                    Network currentNetwork = connectivityManager.getBoundNetworkForProcess();
                    if(currentNetwork != null && currentNetwork.equals(network)){
                        // 当前进程已经绑定在此网络上，无需再绑定
                        return null;
                    }
                    return network;
                }
                //无线网
                if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                    TransportInfo transportInfo = networkCapabilities.getTransportInfo();
                    if (transportInfo instanceof WifiInfo) {
                        int frequency = ((WifiInfo) transportInfo).getFrequency();
                        //判断频率2.4GHz (2400M~2500M)
                        if (frequency > 2400 && frequency < 2500) {
                            Network currentNetwork = connectivityManager.getBoundNetworkForProcess();
                            if(currentNetwork != null && currentNetwork.equals(network)){
                                // 当前进程已经绑定在此网络上，无需再绑定
                                return null;
                            }
                            return network;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过 {@link Network#getNetworkHandle()}来获取网络实例
     * @param context {@link Context}实例
     * @param handler {@link Network#getNetworkHandle()}
     * @return 网络实例
     */
    public static Network findNetworkByHandle(Context context, long handler){
        // Each call logs the target handle and every network it inspects at error level, through
        // the same logger as the instance methods.
        logError("start find network by handle " + handler);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivityManager.getAllNetworks()) {
            logError("find networkHandle " + network.getNetworkHandle() + ": " + network.toString());
            // Linear match on getNetworkHandle, which returns null when no current network has
            // that handle.
            if (network.getNetworkHandle() == handler) {
                return network;
            }
        }
        return null;
    }

    /**
     * Both log helpers use the injected logger when init has set one and fall back to
     * android.util.Log otherwise.
     */
    private static void logInfo(String info){
        if(logProvider != null){
            logProvider.i(TAG, info);
        }else {
            Log.i(TAG, info);
        }
    }
    private static void logError(String errorInfo){
        if(logProvider != null){
            logProvider.e(TAG, errorInfo);
        }else{
            Log.e(TAG, errorInfo);
        }
    }
}

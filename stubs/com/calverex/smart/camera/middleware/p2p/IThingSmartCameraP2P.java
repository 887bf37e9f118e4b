// Stand-in for the device-cloud SDK's camera connection (the SDK can't be had).
package com.calverex.smart.camera.middleware.p2p;

import android.content.Context;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;

public interface IThingSmartCameraP2P<T> {
    boolean isConnecting();

    void connect(String devId, OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    void destroyP2P();

    void generateCameraView(Object view);

    void registerP2PCameraListener(OnP2PCameraListener listener);

    void removeOnP2PCameraListener();

    void startPreview(OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void setMute(ICameraP2P.PLAYMODE playmode, int mute, OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    void snapshot(String absoluteFilePath, Context context, ICameraP2P.PLAYMODE playmode, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String folderPath, String fileName, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    /** Plays the SD-card recording between the times, in seconds. */
    void startPlayBack(long startTime, long endTime, OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);
}

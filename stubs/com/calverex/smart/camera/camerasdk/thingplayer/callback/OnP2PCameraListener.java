// Stand-in for the device-cloud SDK's camera connection listener (the SDK can't be had).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {
    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                               int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera);

    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo info, Object camera);

    void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus);

    void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate);

    void receiveFrameDataForMediaCodec(int sessionId, byte[] frame, int width, int height, byte[] info, boolean isKeyFrame, int codecId);

    void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration);
}

// Stand-in for the device-cloud SDK's camera connection (the SDK and the cameras can't be had): it
// connects to a stand-in camera that is online, and every operation then succeeds; a snapshot writes
// a small picture and a recording a small file where asked, and both answer with the file's path;
// its SD card holds the recordings that the device bean lists.
package com.calverex.smart.home.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.AudioRouteManager;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ThingCameraP2P implements IThingSmartCameraP2P<Object> {
    private static final int SESSION = 1;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mDevId;
    private boolean mConnected;
    private OnP2PCameraListener mListener;
    private File mRecording;

    public ThingCameraP2P(String devId) {
        mDevId = devId;
    }

    private void answer(OperationDelegateCallBack callBack, String data) {
        if (callBack == null) {
            return;
        }
        mMain.post(() -> {
            if (mConnected) {
                callBack.onSuccess(SESSION, 0, data);
            } else {
                callBack.onFailure(SESSION, 0, -3);
            }
        });
    }

    @Override
    public boolean isConnecting() {
        return mConnected;
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        DeviceBean camera = StandInCloud.devices.get(devId);
        mConnected = camera != null && camera.isOnline;
        answer(callBack, "");
        if (mListener != null) {
            mMain.post(() -> mListener.onSessionStatusChanged(this, SESSION, mConnected ? 0 : -3));
        }
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        answer(callBack, "");
        mConnected = false;
    }

    @Override
    public void destroyP2P() {
        AudioRouteManager.release();
        mConnected = false;
        mListener = null;
    }

    /**
     * Does nothing here, so no picture reaches the view.
     */
    @Override
    public void generateCameraView(Object view) {
    }

    @Override
    public void registerP2PCameraListener(OnP2PCameraListener listener) {
        mListener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        mListener = null;
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        answer(callBack, "");
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        answer(callBack, "");
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE playmode, int mute, OperationDelegateCallBack callBack) {
        answer(callBack, String.valueOf(mute));
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        answer(callBack, String.valueOf(clarity));
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        AudioRouteManager.setAudioMode(1);
        answer(callBack, "");
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        AudioRouteManager.setAudioMode(0);
        answer(callBack, "");
    }

    @Override
    public void snapshot(String absoluteFilePath, Context context, ICameraP2P.PLAYMODE playmode, OperationDelegateCallBack callBack) {
        File file = new File(absoluteFilePath, System.currentTimeMillis() + ".jpg");
        if (mConnected) {
            file.getParentFile().mkdirs();
            // The snapshot is a plain 64 by 36 dark-grey JPEG, not a frame from the camera.
            Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e) {
                mMain.post(() -> callBack.onFailure(SESSION, 0, -1));
                return;
            }
        }
        answer(callBack, file.getPath());
    }

    @Override
    public void startRecordLocalMp4(String folderPath, String fileName, Context context, OperationDelegateCallBack callBack) {
        mRecording = new File(folderPath, fileName + ".mp4");
        if (mConnected) {
            mRecording.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(mRecording)) {
                // Only these twelve bytes are written, and stopping adds nothing, so the file
                // holds no video.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } catch (Exception e) {
                mMain.post(() -> callBack.onFailure(SESSION, 0, -1));
                return;
            }
        }
        answer(callBack, "");
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        answer(callBack, mRecording == null ? "" : mRecording.getPath());
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        Calendar from = Calendar.getInstance();
        from.set(year, month - 1, day, 0, 0, 0);
        long start = from.getTimeInMillis() / 1000;
        StringBuilder items = new StringBuilder();
        int count = 0;
        // Recordings are read from the device bean's sdRecordings, in seconds; one counts when it
        // starts from local midnight of that day up to, not including, the next midnight.
        for (long[] recording : StandInCloud.devices.get(mDevId).sdRecordings) {
            if (recording[0] >= start && recording[0] < start + 24 * 60 * 60) {
                items.append(count++ == 0 ? "" : ",").append("{\"startTime\":").append(recording[0])
                        .append(",\"endTime\":").append(recording[1]).append('}');
            }
        }
        answer(callBack, "{\"count\":" + count + ",\"items\":[" + items + "]}");
    }

    @Override
    public void startPlayBack(long startTime, long endTime, OperationDelegateCallBack callBack) {
        answer(callBack, "");
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        answer(callBack, "");
    }
}

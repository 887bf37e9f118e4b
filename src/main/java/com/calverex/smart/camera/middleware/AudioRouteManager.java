/*
 * Switches audio between a wired headset, Bluetooth and the loudspeaker through one shared
 * AudioManager. The routing methods check outputs in the same order: a wired headset wins, then a
 * Bluetooth A2DP device, otherwise the loudspeaker. setAudioMode lets the caller choose normal or
 * communication mode, while switchAudioRoute and the two route methods use communication mode.
 * release returns to normal mode and turns off Bluetooth SCO. Each group of AudioManager calls
 * sits in a try block whose exception is printed and not rethrown.
 */
package com.calverex.smart.camera.middleware;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;

import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.sdk.ThingSdk;

public final class AudioRouteManager {

    /**
     * Resolved once, when the class is first loaded, from the application returned by
     * ThingSdk.getApplication(), and shared by all methods.
     */
    public static final AudioManager
            audioManager = (AudioManager) ThingSdk.getApplication().getSystemService(Context.AUDIO_SERVICE);

    @SuppressLint("MissingPermission")
    public static void setAudioMode(int circleType) {

        L.e("middleware", "audioManagerMode " + circleType);

        // Each output query has its own try block, so a query that throws counts as false and the
        // next output is checked.
        boolean wiredHeadsetOn = false;
        try {
            wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wiredHeadsetOn) {
            L.e("middleware", "changeToReceiver...");
            try {
                audioManager.setSpeakerphoneOn(false);
                // circleType 0 selects MODE_NORMAL; any other value, such as 1, selects
                // MODE_IN_COMMUNICATION.
                if (circleType == 0) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {
                    L.e("middleware", "mode communication...");
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        boolean bluetoothA2dpOn = false;
        try {
            bluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bluetoothA2dpOn) {
            try {
                L.e("Middleware", "Middleware to changeToHeadset..." + audioManager.getMode());
                // SCO is flagged on and any running SCO link is stopped. In communication mode the
                // mic is then unmuted and SCO restarted, so circleType 1 with A2DP on ends with
                // SCO started, while circleType 0 leaves it stopped.
                audioManager.setBluetoothScoOn(true);
                audioManager.stopBluetoothSco();
                audioManager.unloadSoundEffects();
                if (circleType == 0) {
                    L.e("Middleware", "mode normal...");
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {
                    L.e("Middleware", "mode communication...");
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setMicrophoneMute(false);
                    audioManager.startBluetoothSco();
                }
                audioManager.setSpeakerphoneOn(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        L.e("Middleware", "changeToSpeaker...");
        try {
            if (circleType == 0) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                L.e("Middleware", "mode communication...");
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }

            // SCO is stopped and flagged off before the loudspeaker is turned on, so audio leaves
            // Bluetooth.
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("MissingPermission")
    public static void switchAudioRoute() {
        try {
            // If this check throws, the method falls through to the Bluetooth check instead of
            // returning.
            if (audioManager.isWiredHeadsetOn()) {
                routeToReceiver();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean bluetoothA2dpOn = false;
        try {
            bluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bluetoothA2dpOn) {
            // Unlike setAudioMode, this path always uses communication mode and restarts SCO, and
            // it leaves the speakerphone and sound effects untouched.
            try {
                L.e("Middleware", "middlewar to changeToHeadset...");
                audioManager.setBluetoothScoOn(true);
                audioManager.stopBluetoothSco();
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setMicrophoneMute(false);
                audioManager.startBluetoothSco();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        routeToSpeaker();
    }

    @SuppressLint("MissingPermission")
    public static void routeToReceiver() {
        try {
            L.e("Middleware", "changeToReceiver...");
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public static void routeToSpeaker() {
        L.e("Middleware", "changeToSpeaker...");
        try {
            L.e("Middleware", "mode communication...");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        try {
            L.e("Middleware", "dispose with focusRequest...");
            // One try block covers every step, so if one call throws, the calls after it are
            // skipped. SCO is turned off only when it is currently on.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
            audioManager.unloadSoundEffects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

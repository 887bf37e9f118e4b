/*
 * Checks AudioRouteManager's static routing against the AudioManager it holds, under Robolectric's
 * shadow: each test sets the headset and route flags first and reads the mode and routes back
 * after the call.
 */
package com.calverex.smart.camera.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRouteManagerTest {
    private AudioManager audio;

    @Before
    public void setUp() {
        // The manager's own static AudioManager is used so that the test reads the same state the
        // manager changes.
        audio = AudioRouteManager.audioManager;
    }

    @Test
    public void switchRoutesToSpeakerWithoutHeadset() {
        audio.setWiredHeadsetOn(false);
        // SCO is turned on beforehand so the test can see that switching to the speaker turns it
        // off.
        audio.setBluetoothScoOn(true);
        AudioRouteManager.switchAudioRoute();
        assertTrue(audio.isSpeakerphoneOn());
        assertFalse(audio.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    }

    @Test
    public void switchRoutesToReceiverWithHeadset() {
        audio.setWiredHeadsetOn(true);
        audio.setSpeakerphoneOn(true);
        AudioRouteManager.switchAudioRoute();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    }

    @Test
    public void audioModeFollowsCircleType() {
        audio.setWiredHeadsetOn(false);
        // Type 0 is expected to give normal mode with the speaker on, and type 1 communication
        // mode; the speaker state after type 1 is left unchecked.
        AudioRouteManager.setAudioMode(0);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        AudioRouteManager.setAudioMode(1);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    }
}

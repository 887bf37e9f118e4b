/*
 * Binds the two sound switches, the volume seek bar, the custom sound row and the volume text by
 * id in initWidget.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class FeedingSoundMessageDelegate extends AppDelegate {
    public SwitchCompat mDefaultSoundSwitch;
    /**
     * Nothing here ties this switch to mDefaultSoundSwitch; any rule that only one may be on
     * belongs to the code driving them.
     */
    public SwitchCompat mCustomisedSoundSwitch;
    /**
     * Progress is an integer from the bar's min to its max, 0 to 100 unless the layout or code
     * sets other bounds.
     */
    public SeekBar mSeekBar;
    public LinearLayout mCustomisedSoundLl;
    public TextView mMessageVolumeTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_feeding_sound_message;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mDefaultSoundSwitch = get(R.id.default_sound_switch);
        mCustomisedSoundSwitch = get(R.id.customised_sound_switch);
        mSeekBar = get(R.id.seek_bar);
        mCustomisedSoundLl = get(R.id.customised_sound_ll);
        mMessageVolumeTv = get(R.id.message_volume_tv);
    }
}

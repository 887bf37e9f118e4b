/*
 * Shows one picture on a black background, loaded from the intent's path or URL through
 * GlideUtils; a tap anywhere closes it.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;

/**
 * A motion alert's picture ("videoImagePath"), across the screen when "isHor"; a tap closes it.
 */
public class ImageViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested only when isHor is set; otherwise the orientation is left as it
        // is.
        if (getIntent().getBooleanExtra("isHor", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ImageView image = new ImageView(this);
        // FIT_CENTER keeps the whole picture in view, with black filling the rest.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundResource(R.color.black);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        GlideUtils.with().displayImage(getIntent().getStringExtra("videoImagePath"), image);
    }
}

// Stand-in for the TakePhoto library (not served): a picked picture that comes back to the activity
// is reported with its path; a pick that comes back empty is a cancel.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

public class TakePhotoImpl implements TakePhoto {
    private final TakeResultListener mListener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mListener.takeSuccess(new TResult(new TImage(data.getData().getPath())));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mListener.takeCancel();
        }
    }
}

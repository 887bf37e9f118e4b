// Stand-in for the device-cloud SDK's url router (the SDK can't be had): opens the url as a view intent.
package com.calverex.smart.api.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UrlRouter {
    public static void execute(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

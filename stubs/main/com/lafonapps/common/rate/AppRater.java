/*
 * Stand-in for com.lafonapps.common.rate.AppRater (the rating service of the app maker's ads and
 * rating SDK) written for this project; it is not the SDK's code. It covers the no-arg
 * constructor and goRating(Activity), which opens this app's page in the store app.
 */
package com.lafonapps.common.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppRater {

    public AppRater() {
    }

    /** Starts ACTION_VIEW on "market://details?id=" + the activity's package name. */
    public void goRating(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}

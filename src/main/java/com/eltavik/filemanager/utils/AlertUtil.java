/*
 * Builds the rating prompt and the feedback email. showAlertDialog opens a first dialog whose two
 * buttons each dismiss it and open a second one: the positive path offers the rating screen and
 * the negative path offers an email. gotoEmail fills a mailto intent whose subject carries the app
 * name, the version from getVersion, the device model and the OS release.
 */
package com.eltavik.filemanager.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.lafonapps.common.rate.AppRater;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.widget.CustomDialog;

public class AlertUtil {

    /**
     * Each button handler dismisses its own dialog before building the next, so only one of these
     * dialogs is on screen at a time. Every listener captures the activity, for its strings and
     * for the next builder.
     */
    public static void showAlertDialog(final Activity activity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.comment_message));
        builder.setPositiveButton(activity.getString(R.string.nice), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.comment_nice));
                builder.setPositiveButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(activity.getString(R.string.goto_comment),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Rating is handed to the common library's AppRater, started from
                                // the same activity.
                                AppRater appRater = new AppRater();
                                appRater.goRating(activity);
                            }
                        });
                builder.create(R.layout.nice_dialog_layout).show();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.terrible),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.send_suggest));
                        builder.setPositiveButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.goto_send),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Opens the mail app with no body text, through the
                                        // one-argument overload.
                                        gotoEmail(activity);
                                    }
                                });
                        builder.create(R.layout.mail_dialog_layout).show();
                    }
                });
        // Only this first dialog is shown here; the other two are created inside the button
        // listeners.
        builder.create(R.layout.comment_dialog_layout).show();
    }

    /**
     * Reads versionName from the package manager. On any failure it logs and returns "1.0", so the
     * mail subject still gets a version part.
     */
    public static String getVersion(Context context)  {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * Feedback mail without a body: passes null as the text.
     */
    public static void gotoEmail(Activity activity) {
        gotoEmail(activity, null);
    }

    /**
     * The same mail with the user's text as its body, as the feedback and the survey send it.
     */
    public static void gotoEmail(Activity activity, String text) {
        // ACTION_SENDTO with a mailto Uri is answered by email apps.
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:feedback@mail.example"));
        // For app name App, version 1.2, model X1 and release 9, the subject becomes
        // App(1.2)-X1-9.
        String app = activity.getString(R.string.app_name) + "(" + getVersion(activity) + ")";
        String device = Build.MODEL;
        String androidOSVer = Build.VERSION.RELEASE;
        data.putExtra(Intent.EXTRA_SUBJECT, app + "-" + device + "-"
                + androidOSVer);
        data.putExtra(Intent.EXTRA_TEXT, text);
        // A device without an email app gets a message instead of a crash.
        try {
            activity.startActivity(data);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity.getString(R.string.op_fail));
        }
    }
}

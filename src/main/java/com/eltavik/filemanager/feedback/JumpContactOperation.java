package com.eltavik.filemanager.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * QQ联系：tells whether the QQ app is installed and opens it on the app's QQ group.
 */
public class JumpContactOperation {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /**
     * QQ群, the group the settings screen names
     */
    private static final String QQ_GROUP = "100000000";
    private Context context;

    public JumpContactOperation(Context context) {
        this.context = context;
    }

    public static boolean installQQ(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void jumpQQ() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=" + QQ_GROUP));
        context.startActivity(intent);
    }
}

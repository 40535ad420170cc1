/*
 * Keeps three boolean flags, the feedback, contact and survey dots, in one private
 * SharedPreferences file. init must be called once before any getter or setter, because each of
 * them uses the static sp field that only init assigns.
 */
package com.eltavik.filemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    /**
     * These strings name the preferences file and its keys as stored, so changing one leaves
     * earlier saved values unread.
     */
    private static final String SP_NAME = "SPUtil";
    private static final String SP_FEEDBACK = "SP_FACEBACK";
    private static final String SP_QQ_CONTACT = "SP_QQ_CONTACT";
    private static final String SP_SURVEY = "SP_SURVEY";
    private static final String TAG = "SPUtil";
    private static SharedPreferences sp = null;

    public static void init(Context context) {
        if (sp == null) {
            synchronized (SPUtil.class) {
                if (sp == null) {
                    sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                }
            }
        }
    }

    public static boolean getFeedbackDot() {
        // A flag that was never set reads as false.
        return sp.getBoolean(SP_FEEDBACK, false);
    }

    public static void putFeedbackDot(boolean isChecked) {
        // apply writes to disk in the background without waiting, and the new value can be read
        // from sp at once.
        sp.edit().putBoolean(SP_FEEDBACK, isChecked).apply();
    }

    public static boolean getQqContactDot() {
        return sp.getBoolean(SP_QQ_CONTACT, false);
    }

    public static void putQqContactDot(boolean isChecked) {
        sp.edit().putBoolean(SP_QQ_CONTACT, isChecked).apply();
    }

    public static void putSurveyDot(boolean isChecked) {
        sp.edit().putBoolean(SP_SURVEY, isChecked).apply();
    }

    public static boolean getSurveyDot() {
        return sp.getBoolean(SP_SURVEY, false);
    }

}

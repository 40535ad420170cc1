package com.eltavik.filemanager.utils;

import android.widget.Toast;

import com.eltavik.filemanager.App;

/**
 * Short toasts through the application context.
 */
public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}

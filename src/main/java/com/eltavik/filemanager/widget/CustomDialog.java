package com.eltavik.filemanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltavik.filemanager.R;

/**
 * A title-less dialog whose content is a given layout. The layout must hold the TextViews
 * dialog_message, dialog_positive and dialog_negative; the Builder fills them in and wires the
 * two buttons to their listeners.
 */
public class CustomDialog {

    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;
        private DialogInterface.OnClickListener negativeButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonListener = listener;
            return this;
        }

        /**
         * Inflates layoutId as the dialog content. A tap on a button calls its listener with
         * BUTTON_POSITIVE or BUTTON_NEGATIVE; the listener is the one to dismiss the dialog.
         */
        public Dialog create(int layoutId) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(layoutId, null);

            TextView messageView = layout.findViewById(R.id.dialog_message);
            TextView positiveView = layout.findViewById(R.id.dialog_positive);
            TextView negativeView = layout.findViewById(R.id.dialog_negative);
            messageView.setText(message);
            positiveView.setText(positiveButtonText);
            negativeView.setText(negativeButtonText);
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButtonListener != null) {
                        positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonListener != null) {
                        negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            dialog.setContentView(layout);
            // The layout draws its own white background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }
    }
}

/*
 * Builds a plain dialog in code, with no layout file. Chained setters only store text, styling and
 * listeners in fields. create(type, buttonCount) reads them all once and assembles a vertical
 * LinearLayout: an optional title, then either an EditText or an optional message, then a button
 * row. Setter calls made after create do not change a dialog already built. Each button first
 * dismisses the dialog, then reports 0 or 1 to the listener that fits the dialog type; if that
 * listener is null, the tap only dismisses.
 */
package com.eltavik.filemanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builder for a simple dialog, configured with chained setters and built by create(type, count).
 * Type 100 is a message dialog (title and message), type 200 an input dialog (title and an
 * EditText). A button tap dismisses the dialog and reports which == 1 for the positive button and
 * which == 0 for the negative one.
 */
public class NDialog {

    /**
     * The only type value create compares against; any other value gives a message dialog.
     */
    private static final int TYPE_INPUT = 200;

    private Context context;

    private String title;
    /**
     * These defaults hold unless a setter overrides them; colours are ARGB ints and sizes are in
     * sp.
     */
    private int titleColor = Color.parseColor("#000000");
    private int titleSize = 18;
    /**
     * The centre flags default to false, which gives start-aligned, vertically centred text (see
     * gravity).
     */
    private boolean titleCenter;

    /**
     * Shown only in a message dialog; null adds no message view.
     */
    private String message;
    private int messageColor = Color.parseColor("#666666");
    private int messageSize = 16;
    private boolean messageCenter;

    /**
     * Null button texts fall back to the platform's OK and Cancel strings in create.
     */
    private String positiveButtonText;
    private String negativeButtonText;
    private int positiveTextColor = Color.parseColor("#333333");
    private int negativeTextColor = Color.parseColor("#333333");
    private int buttonSize = 14;
    private boolean buttonCenter;

    /**
     * Initial text of the EditText; null leaves it empty.
     */
    private String inputText;
    private int inputTextColor = Color.parseColor("#333333");
    private int inputTextSize = 14;
    /**
     * Default input type is plain text.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private int inputLineColor;
    /** Until setInputLineColor is called the EditText keeps its own underline colour. */
    private boolean hasInputLineColor;

    /**
     * Applied to both setCancelable and setCanceledOnTouchOutside in create.
     */
    private boolean cancelable = true;
    /**
     * Called only by message dialogs, while onInputListener is called only by input dialogs;
     * either may stay null.
     */
    private OnConfirmListener onConfirmListener;
    private OnInputListener onInputListener;

    public NDialog(Context context) {
        this.context = context;
    }

    public NDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /** Size in sp. */
    public NDialog setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public NDialog setTitleCenter(boolean titleCenter) {
        this.titleCenter = titleCenter;
        return this;
    }

    public NDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    /** Size in sp. */
    public NDialog setMessageSize(int messageSize) {
        this.messageSize = messageSize;
        return this;
    }

    public NDialog setMessageCenter(boolean messageCenter) {
        this.messageCenter = messageCenter;
        return this;
    }

    public NDialog setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public NDialog setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return this;
    }

    public NDialog setPositiveTextColor(int positiveTextColor) {
        this.positiveTextColor = positiveTextColor;
        return this;
    }

    public NDialog setNegativeTextColor(int negativeTextColor) {
        this.negativeTextColor = negativeTextColor;
        return this;
    }

    /** Size in sp. */
    public NDialog setButtonSize(int buttonSize) {
        this.buttonSize = buttonSize;
        return this;
    }

    public NDialog setButtonCenter(boolean buttonCenter) {
        this.buttonCenter = buttonCenter;
        return this;
    }

    public NDialog setInputText(String inputText) {
        this.inputText = inputText;
        return this;
    }

    public NDialog setInputTextColor(int inputTextColor) {
        this.inputTextColor = inputTextColor;
        return this;
    }

    /** Size in sp. */
    public NDialog setInputTextSize(int inputTextSize) {
        this.inputTextSize = inputTextSize;
        return this;
    }

    /** One of the InputType values. */
    public NDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    /** Tint of the EditText's underline. */
    public NDialog setInputLineColor(int inputLineColor) {
        this.inputLineColor = inputLineColor;
        this.hasInputLineColor = true;
        return this;
    }

    /** Whether back and a touch outside cancel the dialog. */
    public NDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public NDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public NDialog setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
        return this;
    }

    /**
     * Builds the dialog. type is 100 for a message dialog and 200 for an input dialog; buttonCount
     * is 1 for the positive button only and 2 for negative and positive.
     */
    public Dialog create(int type, int buttonCount) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Keeps the dialog at least 280 dp wide, so a short message does not give a narrow dialog.
        root.setMinimumWidth(dp(280));
        root.setPadding(0, dp(8), 0, dp(8));

        // A null title adds no view, so the content then starts with the input or the message.
        if (title != null) {
            TextView titleView = textView(title, titleColor, titleSize);
            titleView.setGravity(gravity(titleCenter));
            titleView.setPadding(dp(20), dp(12), dp(20), dp(8));
            root.addView(titleView, matchWrap());
        }

        final EditText editText;
        // editText stays null for a message dialog, and createButton uses that null to choose
        // onConfirmListener over onInputListener.
        if (type == TYPE_INPUT) {
            editText = new EditText(context);
            editText.setInputType(inputType);
            editText.setTextColor(inputTextColor);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, inputTextSize);
            if (hasInputLineColor) {
                editText.setBackgroundTintList(ColorStateList.valueOf(inputLineColor));
            }
            if (inputText != null) {
                editText.setText(inputText);
                // Puts the cursor after the preset text, so typing appends to it.
                editText.setSelection(editText.getText().length());
            }
            LinearLayout.LayoutParams params = matchWrap();
            params.setMargins(dp(16), dp(8), dp(16), dp(8));
            root.addView(editText, params);
        } else {
            editText = null;
            if (message != null) {
                TextView messageView = textView(message, messageColor, messageSize);
                messageView.setGravity(gravity(messageCenter));
                messageView.setPadding(dp(20), dp(8), dp(20), dp(8));
                root.addView(messageView, matchWrap());
            }
        }

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // When not centred, the buttons gather at the end of the row.
        buttonRow.setGravity(buttonCenter ? Gravity.CENTER : Gravity.END);
        buttonRow.setPadding(dp(8), dp(4), dp(8), 0);
        // Only a count of 2 or more adds the negative button; 1, 0 or a negative count gives just
        // the positive one. The negative button is added first, so it sits before the positive
        // one.
        if (buttonCount >= 2) {
            String text = negativeButtonText != null
                    ? negativeButtonText : context.getString(android.R.string.cancel);
            buttonRow.addView(createButton(dialog, editText, text, negativeTextColor, 0), buttonParams());
        }
        String text = positiveButtonText != null
                ? positiveButtonText : context.getString(android.R.string.ok);
        buttonRow.addView(createButton(dialog, editText, text, positiveTextColor, 1), buttonParams());
        root.addView(buttonRow, matchWrap());

        dialog.setContentView(root);
        // A transparent window background means only the white root is drawn, not the dialog's
        // default frame background around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * A tap dismisses the dialog, then reports which to the input listener (with the EditText's
     * current text) for an input dialog, or to the confirm listener otherwise.
     */
    private TextView createButton(final Dialog dialog, final EditText editText, String text,
                                  int color, final int which) {
        TextView button = textView(text, color, buttonSize);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        TypedValue outValue = new TypedValue();
        // Uses the theme's selectable item background as touch feedback when the theme defines it;
        // otherwise the button has no background.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            button.setBackgroundResource(outValue.resourceId);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is gone whatever the listener then does or
                // throws.
                dialog.dismiss();
                if (editText != null) {
                    if (onInputListener != null) {
                        // The text is read at the moment of the tap, so it includes what was
                        // typed. It is sent for the negative button too, with which 0.
                        onInputListener.onClick(editText.getText().toString(), which);
                    }
                } else if (onConfirmListener != null) {
                    onConfirmListener.onClick(which);
                }
            }
        });
        return button;
    }

    /** Buttons share the row equally when centred, and keep their own width otherwise. */
    private LinearLayout.LayoutParams buttonParams() {
        if (buttonCenter) {
            // Width 0 with weight 1 makes the buttons split the row equally; with two buttons,
            // each gets half.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A TextView with that text, colour and size in sp. */
    private TextView textView(String text, int color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return view;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int gravity(boolean center) {
        // Vertical centring keeps the text in the middle when the view is taller than its text.
        return center ? Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL);
    }

    private int dp(float value) {
        // The cast truncates. At density 1.33, dp(8) is 10.64 px and becomes 10; at density 1.5,
        // dp(280) is exactly 420.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface OnConfirmListener {
        /** which is 1 for the positive button and 0 for the negative one. */
        void onClick(int which);
    }

    public interface OnInputListener {
        /** inputText is the EditText's text at the tap; which is 1 for positive, 0 for negative. */
        void onClick(String inputText, int which);
    }
}

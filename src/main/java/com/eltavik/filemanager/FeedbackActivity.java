/*
 * Lets the user type feedback, hands the trimmed text to AlertUtil.gotoEmail and closes; empty
 * input only shows a toast.
 */
package com.eltavik.filemanager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.eltavik.filemanager.utils.AlertUtil;
import com.eltavik.filemanager.utils.ToastUtil;

/**
 * 意见反馈：the user's text goes to an email app, to the address and with the subject of
 * AlertUtil.gotoEmail.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText feedbackEt = findViewById(R.id.feedback_et);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces, such as three blanks, counts as empty and
                // is refused.
                String text = feedbackEt.getText().toString().trim();
                if (text.isEmpty()) {
                    ToastUtil.showToast(getString(R.string.input_cannt_be_empty));
                } else {
                    // The hand-off runs before finish, so the activity closes only after the text
                    // has been passed on; on empty input it stays open for another try.
                    AlertUtil.gotoEmail(FeedbackActivity.this, text);
                    finish();
                }
            }
        });
    }
}

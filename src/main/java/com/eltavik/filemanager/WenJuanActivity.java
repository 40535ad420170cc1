/*
 * Shows a survey with one radio group and a comment box. On submit, the checked choice's text and
 * the comment go to AlertUtil.gotoEmail, the static callback set through setOnSuccessPresent is
 * called, and the activity finishes. present starts it from any activity.
 */
package com.eltavik.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltavik.filemanager.utils.AlertUtil;
import com.eltavik.filemanager.utils.ToastUtil;

/**
 * 问卷调查：one question with a few choices and a comment. The answers are sent as the feedback
 * is, then the success callback is told and the survey closes.
 */
public class WenJuanActivity extends AppCompatActivity {

    /**
     * Static, so one callback serves every survey instance and stays set until replaced; null
     * means no one is told.
     */
    private static WenjuanSuccessPresent successPresent;

    public interface WenjuanSuccessPresent {
        void onSuccessfulPresent(WenJuanActivity activity);
    }

    public static void present(Activity activity) {
        activity.startActivity(new Intent(activity, WenJuanActivity.class));
    }

    public static void setOnSuccessPresent(WenjuanSuccessPresent present) {
        successPresent = present;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenjuan);
        final RadioGroup choices = findViewById(R.id.wenjuan_rg);
        final EditText commentEt = findViewById(R.id.wenjuan_comment_et);
        findViewById(R.id.wenjuan_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkedId = choices.getCheckedRadioButtonId();
                // getCheckedRadioButtonId gives NO_ID when nothing is checked; the survey then
                // stays open.
                if (checkedId == View.NO_ID) {
                    ToastUtil.showToast(getString(R.string.survey_choose_one));
                    return;
                }
                RadioButton choice = findViewById(checkedId);
                // Joined as choice, newline, comment; for example, the choice "Often" and the
                // comment "Good" give "Often", a line break, then "Good". The comment may be
                // empty.
                AlertUtil.gotoEmail(WenJuanActivity.this, choice.getText() + "\n" + commentEt.getText());
                if (successPresent != null) {
                    successPresent.onSuccessfulPresent(WenJuanActivity.this);
                }
                finish();
            }
        });
    }
}

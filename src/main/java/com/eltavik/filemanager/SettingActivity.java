/*
 * Shows the settings screen: the installed version name, plus rows for back, rating, feedback,
 * survey, QQ contact and sharing, each handled in onClick by view id. Three flags stored through
 * SPUtil decide whether the feedback, survey and QQ contact icons show a dot. A true flag means
 * the row has been visited, so it shows the plain icon. onCreate runs SPUtil.init and looks up the
 * three icons before onResume reads the flags. onResume re-reads the flags each time the screen
 * comes back, so a flag set elsewhere is shown on return.
 */
package com.eltavik.filemanager;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavik.filemanager.feedback.JumpContactOperation;
import com.eltavik.filemanager.utils.AlertUtil;
import com.eltavik.filemanager.utils.SPUtil;
import com.eltavik.filemanager.widget.NDialog;

public class SettingActivity extends AppCompatActivity {
    /**
     * 没有参与问卷调查或者没有反馈，这个时候，前面的物体有红点的显示
     */
    private ImageView feedBackIv, wenJuanIv, qqContactIv;
    /**QQ群*/
    private final String qqGroup = "100000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Runs here so that it has happened before onResume reads the three flags.
        SPUtil.init(this);
        // 当前版本号
        TextView tvCur = findViewById(R.id.setting_item_current_version_tv);
        tvCur.setText(getVersion());
        // 前面那个红点
        feedBackIv = findViewById(R.id.setting_item_feedback_left_iv);
        wenJuanIv = findViewById(R.id.setting_item_wenjuan_left_iv);
        qqContactIv = findViewById(R.id.setting_item_qq_contact_left_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首先，设置问卷调查前面的那个红点
        if (SPUtil.getSurveyDot()) {
            wenJuanIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_questionnaire));
        } else {
            wenJuanIv.setImageDrawable(getResources().getDrawable(R.drawable.shape_ic_questionnaire_dot));
        }
        // 设置反馈调查前面的那个红点
        if (SPUtil.getFeedbackDot()) {
            feedBackIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_feedback));
        } else {
            feedBackIv.setImageDrawable(getResources().getDrawable(R.drawable.shape_ic_feedback_dot));
        }
        // 设置QQ联系前面的那个小黄点
        if (SPUtil.getQqContactDot()) {
            qqContactIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_qq_contact));
        } else {
            qqContactIv.setImageDrawable(getResources().getDrawable(R.drawable.shape_ic_qq_contact_dot));
        }
    }

    /**
     * Dispatches on the clicked view's id. An id not listed matches no branch, and nothing
     * happens. A rating click also clears the feedback dot, both flag and icon, before showing
     * AlertUtil's dialog.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_titlebar_iv_back) {
            finish();
        } else if (id == R.id.setting_item_rating) {
            // 点击评分时，同时取消反馈那个Item的红点
            SPUtil.putFeedbackDot(true);
            feedBackIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_feedback));
            AlertUtil.showAlertDialog(this);
        } else if (id == R.id.setting_item_feedback) {
            // 标记反馈已点击，然后打开反馈页面
            SPUtil.putFeedbackDot(true);
            // The feedback icon is not swapped here. onResume redraws it from the flag when this
            // screen returns from FeedbackActivity.
            startActivity(new Intent(this,FeedbackActivity.class));
        } else if (id == R.id.setting_item_wenjuan) {
            // 问卷调查
            startWenJuanActivity();
        } else if (id == R.id.setting_item_qq_contact) {
            // QQ联系
            qqContactOperation();
        } else if (id == R.id.setting_item_share_app) {
            // 分享我们的APP
            shareAPP();
        }
    }

    // QQ联系
    private void qqContactOperation() {
        // The flag and icon are updated before the QQ check, so the dot clears even when QQ is not
        // installed and only the toast appears.
        SPUtil.putQqContactDot(true);
        qqContactIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_qq_contact));
        // 获取QQ，然后跳转
        if (JumpContactOperation.installQQ(this)) {
            JumpContactOperation operation = new JumpContactOperation(this);
            operation.jumpQQ();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_install_qq), Toast.LENGTH_SHORT).show();
        }
    }

    // 启动问卷
    private void startWenJuanActivity() {
        WenJuanActivity.present(this);
        // 回调
        WenJuanActivity.setOnSuccessPresent(new WenJuanActivity.WenjuanSuccessPresent() {
            // 回调了问卷成功后，将之前的黄点设置为消失
            @Override
            public void onSuccessfulPresent(WenJuanActivity activity) {
                // The survey callback posts a task delayed by 500 ms on an icon view. The flag
                // write, icon change and dialog therefore run later on the main thread, against
                // this activity's views, rather than inside the survey screen's call.
                feedBackIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SPUtil.putSurveyDot(true);
                        // 设置成功小图标
                        wenJuanIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_questionnaire));
                        // 设置这个DIalog的信息，
                        NDialog nDialog = new NDialog(SettingActivity.this);
                        nDialog.setTitle(getString(R.string.submit_success)).setTitleColor(Color.parseColor("#000000"))
                                .setTitleSize(21).setTitleCenter(false).setMessageCenter(false)
                                .setMessage(getString(R.string.survey_success_message))
                                .setMessageSize(18).setMessageColor(Color.parseColor("#000000"))
                                .setPositiveTextColor(Color.parseColor("#ff0000")).setButtonCenter(false)
                                .setButtonSize(14)
                                .setOnConfirmListener(new NDialog.OnConfirmListener() {
                                    @Override
                                    public void onClick(int which) {

                                    }
                                }).create(100, 1).show();
                    }
                }, 500);
            }
        });
    }

    public String getVersion() {
        // Falls back to "1.0" when the package lookup throws. The exception is only printed, so
        // the version row still gets text.
        String versionCode = "1.0";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 分享我们的APP
    public void shareAPP() {
        // Sends the share message followed by the app name as text. startActivity is called
        // directly, without Intent.createChooser.
        Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
        shareAppIntent.setType("text/*");
        String textSubject = getString(R.string.setting_share_app_message) + getString(R.string.app_name);
        shareAppIntent.putExtra(Intent.EXTRA_TEXT, textSubject);
        startActivity(shareAppIntent);
    }

}

/*
 * Checks SettingActivity's rows and the feedback and survey screens they open. Each row either
 * starts an intent, read from the activity shadow, or shows a toast or dialog. The red dots on the
 * feedback, survey and QQ contact rows are kept through SPUtil, where true means the dot was
 * cleared, and each row's icon resource shows which state the screen drew. Mail, share and view
 * intents are only recorded, not run.
 */
package com.eltavik.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavik.filemanager.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingActivityTest extends AppTest {

    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void startSettings() {
        // SPUtil keeps its preferences across tests: every dot starts shown.
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putFeedbackDot(false);
        SPUtil.putSurveyDot(false);
        SPUtil.putQqContactDot(false);
        // setup runs after these writes, so the first screen already draws every dot.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
    }

    private int icon(int id) {
        // Gives the drawable resource id the ImageView's image was made from, which tells the dot
        // icon from the plain one.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent clickItem(Activity host, int id) {
        host.findViewById(id).performClick();
        idle();
        // After idle, returns the intent the tap started, or null when it started none.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsThePackageVersionAndFeedbackClearsItsDotOnReturn() throws Exception {
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals("1.1", info.versionName);
        assertEquals(info.versionName,
                ((TextView) activity.findViewById(R.id.setting_item_current_version_tv)).getText().toString());
        assertEquals(R.drawable.shape_ic_feedback_dot, icon(R.id.setting_item_feedback_left_iv));

        Intent started = clickItem(activity, R.id.setting_item_feedback);
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        // The icon changes only after a pause and resume, so the dot is redrawn on resume rather
        // than on the tap.
        controller.pause().resume();
        assertEquals(R.drawable.ic_feedback, icon(R.id.setting_item_feedback_left_iv));
    }

    @Test
    public void ratingTerribleThenSendMailsWithTheVersionSubject() {
        clickItem(activity, R.id.setting_item_rating);
        // Opening the rating dialog already clears the feedback dot.
        assertEquals(R.drawable.ic_feedback, icon(R.id.setting_item_feedback_left_iv));
        clickDialog(activity.getString(R.string.terrible));
        clickDialog(activity.getString(R.string.goto_send));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The subject is the app name, the version in parentheses, a dash, Build.MODEL, a dash and
        // Build.VERSION.RELEASE: a name N on model M and release R gives "N(1.1)-M-R".
        assertEquals(activity.getString(R.string.app_name) + "(1.1)-" + Build.MODEL + "-" + Build.VERSION.RELEASE,
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no email app on the device, the send says it failed.
        shadowOf(activity.getApplication()).checkActivities(true);
        // From here the mail intent cannot be resolved, so the start fails instead of being
        // recorded.
        clickItem(activity, R.id.setting_item_rating);
        clickDialog(activity.getString(R.string.terrible));
        clickDialog(activity.getString(R.string.goto_send));
        assertEquals(activity.getString(R.string.op_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSurveyNeedsAChoiceAndItsSuccessClearsTheDot() {
        Intent started = clickItem(activity, R.id.setting_item_wenjuan);
        // The survey is built from the started intent, like a real launch; its own taps start
        // intents on it, not on the settings screen.
        WenJuanActivity survey = Robolectric.buildActivity(WenJuanActivity.class, started).setup().get();
        survey.findViewById(R.id.wenjuan_submit).performClick();
        assertEquals(activity.getString(R.string.survey_choose_one), ShadowToast.getTextOfLatestToast());
        // Submitting with no choice only toasts, and the survey stays open.
        assertFalse(survey.isFinishing());

        survey.findViewById(R.id.wenjuan_rb_2).performClick();
        ((EditText) survey.findViewById(R.id.wenjuan_comment_et)).setText("more themes");
        Intent mail = clickItem(survey, R.id.wenjuan_submit);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail body is the chosen option's string, a newline, then the comment.
        assertEquals(activity.getString(R.string.survey_choice_2) + "\nmore themes",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(survey.isFinishing());

        // The dot and the success dialog are checked only after the main looper has run for 500
        // ms, well past idle's 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(SPUtil.getSurveyDot());
        assertEquals(R.drawable.ic_questionnaire, icon(R.id.setting_item_wenjuan_left_iv));
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), activity.getString(R.string.submit_success)));
    }

    @Test
    public void qqContactClearsItsDotAndOpensQqOnlyWhenInstalled() {
        // With the package missing, the tap starts nothing and only toasts, yet the dot is still
        // cleared.
        assertEquals(null, clickItem(activity, R.id.setting_item_qq_contact));
        assertEquals(activity.getString(R.string.no_install_qq), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_qq_contact, icon(R.id.setting_item_qq_contact_left_iv));
        assertTrue(SPUtil.getQqContactDot());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under the name the screen checks for makes the next tap open a view
        // intent on an mqqapi URI.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        Intent open = clickItem(activity, R.id.setting_item_qq_contact);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("mqqapi://"));
    }

    @Test
    public void shareAppSendsTheMessageFollowedByTheAppName() {
        Intent share = clickItem(activity, R.id.setting_item_share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the message directly followed by the app name, with no separator
        // added.
        assertEquals(activity.getString(R.string.setting_share_app_message) + activity.getString(R.string.app_name),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndMailsAGivenOne() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals(null, clickItem(feedback, R.id.feedback_send));
        assertEquals(activity.getString(R.string.input_cannt_be_empty), ShadowToast.getTextOfLatestToast());
        // An empty text starts no mail and keeps the screen open; a non-empty one is mailed as is
        // and the screen finishes.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("Works well");
        Intent mail = clickItem(feedback, R.id.feedback_send);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }
}

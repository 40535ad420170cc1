/*
 * Lets the user either set a gesture password or unlock with the saved one, and then replaces
 * itself with EncryptFragment. onCreate reads any saved pattern string from a private
 * SharedPreferences file into oldPwd. Every finished drawing reaches the PwdGestureView callback,
 * which branches on oldPwd, firstPwd and isResetStatus. With no saved pattern, the user draws one
 * of at least four characters and then draws it again to confirm it, and only then is it stored.
 * The toolbar menu items change the same three fields: redraw drops the first drawing, and reset
 * or cancel switch between unlocking and checking the old pattern before a new one is set.
 */
package com.eltavik.filemanager.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.BaseBackFragment;
import com.eltavik.filemanager.utils.ToastUtil;
import com.eltavik.filemanager.widget.PwdGestureView;

/**
 * 用于设置，登入密码
 * 如果有旧的密码，会先输入旧的，成功后跳转到加密碎片
 */
public class LoginFragment extends BaseBackFragment implements Toolbar.OnMenuItemClickListener {
    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Preference key and file name for the confirmed pattern. Changing either one makes a pattern
     * saved earlier unreadable, so the user would be asked to set a new one.
     */
    private static final String SP_KEY = "OLDWPD";
    private static final String SP_NAME = "ENCRYPTED";
    @BindView(R.id.pwd)
    PwdGestureView pwd;
    @BindView(R.id.tv_title_login)
    TextView tvTitleLogin;
    @BindView(R.id.tv_subtitle_login)
    TextView tvSubtitleLogin;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Saved pattern, or null when none exists or when a reset check has just passed. A null value
     * sends the next drawing down the set-new-pattern branch.
     */
    private String oldPwd;
    /**
     * First drawing of a new pattern that is waiting to be confirmed. While it is null, the next
     * drawing is treated as the first one.
     */
    private String firstPwd;
    private boolean isResetStatus; //是否为重设加密密码状态
    private SharedPreferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Read here, before the view exists, so onViewCreated can choose its prompts. It is null
        // when nothing has been saved yet.
        oldPwd = preferences.getString(SP_KEY, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarNav(toolbar, getString(R.string.private_file));
        toolbar.inflateMenu(R.menu.fragment_login_menu);
        toolbar.setOnMenuItemClickListener(this);

        // The reset menu item is offered only when a saved pattern exists, because reset needs the
        // old pattern to be checked first.
        if (oldPwd != null) {
            tvTitleLogin.setText(getString(R.string.please_input_pw));
            toolbar.getMenu().findItem(R.id.login_action_reset).setVisible(true);
        } else {
            tvTitleLogin.setText(R.string.please_set_pw);
            tvSubtitleLogin.setText(getString(R.string.draw_pw_4_dot));

        }


        pwd.startWork(new PwdGestureView.GetPwd() {
            @Override
            public void onGetPwd(String pwd) {
                if (oldPwd != null) {//如果旧密码存在
                    // The drawn string must match the saved string exactly.
                    if (oldPwd.equals(pwd)) {
                        if (!isResetStatus) {//如果当前不是重设状态
                            //延时跳转
                            toolbar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startWithPop(new EncryptFragment());
                                }
                            }, 300);

                        } else {//如果当前是重设状态，则清除旧密码，重新设置
                            // Only the copy in memory is cleared, and the stored pattern stays
                            // until a new one is confirmed. Cancel is hidden because this state
                            // now follows the set-new branch.
                            oldPwd = null;
                            tvTitleLogin.setText(getString(R.string.please_set_pw));
                            tvSubtitleLogin.setText(getString(R.string.draw_pw_4_dot));
                            toolbar.getMenu().findItem(R.id.login_action_cancel).setVisible(false);
                        }
                    } else {
                        // A wrong pattern only shows an error and shakes the subtitle, with no
                        // limit on the number of tries.
                        tvSubtitleLogin.setText(R.string.pw_error_try_again);
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tv_shake_anim);
                        tvSubtitleLogin.startAnimation(animation);
                    }
                } else {//旧密码不存在，说明要设置新密码
                    if (firstPwd != null) {
                        // The second drawing must equal the first, or the user is asked to try
                        // again while firstPwd is kept.
                        if (firstPwd.equals(pwd)) {
                            oldPwd = firstPwd;
                            //存储到文件SP_NAME
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(SP_KEY, oldPwd);
                            // apply() writes the preference in the background, and oldPwd is
                            // already updated in memory.
                            editor.apply();

                            ToastUtil.showToast(getString(R.string.please_remember_pw));
                            startWithPop(new EncryptFragment());
                        } else {
                            tvSubtitleLogin.setText(R.string.try_again_differ_first);
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tv_shake_anim);
                            tvSubtitleLogin.startAnimation(animation);
                        }
                    } else {
                        // A drawing shorter than four characters is rejected: "123" fails, while
                        // "1234" is kept as firstPwd.
                        if (pwd.length() < 4) {
                            tvSubtitleLogin.setText(R.string.at_least_4_dot);
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tv_shake_anim);
                            tvSubtitleLogin.startAnimation(animation);
                        } else {
                            firstPwd = pwd;
                            tvSubtitleLogin.setText(R.string.draw_again_for_confirm);
                            // Shows the redraw item so the user can throw away this first drawing.
                            toolbar.getMenu().findItem(R.id.login_action_redraw).setVisible(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.login_action_redraw:
                // Redraw drops the pending first drawing, so the next drawing starts the set-new
                // sequence again.
                firstPwd = null;
                tvSubtitleLogin.setText(R.string.draw_pw_4_dot);
                toolbar.getMenu().findItem(R.id.login_action_redraw).setVisible(false);
                break;
            case R.id.login_action_reset:
                toolbar.getMenu().findItem(R.id.login_action_reset).setVisible(false);
                toolbar.getMenu().findItem(R.id.login_action_cancel).setVisible(true);
                tvSubtitleLogin.setText(R.string.input_old_pw_for_reset);
                // In reset mode, a correct drawing clears oldPwd instead of opening
                // EncryptFragment.
                isResetStatus = true;
                break;
            case R.id.login_action_cancel:
                // Cancel goes back to plain unlocking with the saved pattern.
                toolbar.getMenu().findItem(R.id.login_action_reset).setVisible(true);
                toolbar.getMenu().findItem(R.id.login_action_cancel).setVisible(false);
                isResetStatus = false;
                tvTitleLogin.setText(R.string.please_input_pw);
                tvSubtitleLogin.setText("");
                break;
        }
        // Every menu click is reported as handled.
        return true;
    }

}

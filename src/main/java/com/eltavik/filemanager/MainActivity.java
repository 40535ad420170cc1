package com.eltavik.filemanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;

import me.yokeyword.fragmentation.SupportActivity;

import com.eltavik.filemanager.fragment.AnalyzeFragment;
import com.eltavik.filemanager.fragment.CopyToFragment;
import com.eltavik.filemanager.fragment.EncryptFragment;
import com.eltavik.filemanager.fragment.ExternalStorageFragment;
import com.eltavik.filemanager.fragment.LoginFragment;
import com.eltavik.filemanager.utils.ToastUtil;

/**
 * The only activity of the file pages: a drawer with the main pages, the page stack in
 * fl_container with the storage analysis at its root, and the ad container below it.
 */
public class MainActivity extends SupportActivity implements CopyToFragment.OnCopySuccessListener,
        NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * 广告容器，no ad service fills it here
     */
    private LinearLayout mainAdLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        mainAdLl = findViewById(R.id.main_ad_ll);
        navigationView.setNavigationItemSelectedListener(this);

        if (findFragment(AnalyzeFragment.class) == null) {
            loadRootFragment(R.id.fl_container, AnalyzeFragment.newInstance());
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public LinearLayout getMainAdLl() {
        return mainAdLl;
    }

    /**
     * Marks the drawer item of the main page at this position (0 analysis, 1 external storage).
     */
    public void setCurPos(int pos) {
        navigationView.setCheckedItem(navigationView.getMenu().getItem(pos));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_analyze) {
            popTo(AnalyzeFragment.class, false);
        } else if (id == R.id.nav_external) {
            if (findFragment(ExternalStorageFragment.class) != null) {
                popTo(ExternalStorageFragment.class, false);
            } else {
                start(new ExternalStorageFragment());
            }
        } else if (id == R.id.nav_private) {
            start(new LoginFragment());
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        // The main pages mark their own item through setCurPos when they show.
        return false;
    }

    /**
     * An empty path means the operation failed. The lists that may show the result are reloaded.
     */
    @Override
    public void onCopySuccess(int tag, String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(getString(R.string.op_fail));
        } else {
            ToastUtil.showToast(getString(R.string.saved_to, path));
        }
        ExternalStorageFragment storage = findFragment(ExternalStorageFragment.class);
        if (storage != null) {
            storage.refreshFileRecycler();
        }
        EncryptFragment encrypt = findFragment(EncryptFragment.class);
        if (encrypt != null) {
            encrypt.refreshFileRecycler();
        }
    }
}

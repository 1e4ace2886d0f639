package com.dornerio.assistivetouch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornerio.assistivetouch.easytouch.SettingsActivity;
import com.iphone.ios15.launcher.R;

import permission.fragments.AskPermissionFragment;
import permission.fragments.DrawerAccessFragment;

/**
 * Assistive-touch onboarding: a pager whose first page asks for requiredPermissions and whose
 * second asks for the overlay permission, then opens the assistive-touch settings. Once both were
 * granted (isAllPermissionAccess), it goes straight to the settings.
 */
public class HomeActivity extends AppCompatActivity {
    /** Runtime permissions the assistive-touch actions use on this Android version. */
    public static String[] requiredPermissions = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS}
            : Build.VERSION.SDK_INT >= 31 ? new String[]{Manifest.permission.BLUETOOTH_CONNECT}
            : Build.VERSION.SDK_INT < 29 ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
            : new String[0];

    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved flag alone is not enough, because overlay access can be withdrawn in system
        // settings later, so it is checked again. Below API 23 overlays need no grant.
        if (getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("isAllPermissionAccess", false)
                && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this))) {
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        viewPager = findViewById(R.id.home_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AskPermissionFragment() : new DrawerAccessFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    /**
     * Moves on to the overlay page once every permission asked by AskPermissionFragment is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made with code 101010 moves the pager; other results are left alone.
        if (requestCode == 101010) {
            // Any denial keeps the user on the first page. An empty grantResults, as after an
            // interrupted request, passes this loop and moves on.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            viewPager.setCurrentItem(1);
        }
    }
}

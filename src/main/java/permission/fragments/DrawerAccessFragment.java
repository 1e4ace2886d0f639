/*
 * Final setup page. Its button and next arrow both check the draw-over-other-apps permission. When
 * it is held, or the device predates M, the fragment opens SettingsActivity, closes the setup
 * activity and stores a flag in the MyPref preferences saying every permission was granted.
 * Otherwise it opens the system overlay settings for this app, and nothing else happens until the
 * page is tapped again.
 */
package permission.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.easytouch.SettingsActivity;

public class DrawerAccessFragment extends Fragment {

    public Button grant;
    public ImageView next;

    public static void grantAccess(DrawerAccessFragment drawerAccessFragment) {
        // Starts true, so devices below M, which have no overlay check, go straight through.
        boolean accessGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(drawerAccessFragment.getActivity())) {
                accessGranted = true;
            } else {
                // ask for the overlay permission first
                drawerAccessFragment.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse(new StringBuilder("package:").append(drawerAccessFragment.getActivity().getPackageName()).toString())), 4);
                // The settings screen is started through the fragment with request code 4, so its
                // result is routed back to this fragment rather than only to the activity.
                accessGranted = false;
            }
        }

        if (accessGranted) {
            Intent intent = new Intent(drawerAccessFragment.getActivity(), SettingsActivity.class);
            drawerAccessFragment.getActivity().startActivity(intent);
            // finish only schedules the activity's teardown, so getActivity still returns it for
            // the preference write below.
            drawerAccessFragment.getActivity().finish();

            SharedPreferences sharedPreferences = drawerAccessFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isAllPermissionAccess", true);
            // commit writes isAllPermissionAccess to storage before returning, so the flag is
            // stored by the time this method ends.
            editor.commit();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_drawer_access, container, false);
        grant = v.findViewById(R.id.btnGrantAccess);
        next = v.findViewById(R.id.imgNext);

        grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantAccess(DrawerAccessFragment.this);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantAccess(DrawerAccessFragment.this);
            }
        });

        return v;
    }
}

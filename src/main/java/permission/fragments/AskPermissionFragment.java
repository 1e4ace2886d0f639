/*
 * First setup page. Its button and its next arrow run the same check, which requests any of
 * HomeActivity.requiredPermissions not yet granted. The host ViewPager moves to page 1 only when
 * none are missing. Making a request leaves the page where it is, so the user advances by tapping
 * again once every permission is granted.
 */
package permission.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AskPermissionFragment extends Fragment {

    public Button allow;
    public ImageView next;

    /**
     * The host is read through getActivity, so a detached fragment throws NullPointerException
     * here, and a host that is not a HomeActivity fails the cast.
     */
    public static void checkAndRequestPermissions(AskPermissionFragment askPermissionFragment) {
        boolean permissionGiven = false;
        Activity activity = (HomeActivity) askPermissionFragment.getActivity();
        Objects.requireNonNull(activity);
        int api = Build.VERSION.SDK_INT;
        if (api < Build.VERSION_CODES.M) {
            // earlier than M, permissions are granted at install time
            permissionGiven = true;
        } else if (api >= Build.VERSION_CODES.M){
            // M or newer, ask for the missing runtime permissions
            try {
                // Collects only the missing permissions; for example, with three required and one
                // already granted, the request lists the other two.
                List<String> listPermissionNeeded = new ArrayList<>();
                for (int i = 0; i < HomeActivity.requiredPermissions.length; i++) {
                    if (activity.getApplication().checkSelfPermission(HomeActivity.requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionNeeded.add(HomeActivity.requiredPermissions[i]);
                    }
                }
                if (!listPermissionNeeded.isEmpty()) {
                    // Request code 101010 tags the result delivered back to the host activity;
                    // this method does not wait for it.
                    activity.requestPermissions(listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), 101010);
                } else {
                    permissionGiven = true;
                }
            } catch (Exception e) {

                // A failure is only logged, and permissionGiven stays false, so the page does not
                // move.
                Log.e("permissionError-->>", e.toString());
            }
        }

        if (permissionGiven) {
            ((HomeActivity) askPermissionFragment.getActivity()).viewPager.setCurrentItem(1); // go to the next page
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ask_permission, container, false);
        allow = v.findViewById(R.id.btnAllowPermission);
        next = v.findViewById(R.id.imgNext);

        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndRequestPermissions(AskPermissionFragment.this);

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndRequestPermissions(AskPermissionFragment.this);
            }
        });

        return v;
    }
}

/*
 * Explains location access and requests it. The allow button asks for coarse and fine location
 * under request code 667. That request is made only on API 23 and later, so on older versions the
 * button does nothing. If both permissions are granted, the activity opens
 * ApprovalBackgroundActivity in a new task and finishes. If either is denied, the screen stays
 * open.
 */
package com.dornerio.launcher.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.iphone.ios15.launcher.R;

public class LocationRequestPermissionActivity extends AppCompatActivity implements View.OnClickListener {

    public Button allowButton;
    public Button closeButton;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.close_permission:
                finish();
                break;

            case R.id.allow_permission_location:
                // Runtime permission requests exist only from Marshmallow (API 23) onward.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(
                            new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            667
                    );
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.location_permission_activity);

        allowButton = this.findViewById(R.id.allow_permission_location);
        closeButton = this.findViewById(R.id.close_permission);
        closeButton.setOnClickListener(this);
        allowButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 667:
                // Results come back in the order requested, so index 0 is coarse and index 1 is
                // fine location. The length check guards against an empty array, which is returned
                // when the request is interrupted.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getApplicationContext(), ApprovalBackgroundActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
        }
    }
}

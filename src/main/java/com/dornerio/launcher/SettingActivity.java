/*
 * Shows a settings screen with a navigation drawer and a header filled from the device's accounts.
 * The last account whose name looks like an email address supplies the shown name and the initial
 * drawn in a rounded avatar. Drawer selections are forwarded as simulated clicks to views sharing
 * the item's id. Each onDestroy starts another activity, chosen by device manufacturer, and
 * showRateDialog shows a store-rating prompt only on some calls, chosen at random.
 */
package com.dornerio.launcher;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amulyakhare.textdrawable.TextDrawable;

import com.google.android.material.navigation.NavigationView;
import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.easytouch.MasterApplication;
import com.dornerio.launcher3.TextViewCustomFont;
import com.dornerio.launcher3.ioslauncher.IOSLauncher;

import app.launcher.DrawerOpenListener;
import com.onesignal.OneSignal;

import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class SettingActivity extends Activity implements NavigationView.OnNavigationItemSelectedListener {
    public ImageView avatarView;
    public AppCompatImageView navButton;
    public TextViewCustomFont userNameView;
    public TextViewCustomFont emailView;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        MasterApplication app = (MasterApplication) getApplicationContext();

        this.navButton = (AppCompatImageView) findViewById(R.id.action_navigation);
        navButton.setOnClickListener(new DrawerOpenListener(SettingActivity.this));
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(SettingActivity.this);
        // Forces left-to-right text in the drawer whatever the locale's own direction is.
        navView.setTextDirection(View.TEXT_DIRECTION_LTR);

        this.avatarView = (ImageView) findViewById(R.id.avatar);
        this.userNameView = (TextViewCustomFont) findViewById(R.id.user_name);
        this.emailView = (TextViewCustomFont) findViewById(R.id.type_email);
        // Account lookup and avatar drawing share one try block, so an exception thrown anywhere
        // in it is logged and the remaining header steps are skipped, leaving those views as the
        // layout defines them.
        try
        {
            // Fallback initial, kept when no account name passes the email check.
            String avatarLetter = "U";
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            AccountManager accountManager = AccountManager.get(this.getApplicationContext());
            Account[] accounts = accountManager.getAccounts();
            for (Account account : accounts)
            {
                // Names that do not match the platform's email pattern are skipped entirely.
                if (!emailPattern.matcher(account.name).matches()) continue;
                String accountType = account.type;
                String possibleEmail = account.name;

                userNameView.setText(possibleEmail);
                // The first character of the address becomes the avatar letter; the builder below
                // upper-cases it when drawing.
                avatarLetter = !"".equals(possibleEmail) ? possibleEmail.substring(0, 1) : "U";
                // The email label is set only for Google-type accounts, and a later non-Google
                // match does not clear it.
                if ("com.google".equals(accountType)) {
                    emailView.setText(getString(R.string.gmail));
                }
            }

            // Round avatar showing the first letter of the account
            TextDrawable.Builder builder = TextDrawable.builder();
            // Settings made between beginConfig and endConfig apply to the drawable built next.
            builder.beginConfig().textColor(Color.DKGRAY);
            builder.useFont(Typeface.DEFAULT);
            builder.fontSize(100);
            builder.bold();
            builder.toUpperCase().endConfig();
            // Builds a rounded rectangle with corner radius 200, filled with the workspace colour
            // and showing the chosen letter.
            TextDrawable drawable = builder.buildRoundRect(avatarLetter, getResources().getColor(R.color.workspace_color), 200);
            avatarView.setImageDrawable(drawable);
        }
        catch(Exception e) {
            Log.e("SettingActivity", e.toString());
        }

        // Push messaging is initialised with this activity's context first, and then given the app
        // id.
        OneSignal.initWithContext(SettingActivity.this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }

    /**
     * A drawer item runs the settings row of the same id, then the drawer closes.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        // Menu item ids double as view ids in this layout; when no view has the id, nothing runs,
        // and the drawer has still been closed.
        View row = findViewById(item.getItemId());
        if (row != null) {
            row.performClick();
        }
        // Returning true marks the item as handled and selected.
        return true;
    }

    @Override
    public void onDestroy() {
        // Manufacturer names are lower-cased with the root locale so that locale case rules, such
        // as the Turkish dotless i, cannot change the match; an exception leaves the flag false.
        boolean isVivo = false;
        boolean isHuawei = false;
        try {
            isHuawei = Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("huawei");
        } catch (Exception e) {}
        // The second check runs only when the first manufacturer did not match.
        if (!isHuawei) {
            try {
                isVivo = Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("vivo");
            } catch (Exception e) {}
        }

        // Huawei and Vivo devices reopen the launcher directly instead of the home screen
        boolean isHuaweiOrVivo = isHuawei || isVivo;
        // Each onDestroy call starts another activity before super.onDestroy runs: the launcher
        // activity on the two matched manufacturers, the home screen otherwise.
        if(isHuaweiOrVivo) {
            Intent startMain = new Intent(SettingActivity.this, IOSLauncher.class);
            startActivity(startMain);
        } else {
            // Resolves to whichever app handles the home category.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }

        super.onDestroy();
    }

    /**
     * Builds a new dialog on each call; back presses and outside touches do not close it, so only
     * its two buttons dismiss it.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(SettingActivity.this);
        dialog.setCancelable(false);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pp_rate_dialog);
        dialog.findViewById(R.id.btn5StareRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 5-star button opens this app's store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.IV_Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // nextInt(5) yields 0 to 4, and the even values 0, 2 and 4 show the dialog, so about three
        // calls in five display it; otherwise it is built but never shown.
        if (new Random().nextInt(5) % 2 == 0) {
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        Log.d("SettingActivity", "debug >>> onResume ");
        super.onResume();
    }
}

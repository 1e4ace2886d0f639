/*
 * Shows the phone's own battery as a single row in a blurred, half-transparent list card.
 * onAttachedToWindow registers batteryReceiver for battery and power broadcasts, and
 * onDetachedFromWindow removes it, so updates arrive only while the view is attached. Each
 * broadcast updates the charging and batteryLevel fields and passes them to updateBatteryInfo.
 * That method replaces the contents of the devices list with one freshly built item and tells the
 * adapter to redraw; it is the same list handed to the adapter in the constructor.
 */
package app.widget.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.view.BatteryAdapter;
import app.widget.view.DividerItemDecoration;
import app.launcher.item.BatteryDeviceItem;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.widget.custom.BlurConstraintLayout;

import java.util.ArrayList;

public class BatteryWidget extends BlurConstraintLayout {
    public Context context;
    public RecyclerView devicesView;
    public BatteryAdapter devicesAdapter;
    public ArrayList<BatteryDeviceItem> devices;
    /**
     * Last reported level, used directly as a percentage; it stays 0 until the first
     * ACTION_BATTERY_CHANGED arrives.
     */
    public int batteryLevel;
    public boolean charging = false;

    /**
     * Power connect and disconnect broadcasts only flip charging and reuse the stored level, so a
     * row refreshed this way shows the level from the latest battery-changed broadcast.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    // Charging while the battery is plugged into any power source.
                    charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                    // The raw level extra is shown as it is with a percent sign, without dividing
                    // by EXTRA_SCALE; a missing extra reads as 0.
                    batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    updateBatteryInfo(BatteryWidget.this, charging, batteryLevel);
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    charging = true;
                    updateBatteryInfo(BatteryWidget.this, charging, batteryLevel);
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    charging = false;
                    updateBatteryInfo(BatteryWidget.this, charging, batteryLevel);
                    break;
            }
        }
    };

    public BatteryWidget(Context c) {

        super(c);
        context = c;
        devices = new ArrayList<BatteryDeviceItem>();

        LayoutInflater factory = LayoutInflater.from(c);
        // With attachToRoot true the layout is added under this view and inflate returns this view
        // itself, so the lookups below search the whole widget.
        View widget = factory.inflate(R.layout.battery_widget, this, true);
        devicesView = widget.findViewById(R.id.list_devices);
        devicesView.setLayoutManager(new LinearLayoutManager(context));
        devicesView.addItemDecoration(new DividerItemDecoration(context));
        devicesAdapter = new BatteryAdapter(context, devices);
        devicesView.setAdapter(devicesAdapter);

        setBackgroundColor(getResources().getColor(R.color.transparent));
        setAlphaBackground(0.5f);
        applyBlur(1f, true);

    }

    /**
     * Static but reads w.devices and w.devicesAdapter, so w must be fully constructed. The first
     * threshold the level does not exceed picks the icon: 37 passes 5, 10, 20 and 30 and lands on
     * 40. A level of 5 or less, negatives included, gives the empty icon. Levels above 90 match no
     * branch and keep the full icon, so 95 and 100 look the same.
     */
    public static void updateBatteryInfo(BatteryWidget w, boolean charging, int batteryLevel) {
        //choose a battery icon
        int batteryIcon = charging ? R.drawable.ic_battery_charging_100 : R.drawable.ic_battery_100;
        if (batteryLevel <= 5) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_0 : R.drawable.ic_battery_0;
        } else if (batteryLevel <= 10) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_10 : R.drawable.ic_battery_10;
        } else if (batteryLevel <= 20) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_20 : R.drawable.ic_battery_20;
        } else if (batteryLevel <= 30) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_30 : R.drawable.ic_battery_30;
        } else if (batteryLevel <= 40) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_40 : R.drawable.ic_battery_40;
        } else if (batteryLevel <= 50) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_50 : R.drawable.ic_battery_50;
        } else if (batteryLevel <= 60) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_60 : R.drawable.ic_battery_60;
        } else if (batteryLevel <= 70) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_70 : R.drawable.ic_battery_70;
        } else if (batteryLevel <= 80) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_80 : R.drawable.ic_battery_80;
        } else if (batteryLevel <= 90) {
            batteryIcon = charging ? R.drawable.ic_battery_charging_90 : R.drawable.ic_battery_90;
        }
        Drawable picture = w.getResources().getDrawable(R.drawable.ic_phone);
        Drawable battery = w.getResources().getDrawable(batteryIcon);
        final BatteryDeviceItem item = new BatteryDeviceItem(picture, w.context.getString(R.string.iphone), String.valueOf(batteryLevel) + "%", battery);
        // Clearing before adding keeps exactly one row however many broadcasts arrive.
        w.devices.clear();
        w.devices.add(item);
        w.devicesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers its latest value
        // at once and the row appears without waiting for the next change.
        context.registerReceiver(batteryReceiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws when the receiver is not currently registered; the exception
        // is ignored so it does not propagate out of onDetachedFromWindow.
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
    }
}

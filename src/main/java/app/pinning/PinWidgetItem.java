/*
 * Widget entry backed by a pin request from another app; it is written to a Parcel and read back
 * from one, and it binds by accepting the request.
 */
package app.pinning;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.LauncherApps;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.launcher.Launcher;
import app.WidgetTarget;
import app.widget.host.WidgetInfo;

@TargetApi(Build.VERSION_CODES.O)
public class PinWidgetItem extends WidgetInfo implements Parcelable {

    public final LauncherApps.PinItemRequest pinRequest;

    public PinWidgetItem(AppWidgetProviderInfo info, LauncherApps.PinItemRequest request) {
        super(info);
        pinRequest = request;
    }

    /**
     * Parcel factory; each created item reads its state through the Parcel constructor.
     */
    public static final Creator<PinWidgetItem> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new PinWidgetItem(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new PinWidgetItem[i];
        }
    };

    /**
     * Reads the super state first and then the request, the same order writeToParcel writes them;
     * changing either side alone breaks the round trip.
     */
    public PinWidgetItem(Parcel parcel) {
        super(parcel);
        pinRequest = LauncherApps.PinItemRequest.CREATOR.createFromParcel(parcel);
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        info.writeToParcel(out, flags);
        pinRequest.writeToParcel(out, flags);
    }

    @Override
    public boolean isConfigurable() { return false; }

    @Override
    public boolean tryBindWidget(Launcher launcher, int appWidgetId, WidgetTarget target, int ignored) {
        // Accept the pin request, binding it to the assigned appWidgetId
        Bundle options = new Bundle();
        options.putInt("appWidgetId", appWidgetId);
        // Returns false whether or not the request is accepted.
        pinRequest.accept(options);

        return false;
    }
}

/*
 * Describes a launcher-defined widget that can be parcelled: besides the base fields it carries a
 * custom widget id and widget metadata, and its provider component pairs the package name with a
 * class name built from that id. writeToParcel and the parcel constructor must keep the same field
 * order, since the constructor reads back, after the base fields, exactly what writeToParcel
 * writes.
 */
package app.widget.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import app.launcher.BaseWidgetInfo;
import app.launcher.LauncherPatterns;

public class WidgetProviderInfo extends BaseWidgetInfo implements Parcelable {

    public static final Parcelable.Creator<WidgetProviderInfo> CREATOR = new Parcelable.Creator<WidgetProviderInfo>() {
        @Override
        public WidgetProviderInfo createFromParcel(Parcel parcel) {
            // widgetId is ignored on the parcel path, because the id is read from the parcel.
            return new WidgetProviderInfo(parcel, true, 0);
        }

        @Override
        public WidgetProviderInfo[] newArray(int size) {
            return new WidgetProviderInfo[size];
        }
    };

    public final int customWidgetId;

    public WidgetProviderInfo(Parcel parcel, boolean fromParcel, int widgetId) {
        super(parcel);
        // Only the package name crosses the parcel; the class name is rebuilt from the id, so id 3
        // gives "#custom-widget-3".
        if (fromParcel) {
            this.customWidgetId = parcel.readInt();
            this.provider = new ComponentName(parcel.readString(), "#custom-widget-" + this.customWidgetId);
            this.label = parcel.readString();
            this.initialLayout = parcel.readInt();
            this.icon = parcel.readInt();
            this.previewImage = parcel.readInt();
            this.resizeMode = parcel.readInt();
            this.spanX = parcel.readInt();
            this.spanY = parcel.readInt();
            this.minSpanX = parcel.readInt();
            this.minSpanY = parcel.readInt();
            return;
        }
        // Without a parcel to read, only the id is set here; the other widget fields stay as they
        // were after the base constructor.
        this.customWidgetId = widgetId;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public String getLabel(PackageManager pm) {
        // The package manager is not consulted; the stored label is returned after
        // LauncherPatterns.trim.
        return LauncherPatterns.trim(this.label);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.customWidgetId);
        dest.writeString(this.provider.getPackageName());
        dest.writeString(this.label);
        dest.writeInt(this.initialLayout);
        dest.writeInt(this.icon);
        dest.writeInt(this.previewImage);
        dest.writeInt(this.resizeMode);
        dest.writeInt(this.spanX);
        dest.writeInt(this.spanY);
        dest.writeInt(this.minSpanX);
        dest.writeInt(this.minSpanY);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("WidgetProviderInfo(");
        sb.append(this.provider);
        sb.append(")");
        return sb.toString();
    }
}

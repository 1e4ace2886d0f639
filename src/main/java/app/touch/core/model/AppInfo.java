package app.touch.core.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A launchable app: label, icon and package. It travels between the app picker and TouchService
 * as a Parcelable; the icon stays behind and is loaded again from the package.
 */
public class AppInfo implements Parcelable {
    public String label;
    /**
     * The icon is never written to the parcel, so it is null after unparcelling.
     */
    public transient Drawable icon;
    public String packageName;

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
        // Read in the order writeToParcel writes: label, then package; change both together.
        label = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}

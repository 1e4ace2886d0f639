/*
 * Parcelable holder for an AppWidgetProviderInfo that can queue a widget bind on the launcher. The
 * parcel form is just the wrapped info, written by writeToParcel and read back by the Parcel
 * constructor through CREATOR. Binding stores a WidgetBinding as launcher.pendingBinding and posts
 * a BindRunnable, which runs later on the posting thread's looper.
 */
package app.widget.host;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import app.launcher.base.BindRunnable;
import app.WidgetTarget;
import app.launcher.Launcher;
import app.launcher.base.binding.WidgetBinding;

import java.util.Objects;

public class WidgetInfo implements Parcelable {
    public final AppWidgetProviderInfo info;
    public static final Parcelable.Creator<WidgetInfo> CREATOR =
            new Parcelable.Creator<WidgetInfo>() {
                @Override
                public WidgetInfo createFromParcel(Parcel source) {
                    return new WidgetInfo(source);
                }

                @Override
                public WidgetInfo[] newArray(int size) {
                    return new WidgetInfo[size];
                }
            };

    public WidgetInfo(AppWidgetProviderInfo info) {
        this.info = info;
    }

    public WidgetInfo(Parcel p) {
        info = AppWidgetProviderInfo.CREATOR.createFromParcel(p);
    }

    public boolean isConfigurable() {
        // Configurable means the provider declares a configuration activity.
        return info.configure != null;
    }

    public boolean tryBindWidget(Launcher launcher, int appWidgetId, WidgetTarget target, int launchState) {
        // Unlike bindWidget, this stores and posts nothing when there is no configure component,
        // and the caller gets false.
        if (!isConfigurable()) return false;

        WidgetBinding widgetResultInfo = new WidgetBinding(appWidgetId, BindRunnable.REQUEST_BIND_APPWIDGET, this);
        widgetResultInfo.setTarget(target);
        launcher.pendingBinding = widgetResultInfo;

        Objects.requireNonNull(launcher.dragLayer);
        // new Handler() uses the current thread's looper, so the caller must be on a looper thread
        // such as the main thread; the runnable runs after the current message finishes.
        new Handler().post(new BindRunnable(launcher, launchState));
        return true;
    }

    public void bindWidget(Launcher launcher, int appWidgetId, WidgetTarget target, int launchState) {
        WidgetBinding widgetResultInfo = new WidgetBinding(appWidgetId, BindRunnable.REQUEST_BIND_APPWIDGET, this);
        widgetResultInfo.setTarget(target);
        launcher.pendingBinding = widgetResultInfo;

        Objects.requireNonNull(launcher.dragLayer);
        new Handler().post(new BindRunnable(launcher, launchState));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        info.writeToParcel(dest, flags);
    }
}

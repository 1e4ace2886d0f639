/*
 * Contract for setting a badge count on a component; applyBadgeCount may throw BadgeException, and
 * listPackages returns a list of package-name strings.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface BadgeProvider {

    void applyBadgeCount(Context context, ComponentName component, int number) throws BadgeException;

    List<String> listPackages();

}

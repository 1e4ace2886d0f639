package app.device.control;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.iphone.ios15.launcher.R;

/**
 * Phone boost: ends the background processes of the other installed apps and reports the memory
 * that became free.
 */
public class BoostHelper {
    public Context context;
    public ActivityManager activityManager;

    public BoostHelper(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * System-wide free memory in bytes, not just this app's.
     */
    private long availableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Kills the background processes off the main thread; the result is the freed memory in MB.
     */
    public class BoostTask extends AsyncTask<Void, Void, Long> {
        @Override
        public Long doInBackground(Void... params) {
            long before = availableMemory();
            for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                // System apps and this launcher are skipped, so only other installed apps lose
                // their background processes.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                    activityManager.killBackgroundProcesses(info.packageName);
                }
            }
            // For example, 800 MB free before and 950 MB after gives 150. If less is free
            // afterwards, the result is 0, never negative.
            return Math.max(0L, availableMemory() - before) / (1024L * 1024L);
        }

        @Override
        public void onPostExecute(Long freedMb) {
            // Runs on the main thread, where the toast may be shown.
            Toast.makeText(context, context.getString(R.string.boost_result, freedMb), Toast.LENGTH_SHORT).show();
        }
    }
}

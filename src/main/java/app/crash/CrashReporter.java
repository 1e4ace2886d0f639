/*
 * Turns an uncaught exception into a plain-text crash report and offers it to the user's mail app
 * before ending the process. The stack trace is rendered to a string, followed by device and
 * firmware fields read from android.os.Build, and the whole text goes into a send intent shown
 * through a chooser. The process is killed whatever the user picks.
 */
package app.crash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Used only to launch the chooser activity.
     */
    private final Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter writer = new StringWriter();

        PrintWriter printWriter = new PrintWriter(writer);
        // Writes the full trace, including any "Caused by" chain, into the string writer so it can
        // be embedded as text.
        e.printStackTrace(printWriter);

        StringBuilder builder = new StringBuilder();
        builder.append("************ CAUSE OF ERROR ************\n\n");
        builder.append(writer.toString());

        builder.append("\n************ DEVICE INFORMATION ***********\n");
        builder.append("Brand: ");
        builder.append(Build.BRAND).append("\n");
        builder.append("Device: ");
        builder.append(Build.DEVICE).append("\n");
        builder.append("Model: ");
        builder.append(Build.MODEL).append("\n");
        builder.append("Id: ");
        builder.append(Build.ID).append("\n");
        builder.append("Product: ");
        builder.append(Build.PRODUCT).append("\n");

        builder.append("\n************ FIRMWARE ************\n");
        builder.append("SDK: ");
        builder.append(Build.VERSION.SDK).append("\n");
        builder.append("Release: ");
        builder.append(Build.VERSION.RELEASE).append("\n");
        builder.append("Incremental: ");
        builder.append(Build.VERSION.INCREMENTAL).append("\n");

        Intent intent = new Intent(Intent.ACTION_SEND);
        // This MIME type steers the chooser toward mail clients.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "[Assistive Touch] Feedback app Assistive Touch");
        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());

        try {
            // The application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // With no mail app, the exception is only logged and the process still exits.
            context.startActivity(Intent.createChooser(intent, "Send mail...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
        // No other handler is called from here, so the process ends straight away with exit status
        // 10.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}

/*
 * Container that inflates the clock layout into itself and pads all four sides equally with the
 * clock_padding dimension.
 */
package app.widget.host;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.launcher.Launcher;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.widget.custom.TimeView;

public class ClockWidget extends ConstraintLayout {
    

    public ClockWidget(Launcher launcher) {
        super(launcher);
        LayoutInflater factory = LayoutInflater.from(launcher);
        View v = factory.inflate(R.layout.clock_widget, this, true);
        final TimeView tv = v.findViewById(R.id.time_view);
        
        // getDimensionPixelSize converts the dimension to whole pixels for the current density, so
        // the padding scales with the screen.
        final int padding = launcher.getResources().getDimensionPixelSize(R.dimen.clock_padding);
        this.setPadding(padding,padding,padding,padding);
    }

}

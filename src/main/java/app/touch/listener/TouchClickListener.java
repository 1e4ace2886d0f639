package app.touch.listener;

import android.view.View;

import com.dornerio.assistivetouch.service.TouchService;

/**
 * Click handler that only hides the popup; it does not restore the floating icon's scale or alpha.
 */
public class TouchClickListener implements View.OnClickListener {
    private final TouchService service;

    public TouchClickListener(TouchService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.hidePopup();
    }
}

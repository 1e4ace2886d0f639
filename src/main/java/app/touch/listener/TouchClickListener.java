package app.touch.listener;

import android.view.View;

import com.dornerio.assistivetouch.service.TouchService;

/**
 * Click handler that only hides the popup; hidePopup itself brings the floating icon back.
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

package app.launcher.base.item;

/**
 * A calendar event shown in the events widget: its CalendarContract id, title, time and colour.
 */
public class EventItem {
    /**
     * All fields are final, so a changed event needs a new item.
     */
    public final long id;
    public final CharSequence title;
    public final CharSequence time;
    public final int color;

    public EventItem(long id, CharSequence title, CharSequence time, int color) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.color = color;
    }
}

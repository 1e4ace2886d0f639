package app;

/**
 * An item on the home screen or in a folder: its place and what it is.
 */
public class WidgetTarget {
    /** The workspace page the item is on. */
    public int screenId;
    public int cellX;
    public int cellY;
    /**
     * Size in cells; one by one unless it is set otherwise.
     */
    public int spanX = 1;
    public int spanY = 1;
}

package app.widget;

/**
 * The side that binds the widget model's sections to a list (the widget sheet).
 */
public interface ModelBinding {
}

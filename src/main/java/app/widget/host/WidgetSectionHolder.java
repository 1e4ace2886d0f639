package app.widget.host;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.ModelBinding;

/**
 * Pairs a ModelBinding with a RecyclerView adapter; WidgetsListAdapter builds one holding itself.
 */
public class WidgetSectionHolder {
    public final ModelBinding binding;
    public final RecyclerView.Adapter adapter;

    public WidgetSectionHolder(ModelBinding binding, RecyclerView.Adapter client) {
        this.binding = binding;
        this.adapter = client;
    }
}

/*
 * Hosts the app search. onFinishInflate finds the views, sets up a four-column grid, registers
 * this view as the launcher's appsContainer and wires the text watcher, show-more and cancel
 * buttons. open() loads the launcher model's apps into appsStore and raises the keyboard; close()
 * clears the query and hides the view. searchResults holds every match and shownResults the short
 * list. This class only clears those lists and switches the adapter between them, while
 * resetSearch and updateSearchVisibility keep showingAll and the panes in step.
 */
package com.dornerio.launcher.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.gesture2.AppsGridAdapter;
import app.gesture2.SearchTextWatcher;
import app.home.core.store.AppsStore;
import app.launcher.Launcher;
import launcher.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app search over the home screen: typing in its field lists the matching apps, the first
 * eight at once and the rest behind "show more".
 */
public class SearchViewLayout extends LinearLayout {
    /**
     * Columns of the results grid.
     */
    public static final int COLUMNS = 4;

    public final AppsStore appsStore = new AppsStore();
    public final List<AppItem> searchResults = new ArrayList<>();
    public final ArrayList<AppItem> shownResults = new ArrayList<>();
    /** All apps that can be found. */
    public final Iterable<AppItem> allApps = appsStore.apps;
    public SearchAppEditTextLayout searchField;
    public View resultsPane;
    public View noResults;
    public View showMoreDivider;
    public TextView showMoreButton;
    public AppsGridAdapter searchAdapter;
    public boolean searchClosed = true;
    public boolean showingAll;

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        searchField = findViewById(R.id.search_field);
        resultsPane = findViewById(R.id.search_results_pane);
        noResults = findViewById(R.id.search_no_results);
        showMoreDivider = findViewById(R.id.show_more_divider);
        showMoreButton = findViewById(R.id.show_more_button);
        RecyclerView results = findViewById(R.id.search_results);
        results.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        Launcher launcher = Launcher.getLauncher(getContext());
        // The view registers itself with the launcher on every inflate.
        launcher.appsContainer = this;
        // The adapter starts with an empty list until results arrive.
        searchAdapter = new AppsGridAdapter(launcher, new ArrayList<>());
        results.setAdapter(searchAdapter);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        showMoreButton.setOnClickListener(v -> toggleShowMore());
        findViewById(R.id.search_cancel).setOnClickListener(v -> close());
    }

    public AppsStore getAppsStore() {
        return appsStore;
    }

    /** "Show more" lists every match; pressed again, it goes back to the first eight. */
    public void toggleShowMore() {
        showingAll = !showingAll;
        // Showing all passes a fresh copy of searchResults, while showing fewer passes
        // shownResults itself. With 12 matches the grid gets a copy of all 12, and a second press
        // returns it to shownResults.
        searchAdapter.updateItems(showingAll ? new ArrayList<>(searchResults) : shownResults);
        showMoreButton.setText(showingAll ? R.string.show_less : R.string.show_more);
    }

    public void open() {
        // Reloads the model's apps on each open, so apps installed since the last search are
        // included.
        appsStore.setApps(Launcher.getLauncher(getContext()).model.apps);
        setVisibility(VISIBLE);
        searchField.requestFocus();
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void close() {
        // Closing when already hidden does nothing, so the text is not cleared twice.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // The query is cleared before hiding, so the next open starts empty.
        searchField.setText("");
        searchField.hideKeyboard();
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    /** Empties the results, as when the query is cleared. */
    public void resetSearch() {
        searchResults.clear();
        shownResults.clear();
        showingAll = false;
        // Hands the adapter the just-emptied shownResults and hides both show-more views.
        searchAdapter.updateItems(shownResults);
        showMoreDivider.setVisibility(GONE);
        showMoreButton.setVisibility(GONE);
    }

    /** Shows the results pane while there is a query, with a note when nothing matches. */
    public static void updateSearchVisibility(SearchViewLayout view) {
        // Resets the flag without touching the adapter, so the button text and grid are left as
        // they were.
        view.showingAll = false;
        view.resultsPane.setVisibility(view.searchClosed ? GONE : VISIBLE);
        // When the search is open with no matches, both the pane and the note show; when it is
        // closed, both hide.
        view.noResults.setVisibility(!view.searchClosed && view.searchResults.isEmpty() ? VISIBLE : GONE);
    }
}

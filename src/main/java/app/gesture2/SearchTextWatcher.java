/*
 * Filters the search view's app list on each text change and drives the "show more" controls and
 * the search panel's visibility. Matches are case-insensitive substring matches on the app title.
 * searchResults holds every match and shownResults holds the first eight, which go to the adapter.
 * Clearing the text resets the search instead.
 */
package app.gesture2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher.searchview.SearchViewLayout;

import launcher.model.AppItem;

import java.util.Iterator;

public class SearchTextWatcher implements TextWatcher {

    public final SearchViewLayout searchView;

    public SearchTextWatcher(SearchViewLayout searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().equals("")) {
            String query = s.toString();
            // Both lists are cleared so matches from the previous query don't remain.
            searchView.searchResults.clear();
            searchView.shownResults.clear();
            Iterator<AppItem> iterator = searchView.allApps.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                AppItem app = iterator.next();
                if (app.title.toString().toLowerCase().contains(query.toLowerCase())) {
                    count++;
                    searchView.searchResults.add(app);
                    // Only the first 8 matches are shown directly
                    if (count <= 8) {
                        searchView.shownResults.add(app);
                    }
                }
            }
            // The divider and button appear only with more than 8 matches; exactly 8 hides them.
            if (searchView.searchResults.size() > 8) {
                searchView.showMoreDivider.setVisibility(View.VISIBLE);
                searchView.showMoreButton.setVisibility(View.VISIBLE);
            } else {
                searchView.showMoreDivider.setVisibility(View.GONE);
                searchView.showMoreButton.setVisibility(View.GONE);
            }
            // The button text is reset on every query, in case the previous query left it changed.
            searchView.showMoreButton.setText(R.string.show_more);
            searchView.searchAdapter.updateItems(searchView.shownResults);
            searchView.searchClosed = false;
        } else {
            searchView.resetSearch();
            searchView.searchClosed = true;
        }
        // Runs after both branches, so the panel follows the searchClosed value set just above.
        SearchViewLayout.updateSearchVisibility(searchView);
    }
}

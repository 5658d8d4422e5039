/*
 * Provider for recent search queries. DATABASE_MODE_QUERIES stores only the query text.
 */
package com.fenmezo.nurinori.pdm.ui;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    public SearchSuggestionProvider() {
        setupSuggestions("com.fenmezo.nurinori.pdm.provider.search.suggestion", DATABASE_MODE_QUERIES);
    }
}

/*
 * Keeps recent search suggestions, trimmed to a count fixed at construction.
 */
package com.fenmezo.nurinori.pdm.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.SearchRecentSuggestions;

public class SearchRecentSuggestionsLimited extends SearchRecentSuggestions {
    private int maxHistory;

    public SearchRecentSuggestionsLimited(
            Context context,
            String authority,
            int mode,
            int maxHistory) {
        super(context, authority, mode);
        this.maxHistory = maxHistory;
    }

    @Override
    protected void truncateHistory(ContentResolver cr, int maxEntries) {
        // maxEntries is ignored, so the newest maxHistory entries are kept.
        super.truncateHistory(cr, maxHistory);
    }
}

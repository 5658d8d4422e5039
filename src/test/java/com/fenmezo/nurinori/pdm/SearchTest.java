/*
 * Runs the path from sign-in to a title search. The hub's search button starts the search screen,
 * and the query is submitted with that screen's search button. The test then checks the grouped
 * result rows, the saved recent-query suggestion and the download queued by a tap.
 */
package com.fenmezo.nurinori.pdm;

import android.database.Cursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search screen the hub's search button opens. */
public class SearchTest extends AppTestBase {

    @Test
    public void aSearchFindsAContentByTitleKeepsTheQueryAndATapQueuesIt() throws Exception {
        grantPermissions();
        grantStorageFolder();
        signIn();
        // The download service is started ahead of the tap, whose queueing the last assertion
        // checks.
        startDownloadService();
        // the contents DB as the first start builds it
        composeContents();
        // Built from the intent that sign-in left as the next started activity; its search tab
        // then starts SearchActivity, which is built the same way.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.btn_tab_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ((SearchView) search.findViewById(R.id.sv_main_query)).setQuery("우리 동네 OX 퀴즈", false);
        // setQuery was given false, so the query is submitted only by this click.
        search.findViewById(R.id.ibtn_main_search).performClick();
        waitFor("result rows", () -> search.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter() != null);
        RecyclerView rows = search.findViewById(R.id.recyclerview);
        // A RecyclerView creates child views only when it is laid out, so a fixed 1200 by 700
        // measure and layout is what makes getChildAt(0) non-null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1200, 700);
        // one row, the OX quizzes, holding the one file of that title
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("OX팡", ((TextView) rows.getChildAt(0).findViewById(R.id.type_textview)).getText().toString());
        RecyclerView files = rows.getChildAt(0).findViewById(R.id.detail_list);
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("우리 동네 OX 퀴즈", ((TextView) files.getChildAt(0).findViewById(R.id.titleView)).getText().toString());

        // the query is kept as a recent suggestion (saved on a worker thread)
        Uri recent = Uri.parse("content://com.fenmezo.nurinori.pdm.provider.search.suggestion/suggestions");
        waitFor("suggestion", () -> {
            // A count of exactly one means that only this query was kept.
            try (Cursor saved = app.getContentResolver().query(recent, null, null, null, null)) {
                return saved.getCount() == 1 && saved.moveToFirst()
                        && "우리 동네 OX 퀴즈".equals(saved.getString(saved.getColumnIndex("query")));
            }
        });

        // a tap on it (not yet downloaded) queues its download
        View touchArea = files.getChildAt(0).findViewById(R.id.touchArea);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3)); // taps count from 2 s after boot
        // DOWN at 0 ms and UP at 100 ms on the same point make a tap rather than a long press.
        touchArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touchArea.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("다운로드 매니저에 추가되었어요", ShadowToast.getTextOfLatestToast());
    }
}

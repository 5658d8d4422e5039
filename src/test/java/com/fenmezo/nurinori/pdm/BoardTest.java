/*
 * Drives the board screen through HomeActivity against the server's board files. Each test signs
 * in, opens the Settings tab and its board entry, then works one ViewFlipper child (notices at 0,
 * FAQ at 1, Q&A at 2) through clicks. rows waits until the adapter holds an exact count, then
 * measures and lays out the list so that title can read its view holders by adapter position. Q&A
 * changes are also checked in the board/qna.json the server stores.
 */
package com.fenmezo.nurinori.pdm;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The board (notice, FAQ, Q&A) that Settings opens. */
public class BoardTest extends AppTestBase {
    /**
     * Set by openBoard; the FAQ and Q&A tests click top-menu buttons and dialog fields through it.
     */
    private HomeActivity home;

    /** The hub of the signed-in teacher, its Settings tab, its board entry: the notice tab shows. */
    private ViewFlipper openBoard() throws Exception {
        // Device state comes first, so HomeActivity is built with a saved user and a granted
        // storage folder.
        grantPermissions();
        grantStorageFolder();
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_tab_settings).performClick();
        // waitFor runs the main looper until the board entry exists; the click alone does not
        // guarantee the Settings view is attached yet.
        waitFor("settings", () -> home.findViewById(R.id.layout_board) != null);
        home.findViewById(R.id.layout_board).performClick();
        waitFor("board", () -> home.findViewById(R.id.viewFlipper) != null);
        return home.findViewById(R.id.viewFlipper);
    }

    /** The list of a board tab once it holds the given number of rows, laid out. */
    private RecyclerView rows(View tab, int id, int count) throws InterruptedException {
        RecyclerView list = tab.findViewById(id);
        // The count must match exactly, so a list that overshoots never satisfies the wait and
        // fails after waitFor's 15 seconds.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Without this measure and layout, findViewHolderForAdapterPosition returns null, since
        // holders exist only for laid-out rows inside the 1000 by 300 window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        return list;
    }

    private String title(RecyclerView list, int row, int id) {
        // Throws a NullPointerException if the row has no view holder, that is, if it lies outside
        // the laid-out window.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesComePageByPageAndOneOpens() throws Exception {
        View notices = openBoard().getChildAt(0);
        // 12 notices, newest first, 10 a page
        RecyclerView list = rows(notices, R.id.recyclerView, 10);
        assertEquals("연말 고객센터 휴무 안내", title(list, 0, R.id.tv_content));
        // Scrolling 5000 pixels past the end asks for the next page; the wait below expects the
        // two remaining notices, making 12 rows.
        list.scrollBy(0, 5000);
        list = rows(notices, R.id.recyclerView, 12);
        // Scrolled back and laid out again so that row 1 has a view holder to click.
        list.scrollToPosition(0);
        list.layout(0, 0, 1000, 300);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_title).performClick();
        // that notice's body comes from notice_view and is laid out to open the row
        WebView body = notices.findViewById(R.id.webView);
        // The body is loaded through loadDataWithBaseURL, which the WebView shadow records, so the
        // wait ends once any data has been loaded.
        waitFor("notice body", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>개인정보 처리방침 변경 안내</p>"));
    }

    @Test
    public void faqSearchNarrowsTheList() throws Exception {
        ViewFlipper board = openBoard();
        // The FAQ menu button switches the flipper to its second child.
        home.findViewById(R.id.btn_top_menu_faq).performClick();
        View faq = board.getChildAt(1);
        RecyclerView all = rows(faq, R.id.recyclerView, 10);
        // typed but not submitted: the next page still continues the list shown
        ((TextView) faq.findViewById(R.id.faq_search)).setText("원아");
        all.scrollBy(0, 5000);
        rows(faq, R.id.recyclerView, 12);
        // The search button submits the typed text; only one FAQ row matches it.
        faq.findViewById(R.id.frameLayout_search).performClick();
        RecyclerView list = rows(faq, R.id.recyclerView, 1);
        assertEquals("원아를 등록하려면 어떻게 하나요?", title(list, 0, R.id.title_view));
    }

    @Test
    public void aQuestionIsWrittenListedAndDeleted() throws Exception {
        ViewFlipper board = openBoard();
        home.findViewById(R.id.btn_top_menu_qna).performClick();
        View qna = board.getChildAt(2);
        rows(qna, R.id.rvList, 2);
        // an empty title is refused before anything is sent
        home.findViewById(R.id.btnInquiry).performClick();
        ((TextView) home.findViewById(R.id.text)).setText("본문만 있는 문의");
        home.findViewById(R.id.btnConfirm).performClick();
        // The refusal shows as a toast with err_qna_title, and the list still holds two rows, as
        // the wait for three below shows.
        assertEquals(app.getString(R.string.err_qna_title), ShadowToast.getTextOfLatestToast());
        ((TextView) home.findViewById(R.id.title)).setText("사진이 올라가지 않아요");
        home.findViewById(R.id.btnConfirm).performClick();
        RecyclerView list = rows(qna, R.id.rvList, 3);
        assertEquals("사진이 올라가지 않아요", title(list, 0, R.id.item_qna_board_title));
        // The server's file holds 4 questions while the list shows 3; this check reads what the
        // server stored, not the list.
        assertEquals(4, server.read("board/qna.json").getAsJsonObject().getAsJsonArray("questions").size());

        // opened, then deleted with the dialog's delete button
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qna_item_container).performClick();
        waitFor("question", () -> home.findViewById(R.id.qna_title) != null
                && "사진이 올라가지 않아요".contentEquals(((TextView) home.findViewById(R.id.qna_title)).getText()));
        home.findViewById(R.id.delete_button).performClick();
        // In this dialog the view with id cancel_button is the one that carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        list = rows(qna, R.id.rvList, 2);
        assertEquals("원아 사진 등록 문의", title(list, 0, R.id.item_qna_board_title));
        // Every stored title is checked, so the delete has to reach the server, not only the list.
        for (JsonElement question : server.read("board/qna.json").getAsJsonObject().getAsJsonArray("questions")) {
            assertNotEquals("사진이 올라가지 않아요", question.getAsJsonObject().get("title").getAsString());
        }
    }
}

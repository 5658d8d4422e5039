/*
 * Runs the search screen: a SearchView with recent suggestions, a result area and a download
 * button whose icon animates. Queries arrive from the search button, from an ACTION_SEARCH intent
 * at launch, or from a new ACTION_SEARCH intent delivered to the running instance. Each path saves
 * the query as a recent suggestion and calls doSearch, which swaps a new SearchResultFragment into
 * vf_main_child. Local broadcasts are listened for only between onResume and onPause. They start
 * or reset the download icon animation and raise the out-of-storage dialog. The isAnimating flag
 * is shared by the receivers and the lifecycle methods so an animation paused in onPause restarts
 * in onResume.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.SearchRecentSuggestionsLimited;
import com.fenmezo.nurinori.pdm.ui.fragment.DownloadManagerFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.SearchResultFragment;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import io.realm.RealmResults;

import java.util.Calendar;

public class SearchActivity extends AppCompatActivity {

    private String tag = "SearchActivity";
    private Context context;

    private SearchView searchView;
    private SearchRecentSuggestionsLimited recentSuggestions;
    private ContentsDBManager contentsDBManager;
    private SearchResultFragment searchResultFragment;
    private ImageButton downloadButton;
    private AnimationDrawable animationDrawable;
    private Dialog dialog;


    /**
     * Guards initViews so listeners and views are set up at most once per instance.
     */
    private boolean initialized = false;

    /**
     * Shared by the back and close action bar buttons; both simply end this activity.
     */
    View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Receives "add_download_contents" while resumed. The extra is only logged; every delivery
     * just starts the icon animation, which ignores repeats while already running.
     */
    private BroadcastReceiver addDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String data = intent.getStringExtra("message");
            Log.d(tag,"Got message:"+ action +":"+data);
            startDownloadAnimation();
        }
    };

    /**
     * Receives "complete_download_contents"; it clears isAnimating and puts the static icon back.
     */
    private BroadcastReceiver completeDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String data = intent.getStringExtra("message");
            Log.d(tag,"Got message:"+ action +":"+data);
            resetDownloadIcon();
        }
    };

    /**
     * Receives "not_enough_storage_space" and shows the storage dialog, replacing one already on
     * screen.
     */
    private BroadcastReceiver notEnoughStorageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String data = intent.getStringExtra("message");
            Log.d(tag,"Got message:"+ action +":"+data);
            showDialog();
        }
    };
    /**
     * True from startDownloadAnimation until resetDownloadIcon; onPause and onResume read it to
     * stop and restart the current drawable.
     */
    private boolean isAnimating = false;

    private void startDownloadAnimation() {
        // Re-entry would reload the drawable and restart the frames from the beginning on every
        // add broadcast, so a running animation is left alone.
        if(isAnimating){
            return;
        }
        isAnimating = true;
        if(downloadButton != null) {
            downloadButton.setImageResource(R.drawable.anim_download);
            // The animated resource is expected to be an animation-list, so the button's drawable
            // casts to AnimationDrawable; it is kept for stop/start in the lifecycle methods.
            animationDrawable = (AnimationDrawable) downloadButton.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * Only closes the keyboard when some view holds focus, since the window token is taken from
     * that view.
     */
    private void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Runs a search and always replaces the result area with a fresh fragment: a row list when
     * matches exist, otherwise a grid of popular contents for the same year and month.
     */
    private void doSearch(String queryString) {
        Log.d(tag, "doSearch :"+ queryString);
        String dbName = DBHelper.getInstance().findUser().getAddress();
        Calendar calendar = TimeUtils.getCalendar();
        // Calendar.MONTH is zero-based, so one is added; for example March gives 2 from the
        // calendar and 3 is passed here.
        ArrayMap<Integer, Integer> link = contentsDBManager.getWeekDayInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        // The returned map is keyed by the Calendar.YEAR and Calendar.MONTH constants; both
        // entries must be present, because unboxing a missing value into int throws.
        int prevYear = link.get(Calendar.YEAR);
        int prevMonth = link.get(Calendar.MONTH);
        Log.d(tag, "doSearch : data :"+ prevYear +"/"+prevMonth);

        // Only the year from the lookup narrows this search; the month from the lookup is used
        // just for the popular-contents fallback.
        RealmResults queryData = contentsDBManager.searchContents(dbName, prevYear, -1, queryString,true);

        if (queryData.size() == 0) {
            // no match: show popular contents instead
            RealmResults popularData = contentsDBManager.getPopularContents(dbName, prevYear, prevMonth);
            searchResultFragment = new SearchResultFragment();
            searchResultFragment.setGridSearch(queryString, popularData);
            // Committed without a back stack entry, so each new search replaces the previous
            // result instead of stacking, and Back does not walk through old results.
            getSupportFragmentManager().beginTransaction().replace(R.id.vf_main_child, searchResultFragment, "").commit();
        }else
        {
            searchResultFragment = new SearchResultFragment();
            searchResultFragment.setRowSearch(queryString, queryData);
            getSupportFragmentManager().beginTransaction().replace(R.id.vf_main_child, searchResultFragment, "").commit();
        }
    }


    /**
     * Must run after setContentView, since every view here is looked up by id. It also creates
     * recentSuggestions and searchView, which onCreate and onNewIntent use right after.
     */
    private void initViews() {
        if(initialized){
            return;
        }
        context = this;
        contentsDBManager = ContentsDBManager.getInstance();
        View constraintLayoutRoot = findViewById(R.id.cl_main_root);
        // Tapping anywhere on the root outside other clickable views dismisses the soft keyboard.
        constraintLayoutRoot.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(tag, "onRoot onClick");
                hideKeyboard();
            }
        });
        findViewById(R.id.ibtn_main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String queryString = searchView.getQuery().toString();
                Log.d(tag, "onSearchClcik:"+queryString);
                // Empty queries are ignored, so nothing is saved and no search runs. clearFocus
                // drops the keyboard before results appear.
                if (queryString != null && queryString.isEmpty() == false) {
                    searchView.clearFocus();
                    recentSuggestions.saveRecentQuery(queryString, null);
                    doSearch(queryString);
                }
            }
        });

        findViewById(R.id.btn_actionbar_back).setOnClickListener(finishClickListener);
        findViewById(R.id.btn_actionbar_close).setOnClickListener(finishClickListener);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        recentSuggestions = new SearchRecentSuggestionsLimited(SearchActivity.this, "com.fenmezo.nurinori.pdm.provider.search.suggestion", 1, 4);

        searchView = findViewById(R.id.sv_main_query);
        // Ties the SearchView to this activity's searchable configuration, so a submitted query
        // comes back as an ACTION_SEARCH intent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        downloadButton = findViewById(R.id.ibtn_main_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManagerFragment downloadFragment = new DownloadManagerFragment();
                // The tag "FRAGMENT_DOWNLOAD" lets replaceFragment reuse an existing download
                // panel instead of creating a second one.
                replaceFragment(downloadFragment, R.id.download_container, "FRAGMENT_DOWNLOAD", null);
            }
        });

        initialized = true;
    }

    /**
     * Keeps at most one storage dialog: an open one is dismissed before a new one is built. Only
     * the cancel callback dismisses and clears the reference.
     */
    private void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.createConfirmDialog(this, getString(R.string.dialog_title_info), getString(R.string.popup_desc_out_of_storage), new OnEventDialog() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                dialog = null;
            }
        }, true);
        // The window is added while not focusable and made focusable only after show, so the
        // dialog appears without taking input focus first, alongside the fullscreen window setup
        // used here.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Replaces the content of layoutId with the fragment and records it on the back stack under
     * the same tag, so Back pops it.
     */
    private void replaceFragment(Fragment fragment, int layoutId, String nextStep, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment targetFragment = FragmentUtils.findFragmentByTag(manager, nextStep);
        // An already-present fragment with this tag takes precedence over the newly built one
        // passed in.
        if (targetFragment != null) {
            fragment = targetFragment;
        }
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(layoutId, fragment, nextStep).addToBackStack(nextStep).commitAllowingStateLoss();
    }




    /**
     * Clearing isAnimating lets the next add broadcast start the animation again. Setting a static
     * image replaces the animated drawable on the button.
     */
    private void resetDownloadIcon() {
        isAnimating = false;
        downloadButton.setImageResource(R.drawable.ic_download);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Views and suggestions must exist before the launch intent below calls searchView and
        // recentSuggestions.
        initViews();

        Log.d(tag, "resultFragment : init");

        Intent queryintent = getIntent();
        // A launch carrying ACTION_SEARCH runs the query at once, mirroring the steps taken for a
        // search button press.
        if(Intent.ACTION_SEARCH.equals(queryintent.getAction())) {
            String queryString = queryintent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(queryString, false);
            searchView.clearFocus();
            recentSuggestions.saveRecentQuery(queryString, null);
            doSearch(queryString);
        }

        // Applied after the content and any first search are set up, and again in onResume, so
        // fullscreen is restored whenever the screen returns.
        HelperUtils.setFullScreen(this);
        UIUtils.enterFullscreenWindow(getWindow());
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids leaking the dialog window past the activity's lifetime.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Log.d(tag, "onNewIntent :"+ newIntent);
        // Handles a search submitted while this instance already exists. The query is shown in the
        // box without re-submitting and then run the same way as at launch.
        if (Intent.ACTION_SEARCH.equals(newIntent.getAction())) {
            String queryString = newIntent.getStringExtra(SearchManager.QUERY);
            Log.d(tag, "query :"+ queryString);
            searchView.setQuery(queryString, false);
            searchView.clearFocus();
            recentSuggestions.saveRecentQuery(queryString, null);
            doSearch(queryString);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Receivers live only while resumed, so broadcasts sent while this screen is paused are
        // not received by it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addDownloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(completeDownloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notEnoughStorageReceiver);

        // The drawable is only stopped; isAnimating stays true so onResume resumes it.
        if(isAnimating){
            animationDrawable.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.enterFullscreenWindow(getWindow());
        // Registration pairs one-to-one with the unregister calls in onPause; the action strings
        // must match what the senders broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(addDownloadReceiver, new IntentFilter("add_download_contents"));
        LocalBroadcastManager.getInstance(this).registerReceiver(completeDownloadReceiver, new IntentFilter("complete_download_contents"));
        LocalBroadcastManager.getInstance(this).registerReceiver(notEnoughStorageReceiver, new IntentFilter("not_enough_storage_space"));
        if(isAnimating){
            animationDrawable.start();
        }
    }
}

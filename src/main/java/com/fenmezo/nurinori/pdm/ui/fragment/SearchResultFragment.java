/*
 * Shows a search result set from a Realm query in one of two layouts chosen before loading: a
 * three-column grid with a random sample per category, or vertical rows that list every match
 * grouped by category. setGridSearch or setRowSearch stores the keyword, the results and the mode,
 * and loadContents later reads them to build the matching adapter. Both adapters route a tap to
 * playback when the file has a download record, or to queuing a download when it does not. A
 * multi-type click on a downloaded file opens a confirmation dialog that can remove the download.
 * Touches on the list and clicks on the background dismiss the soft keyboard.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.adapter.DetailActivityContentsAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.RowTypeContensAdapter;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Random;

public class SearchResultFragment extends BaseFragment {

    /**
     * Bound in initViews; resultLayout holds the result message, which only grid mode shows.
     */
    LinearLayout resultLayout;

    TextView resultMessage;

    RecyclerView resultRecyclerView;


    /**
     * Each load builds only one of these two adapters, chosen by useGridMode, and onDataChanged
     * notifies whichever one matches the current mode.
     */
    private DetailActivityContentsAdapter detailContentsAdapter;
    private RowTypeContensAdapter rowTypeAdapter;

    private ContentsDBManager contentsDBManager;
    private User user;

    /**
     * Set by setGridSearch or setRowSearch, which must run before loadContents reads this field,
     * the results and the keyword.
     */
    private boolean useGridMode = false;

    private RealmResults searchResults;
    private String keyword = "";


    /**
     * items is the flat list the grid shows, so every position the adapter reports indexes
     * directly into it.
     */
    private void initGridAdapter(final ArrayList items) {

        detailContentsAdapter = new DetailActivityContentsAdapter(activity, items, null, new OnItemMultiClickTypeListener() {
            @Override
            public void onMultiTypeClick(int position) {
                // 다운로드 삭제 모드
                final Contents_File file = (Contents_File) items.get(position);
                // A file with no download record has nothing to delete, so no dialog appears.
                if (file.getDownloadInfo() == null) {
                    return;
                }

                // The dialog's cancel callback removes the download and broadcasts the change; its
                // confirm callback only redraws this cell.
                DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                    @Override
                    public void onCancel() {
                        contentsDBManager.deleteDownloadWithBroadcast(activity, file.getContentsId());
                    }

                    @Override
                    public void onConfirm() {
                        detailContentsAdapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                Contents_File file = (Contents_File) items.get(position);
                // A download record means the file is local, so it is played; otherwise its
                // contents id is queued for download.
                if (file.getDownloadInfo() != null) {
                    startContents(file);
                } else {
                    addDownloadContents(file.getContentsId());
                }
            }
        });
    }


    /**
     * types holds the row labels and contents is a parallel list of per-row file lists; position
     * picks the row and index picks the file within it.
     */
    private void initRowAdapter(final ArrayList types, final ArrayList contents) {
        rowTypeAdapter = new RowTypeContensAdapter(activity, types, contents, new RowTypeContensAdapter.RowContentsClickListener() {
            @Override
            public void onItemSelect(int position, int index) {
                Log.d("SearchResultFragment", "onClickItem :" + position + ":" + index);
                // For example, position 1 and index 3 give the fourth file of the second non-empty
                // group.
                Contents_File file = (Contents_File) ((ArrayList) contents.get(position)).get(index);
                if (file.getDownloadInfo() != null) {
                    startContents(file);
                } else {
                    addDownloadContents(file.getContentsId());
                }
            }

            @Override
            public void onItemClick(final int position, final int index) {
                // 다운로드 삭제 모드
                Log.d("SearchResultFragment", "onLongClickItem :" + position + ":" + index);
                final Contents_File file = (Contents_File) ((ArrayList) contents.get(position)).get(index);
                if (file.getDownloadInfo() == null) {
                    return;
                }

                DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                    @Override
                    public void onCancel() {
                        contentsDBManager.deleteDownloadWithBroadcast(activity, file.getContentsId());
                    }

                    @Override
                    public void onConfirm() {
                        // Only the row at position is redrawn, which rebinds every file in that
                        // row.
                        rowTypeAdapter.notifyItemChanged(position);
                    }
                });
            }

        });

    }

    /**
     * Drops the previous adapter and its child views so a switch between grid and row layouts
     * starts empty; does nothing when no adapter is set yet.
     */
    private void clearRecyclerAdapter() {
        if (resultRecyclerView.getAdapter() != null) {
            resultRecyclerView.removeAllViewsInLayout();
            resultRecyclerView.setAdapter(null);
        }
    }

    private void showGridResults(String keyword, RealmResults items) {

        // Formats the keyword into the result message string resource; only grid mode shows this
        // header.
        resultMessage.setText(String.format(getString(R.string.search_result_message), keyword));

        resultLayout.setVisibility(View.VISIBLE);
        clearRecyclerAdapter();

        ViewGroup.LayoutParams params = resultRecyclerView.getLayoutParams();
        // In the grid the width wraps its content so the columns size to their cells, whereas row
        // mode stretches the list to the parent.
        params.width = RecyclerView.LayoutParams.WRAP_CONTENT;
        resultRecyclerView.setLayoutParams(params);

        // The grid is a random sample: at most one item per category, except two distinct
        // INTEGRATION/HTML5 items, so at most six cells, with a new pick on each load.
        Random random = new Random();

        ArrayList searchList = new ArrayList();
        RealmResults<Contents_File> modelList;

        // Each category is a pair of icon and fileType; a file matching none of these pairs is
        // never shown in grid mode.
        modelList = items.where().equalTo("icon", "INDIVIDUAL").equalTo("fileType", "MP4").findAll();
        if (modelList.size() > 0) {
            int m_max = modelList.size();
            int m_1 = random.nextInt(m_max);
            searchList.add(modelList.get(m_1));
        }

        modelList = items.where().equalTo("icon", "INTEGRATION").equalTo("fileType", "HTML5").findAll();
        // With exactly one match, the else branch takes it; the distinct-pair loop needs at least
        // two or it would never end. For example, with size 2 and m_1 = 1, m_2 is drawn again
        // until it is 0.
        if (modelList.size() > 1) {
            int m_max = modelList.size();
            int m_1 = random.nextInt(m_max);
            int m_2 = random.nextInt(m_max);
            searchList.add(modelList.get(m_1));
            // 서로 다른 두 항목을 고른다
            while (m_1 == m_2) {
                m_2 = random.nextInt(m_max);
            }
            searchList.add(modelList.get(m_2));
        } else if (modelList.size() > 0) {
            int m_max = modelList.size();
            int m_1 = random.nextInt(m_max);
            searchList.add(modelList.get(m_1));
        }

        modelList = items.where().equalTo("icon", "ACTIVITY").equalTo("fileType", "IMAGE").findAll();
        if (modelList.size() > 0) {
            int m_max = modelList.size();
            int m_1 = random.nextInt(m_max);
            searchList.add(modelList.get(m_1));
        }

        modelList = items.where().equalTo("icon", "PANGPANG").equalTo("fileType", "UNITY3D").findAll();
        if (modelList.size() > 0) {
            int m_max = modelList.size();
            int m_1 = random.nextInt(m_max);
            searchList.add(modelList.get(m_1));
        }

        modelList = items.where().equalTo("icon", "OXPANG").equalTo("fileType", "UNITY3D").findAll();
        if (modelList.size() > 0) {
            int m_max = modelList.size();
            int m_1 = random.nextInt(m_max);
            searchList.add(modelList.get(m_1));
        }

        // Three columns, so six picks fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        resultRecyclerView.setLayoutManager(gridLayoutManager);
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built over searchList, so its click positions index that list; it must
        // exist before setAdapter.
        initGridAdapter(searchList);
        resultRecyclerView.setAdapter(detailContentsAdapter);
        detailContentsAdapter.notifyDataSetChanged();

    }

    /**
     * Row mode hides the grid header and lists every match grouped by category instead of
     * sampling.
     */
    private void showRowResults(String keyword, RealmResults items) {

        resultLayout.setVisibility(View.GONE);
        clearRecyclerAdapter();

        ViewGroup.LayoutParams params = resultRecyclerView.getLayoutParams();
        params.width = RecyclerView.LayoutParams.MATCH_PARENT;
        resultRecyclerView.setLayoutParams(params);


        ArrayList<String> labels = new ArrayList<>();
        ArrayList<ArrayList<Contents_File>> contents = new ArrayList<>();
        ArrayList<Contents_File> searchList = new ArrayList<>();

        ArrayList<Contents_File> m_list;

        // Unlike the other groups, INDIVIDUAL is filtered by icon only, so any file type appears
        // in it, whereas grid mode takes only its MP4 files.
        RealmResults<Contents_File> individualList = items.where().equalTo("icon", "INDIVIDUAL").findAll();
        // Empty groups are skipped, so labels and contents always stay the same length and aligned
        // by index, which the row adapter's position argument relies on.
        if (individualList.size() > 0) {
            m_list = new ArrayList<>();
            // Copying into a plain ArrayList gives the adapter a fixed list of members instead of
            // the query result itself.
            m_list.addAll(individualList);
            labels.add("INDIVIDUAL");
            contents.add(m_list);
        }

        RealmResults<Contents_File> integrationList = items.where().equalTo("icon", "INTEGRATION").equalTo("fileType", "HTML5").findAll();
        if (integrationList.size() > 0) {
            m_list = new ArrayList<>();
            m_list.addAll(integrationList);
            labels.add("INTEGRATION");
            contents.add(m_list);
        }

        RealmResults<Contents_File> activityList = items.where().equalTo("icon", "ACTIVITY").equalTo("fileType", "IMAGE").findAll();
        if (activityList.size() > 0) {
            m_list = new ArrayList<>();
            m_list.addAll(activityList);
            labels.add("ACTIVITY");
            contents.add(m_list);
        }

        RealmResults<Contents_File> pangpangList = items.where().equalTo("icon", "PANGPANG").equalTo("fileType", "UNITY3D").findAll();
        if (pangpangList.size() > 0) {
            m_list = new ArrayList<>();
            m_list.addAll(pangpangList);
            labels.add("PANGPANG");
            contents.add(m_list);
        }

        RealmResults<Contents_File> oxpangList = items.where().equalTo("icon", "OXPANG").equalTo("fileType", "UNITY3D").findAll();
        if (oxpangList.size() > 0) {
            m_list = new ArrayList<>();
            m_list.addAll(oxpangList);
            labels.add("OXPANG");
            contents.add(m_list);
        }

        Log.d("SearchResultFragment", "search :" + individualList.size() + ":" + integrationList.size() + ":"
                + activityList.size() + ":" + pangpangList.size() + ":" + oxpangList.size());

        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        resultRecyclerView.setLayoutManager(manager);
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());


        initRowAdapter(labels, contents);
        resultRecyclerView.setAdapter(rowTypeAdapter);
        rowTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the file's source files in ascending value order. Returns silently when none resolve.
     */
    private void startContents(final Contents_File file) {

        Log.d("SearchResultFragment", "startContents :" + file);

        // Collects the resolved SourceFile records in play order; this is the list
        // PlayContentUtils receives.
        final ArrayList items = new ArrayList();

        RealmList<RealmInteger> m_list;
        // Sorting by value and copying into a new RealmList fixes the play order: ids stored as 7,
        // 3, 5 are played as 3, 5, 7. With no ids, the original empty list is used and the loop
        // below does nothing.
        if (file.getSourceFileIds().size() > 0) {
            // value 오름차순 정렬
            RealmResults<RealmInteger> m_result = file.getSourceFileIds().sort("value", Sort.ASCENDING);
            Log.d("SearchResultFragment", "startContents2 :" + m_result);
            m_list = new RealmList<>();
            m_list.addAll(m_result.subList(0, m_result.size()));
            Log.d("SearchResultFragment", "startContents3 :" + m_list);

        } else {
            m_list = file.getSourceFileIds();
        }

        SourceFile model;
        for (RealmInteger val : m_list) {
            // Ids with no matching source file are skipped, so a file with some missing parts
            // still plays the rest.
            model = contentsDBManager.getSourceFile(val.getVal());
            if (model != null) {
                items.add(model);
            }
        }

        if (items.size() == 0) {
            return;
        }

        PlayContentUtils.playContents(activity, file.getContentsId(), file.getTitle(), file.getContentsType(), items);

    }


    /**
     * Uses the focused view's window token when something has focus, otherwise the decor view's
     * token, so the keyboard is dismissed in both cases.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Returns false so the touch is not consumed and the list still scrolls and receives item
     * clicks.
     */
    public boolean onTouchHideKeyboard() {
        hideKeyboard();
        return false;
    }

    /**
     * Only stores the inputs; nothing is drawn until loadContents runs, so this or setRowSearch
     * must be called before the fragment loads.
     */
    public void setGridSearch(String keyword, RealmResults searchResults) {
        this.useGridMode = true;
        this.keyword = keyword;
        this.searchResults = searchResults;
    }

    public void setRowSearch(String keyword, RealmResults searchResults) {
        this.useGridMode = false;
        this.keyword = keyword;
        this.searchResults = searchResults;
    }

    @Override
    protected int getLayoutResId() {
        Log.d("SearchResultFragment", "getLayoutId");
        return R.layout.fragment_global_search;
    }


    @Override
    protected void initViews(View view) {
        Log.d("SearchResultFragment", "initView");
        resultLayout = (LinearLayout) view.findViewById(R.id.top_layout_result);
        resultMessage = (TextView) view.findViewById(R.id.txt_result_message);
        resultRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // Any touch on the list and any click on the root view hide the keyboard.
        resultRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchHideKeyboard();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected void loadContents() {

        Log.d("SearchResultFragment", "loadData");
        user = DBHelper.getInstance().findUser();
        // The DB manager must be set before the results are drawn, because the click handlers and
        // startContents use it.
        contentsDBManager = ContentsDBManager.getInstance();

        doBindService();

        if (useGridMode) {
            showGridResults(this.keyword, this.searchResults);
        } else {
            showRowResults(this.keyword, this.searchResults);
        }
    }


    @Override
    protected void onDataChanged(int state, int state2) {
        // States 1 and 2 both redraw every item of the adapter built for the current mode; any
        // other state is ignored.
        switch (state) {
            case 1:
            case 2:
                if (useGridMode) {
                    detailContentsAdapter.notifyDataSetChanged();
                } else {
                    rowTypeAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


}

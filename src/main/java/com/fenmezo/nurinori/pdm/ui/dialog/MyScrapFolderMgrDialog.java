/*
 * Lists the scrap folders under one parent folder and lets the user pick one, add a folder by
 * name, or delete one after confirmation. The constructor looks up the current user and builds
 * MyScrapDataManager and MyScrapDBManager from the user's token and address. It then loads folders
 * through refreshFolders and only afterwards runs setupViews, which needs folders for the adapter.
 * Adds and deletes go through dataManager first: on success the list is reread from dbManager, and
 * on error the change is applied to dbManager directly before rereading. Selections and deletions
 * are reported to EventListener, and the dialog does not dismiss itself on either.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MyScrapDataManager;
import com.fenmezo.nurinori.pdm.databinding.DialogFolderBasicFolderBinding;
import com.fenmezo.nurinori.pdm.databinding.ItemScrapFolderAddBinding;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Folder;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyScrapDBManager;
import com.fenmezo.nurinori.pdm.ui.adapter.MyScrapFolderListAdapter;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;

public class MyScrapFolderMgrDialog extends Dialog {
    private final String logTag = getClass().getSimpleName();

    // refs.
    private MyScrapDataManager dataManager;
    private EventListener listener;
    private Context context;
    private Dialog confirmDialog;
    private DialogFolderBasicFolderBinding binding;
    private ItemScrapFolderAddBinding addBinding;

    private String userId;
    private String userKey;
    /**
     * Static, so each new dialog overwrites the single instance shared by all of them.
     */
    private static MyScrapDBManager dbManager;

    // adapter
    private MyScrapFolderListAdapter adapter;

    /**
     * A value of 0 shows folderName and the new-folder title; any other value shows the
     * save-to-folder texts.
     */
    private int mode;
    /**
     * Parent folder whose children are listed; it is used for every fetch, create and delete.
     */
    private int folderId;
    private int selectedFolderId;
    private String folderName;
    private ArrayList folders;

    public interface EventListener {
        void onFolderSelected(int folderId);
        void onFolderDeleted(int folderId);
    }

    public MyScrapFolderMgrDialog(Context context, int folderId, int defaultFolderId, int mode, String folderName, EventListener listener) {
        super(context, R.style.PermissionGuideDialogStyle);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        this.folderName = folderName;
        this.folderId = folderId;

        binding = DialogFolderBasicFolderBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());

        addBinding = binding.addFolderBinding;

        // init manager
        User user = DBHelper.getInstance().findUser();
        this.userId = user.getToken();
        this.userKey = user.getAddress();
        this.dataManager = MyScrapDataManager.init(context,userId,userKey);
        this.dbManager = MyScrapDBManager.getInstance(userId,userKey);

        setCanceledOnTouchOutside(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        UIUtils.enterFullscreen(getWindow());

        refreshFolders(dbManager.getFolders(folderId), defaultFolderId);
        setupViews();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(addBinding.editText.getWindowToken(), 0);
    }

    /**
     * The keyboard is hidden before validation, so it closes even on rejected input. An empty or
     * all-blank name shows a toast and leaves the input panel open.
     */
    public void submitNewFolder() {
        String name = addBinding.editText.getText().toString().trim();
        hideKeyboard();
        if(name==null || name.length()<1) {
            Toast.makeText(context, R.string.msg_enter_imcomplete_data, Toast.LENGTH_SHORT).show();
            return;
        }
        addFolder(name);
    }

    /**
     * Reveals contentLayout, the input area; refreshList hides it again after an add or delete
     * completes.
     */
    public void showInputPanel() {
        showLoading();
    }

    public void closeDialog() {
        this.dismiss();
    }

    /**
     * Deletion runs from the onCancel callback, while onConfirm only closes the confirmation;
     * position is passed unchanged to deleteFolder.
     */
    private void showDeleteConfirm(final int position) {
        Context context = this.context;
        String title = context.getString(R.string.msg_confirm);
        String message = this.context.getString(R.string.msg_delete_folder_confirm);

        confirmDialog = DialogUtils.createConfirmDialog(context, title, message, new OnEventDialog() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                deleteFolder(position);
                confirmDialog.dismiss();
            }
        }, false);
        // Same pattern as show(): the confirmation is added without focus and becomes focusable
        // after it is displayed.
        confirmDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        confirmDialog.show();
        confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void setupViews() {
        binding.footerLayout.setVisibility(View.VISIBLE);

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputPanel();
            }
        });

        addBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewFolder();
            }
        });

        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // Needs folders to have been set by refreshFolders first; a null list throws here.
        Log.d(logTag, "folderList:count:" + folders.size());
        if(this.mode==0) {
            binding.emptyText.setText(folderName);
            binding.titleText.setText(R.string.title_new_folder);
        } else {
            binding.emptyText.setText(R.string.msg_add_folder_to_save);
            binding.titleText.setText(R.string.title_save_folder);
        }

        // bind list
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        binding.folderList.setLayoutManager(layoutManager);
        binding.folderList.setItemAnimator(new DefaultItemAnimator());
        binding.folderList.setHasFixedSize(true);

        // A click on the already-selected folder is ignored. Any other click is only reported, and
        // selectedFolderId stays unchanged until refreshFolders sets it.
        adapter = new MyScrapFolderListAdapter(context, folders, selectedFolderId, new MyScrapFolderListAdapter.ScrapFolderItemListener() {
            @Override
            public void onFolderClick(int clickedId) {
                if(clickedId==selectedFolderId) {
                    return;
                }
                if(listener!=null) {
                    listener.onFolderSelected(clickedId);
                }
            }

            @Override
            public void onMoreClick(int position) {
                showDeleteConfirm(position);
            }
        });
        binding.folderList.setAdapter(adapter);
    }



    /**
     * On error the folder is still created locally through dbManager, so the list updates either
     * way; on success the list is only reread.
     */
    private void addFolder(final String name) {
        final MyScrapFolderMgrDialog self = this;
        dataManager.createFolder(folderId, name, new MyScrapDataManager.CallBackListener() {
            @Override
            public void onError() {
                dbManager.addFolder(folderId, name);
                self.refreshFolders(dbManager.getFolders(folderId), self.selectedFolderId);
                self.refreshList();

            }

            @Override
            public void onSuccess() {
                self.refreshFolders(dbManager.getFolders(folderId), self.selectedFolderId);
                self.refreshList();
            }
        });
    }

    /**
     * Both outcomes refresh the list and report the value passed in to onFolderDeleted. Only
     * onSuccess moves the selection to dbManager's default folder when that value equals
     * selectedFolderId; on error the old selection is kept.
     */
    private void deleteFolder(final int position) {
        final MyScrapFolderMgrDialog self = this;
        dataManager.deleteFolder(folderId, position, new MyScrapDataManager.CallBackListener() {
            @Override
            public void onError() {
                dbManager.deleteFolder(position);
                self.refreshFolders(dbManager.getFolders(folderId), self.selectedFolderId);
                self.refreshList();
                if(listener!=null) listener.onFolderDeleted(position);
            }

            @Override
            public void onSuccess() {
                if(position==self.selectedFolderId) {
                    self.selectedFolderId = dbManager.getDefaultFolderId(folderId);
                }

                self.refreshFolders(dbManager.getFolders(folderId), self.selectedFolderId);
                self.refreshList();
                if(listener!=null) listener.onFolderDeleted(position);
            }
        });
    }

    private void showLoading() {
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the list and the selection, then fills each folder's scrapCount from the
     * database by folder type. Every element must be a MyScrap_Folder, or the cast in the loop
     * throws.
     */
    public void refreshFolders(ArrayList folders, int selectedFolderId) {
        this.folders = folders;
        this.selectedFolderId = selectedFolderId;
        for(MyScrap_Folder d:(ArrayList<MyScrap_Folder>)folders) {
            d.scrapCount = dbManager.getContentsCount(d.getType());
        }
    }

    /**
     * Pushes the current folders into the adapter and redraws every row, then clears the name
     * field and hides the input panel. It must follow refreshFolders for new data to appear.
     */
    public void refreshList() {

        adapter.setFolders(folders);
        adapter.notifyDataSetChanged();

        // reset input
        addBinding.editText.setText(null);
        binding.contentLayout.setVisibility(View.GONE);
    }

    /**
     * The window is added while not focusable and becomes focusable once super.show() has
     * displayed it.
     */
    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

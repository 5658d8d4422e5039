/*
 * Base fragment that binds the contents download service, loads contents once its view exists and
 * it is visible, and turns local broadcasts into onDataChanged calls. onCreateView sets the
 * context, database managers and user values first, so subclasses can use them in initViews and
 * loadContents. Receivers are registered in onResume and unregistered in onPause, so they only
 * fire while the fragment is resumed. Download requests check the network and the contents
 * database before handing ids to the bound service. Both scrap-folder dialogs pass the chosen
 * folder to MyScrapDataManager and update the local scrap database in its callbacks.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MyScrapDataManager;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.ContentsDownloadService;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyScrapDBManager;
import com.fenmezo.nurinori.pdm.ui.dialog.MyScrapFolderMgrDialog;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Subclasses supply the layout id, wire their views in initViews, and fetch data in loadContents;
 * onDataChanged and onDownloadServiceReady are optional hooks.
 */
public abstract class BaseFragment extends Fragment {

    private String logTag = BaseFragment.class.getSimpleName();
    protected Context activity;
    private boolean viewCreated;
    private boolean  createdAndVisible;
    private ContentsDBManager contentsDbManager;
    /**
     * Both scrap managers are built in onCreateView from the stored user values, so they are null
     * until the view has been created.
     */
    MyScrapDataManager scrapDataManager;
    MyScrapFolderMgrDialog folderMgrDialog;
    /**
     * Filled in onCreateView: userId takes the user's getToken() value and userToken takes
     * getAddress(), and the pair is passed in that order to both scrap managers.
     */
    private String userToken;
    private String userId;
    protected MyScrapDBManager scrapDbManager;

    protected abstract void loadContents();
    protected abstract int getLayoutResId();
    protected abstract void initViews(View view);

    public BaseFragment(){
    }

    protected ContentsDownloadService downloadService;
    /**
     * Binding callback: it casts the binder to the service's own binder type, which only works for
     * an in-process bind like the one made in doBindService.
     */
    ServiceConnection downloadServiceConnection = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName name, IBinder service){
            ContentsDownloadService.ContentsDownloadBinder binder = (ContentsDownloadService.ContentsDownloadBinder) service;
            downloadService = binder.getService();
            Log.e(logTag, "onServiceConntcted");
            // The service is assigned before the hook runs, so an override of
            // onDownloadServiceReady can use downloadService at once.
            onDownloadServiceReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name){
            // Once the service disconnects, the download methods see null here and skip handing
            // off contents.
            downloadService = null;
        }
    };

    private boolean serviceBound = false;

    /**
     * Starts the service and then binds to it, so the service keeps running after unbind;
     * serviceBound is set right away rather than in the callback, so a second call before the
     * connection arrives does not bind twice.
     */
    protected void doBindService(){
        if(!serviceBound) {

            Intent intent = new Intent(activity, ContentsDownloadService.class);
            // From API 26 a background app must use startForegroundService, which also requires
            // the service to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.w(logTag, "BaseFragment doBindService : foreground Begin");
                activity.startForegroundService(intent);
            } else {
                Log.w(logTag, "BaseFragment doBindService : startService Begin");
                activity.startService(intent);
            }
            Log.w(logTag, "BaseFragment doBindService : bindservice Begin");
            activity.bindService(intent, downloadServiceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    /**
     * Runs on each connection; the default only reads the finished-download count from the
     * contents database and uses nothing else from it.
     */
    protected void onDownloadServiceReady(){
        long finishedDownloadCount = 0;
        finishedDownloadCount = contentsDbManager.getFinishedDownloads().size();
    }

    /**
     * Guarded by serviceBound so that calling it again, or without a prior bind, does not call
     * unbindService with an unregistered connection.
     */
    protected void doUnbindService(){
        if(serviceBound) {
            activity.unbindService(downloadServiceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(logTag, "onActivityCreated: init");
        // 프래그먼트가 VISIBLE 상태로 바로 생성되는 경우
        if (this.getUserVisibleHint()) {
            Log.d(logTag, "onActivityCreated: create");
            createdAndVisible = true;
            loadContents();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Must be set before initViews and the manager setup below, since subclasses and every
        // later method use this context.
        this.activity = (Context)getActivity();

        View rootView = inflater.inflate(getLayoutResId(), container, false);

        Log.d(logTag, "onCreateView: init");

        // Assigned before initViews so subclass view setup can already query the contents
        // database.
        contentsDbManager = ContentsDBManager.getInstance();


        initViews(rootView);

        viewCreated = true;

        // Assumes a stored user exists; a null result would throw at the next line.
        User user = DBHelper.getInstance().findUser();
        userId = user.getToken();
        userToken = user.getAddress();
        scrapDataManager = MyScrapDataManager.init(activity,userId,userToken);
        scrapDbManager = MyScrapDBManager.getInstance(userId, userToken);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only in onDestroy, so the binding outlives onPause and onStop while the fragment
        // is kept.
        doUnbindService();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayContentUtils.dismissVideoDialog();

        // Mirrors the four registrations in onResume, so no receiver stays registered while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(downloadCompleteReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(deleteContentsReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(deleteFolderScrapReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(deleteFolderScrapContentsReceiver);
    }

    @Override
    public void onResume() {

        super.onResume();
        PlayContentUtils.updateVideoDialogWindow();
        // Local broadcasts only reach receivers inside this app process; each action maps to one
        // onDataChanged status.
        LocalBroadcastManager.getInstance(activity).registerReceiver(downloadCompleteReceiver, new IntentFilter("download-event-complete-contents"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(deleteContentsReceiver, new IntentFilter("delete-event-delete-contents"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(deleteFolderScrapReceiver, new IntentFilter("delete-event-folder-scrap-contents"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(deleteFolderScrapContentsReceiver, new IntentFilter("delete-event-delete-folder-scrap-contents"));

    }

    protected void addDownloadContents(int contents_id ){
        // With no network it only shows a confirm dialog whose buttons do nothing, then returns
        // without queuing.
        if(!NetworkUtils.isNetworkConnected(activity)){
            // 네트워크 연결 안됨.
            Dialog alertDialog = DialogUtils.createConfirmDialog(activity, activity.getString(R.string.network_error_title), activity.getString(R.string.network_error_message), new OnEventDialog() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {

                }

            },true);
            // The window is made unfocusable while it is shown, then focusable again, so it can
            // take input once visible.
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            return ;

        }

        // The requested id must have a file row; without one the user gets a toast and nothing is
        // queued.
        Contents_File contents_file = this.contentsDbManager.getContentsFile(contents_id);
        Log.e(logTag, "addDownloadContents contents_file :  " + contents_file);
        if(contents_file == null) {
            Toast.makeText(activity, "요청하신 자료를 현재 다운로드할 수 없습니다.\n고객센터로 문의해 주세요.", Toast.LENGTH_SHORT).show();
            return ;
        }

        int download_id = contents_file.getContentsId();
        // Already-queued contents only get a toast. New ones are queued only if the service is
        // bound and the file has no local path; otherwise nothing happens and no message is shown.
        if(this.contentsDbManager.getDownloadContents(download_id) == null){
            Log.e(logTag, "addDownloadContents getDownloadContents :  " + this.contentsDbManager.getDownloadContents(download_id));
            if(this.downloadService != null && contents_file.getFilePath() == null) {
                this.downloadService.addContents(new ArrayList<Integer>(Arrays.asList(contents_id)));
                Toast.makeText(getActivity(), "다운로드 매니저에 추가되었어요", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "이미 다운로드 매니저에 추가되어 있어요!", Toast.LENGTH_SHORT).show();
        }
    }

    //다운로드 한번에 받기
    protected void addAllDownloadContents(ArrayList contentList){

        // Returns before the network check when the list is empty, so an empty list never opens
        // the network dialog.
        if(contentList.size() == 0){
            Toast.makeText(getActivity(), "다운로드할 콘텐츠가 없어요!", Toast.LENGTH_SHORT).show();
            return ;
        }
        // 네트워크 연결 확인
        if(!NetworkUtils.isNetworkConnected(activity)){
            // 네트워크 연결 안됨.
            Dialog alertDialog = DialogUtils.createConfirmDialog(activity, activity.getString(R.string.network_error_title), activity.getString(R.string.network_error_message), new OnEventDialog() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {

                }

            },true);
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            return ;

        }
        ArrayList<Integer> addList = new ArrayList<>();
        for(int i = 0; i< contentList.size(); i++){
            // The raw list must hold Integer values; any other element type throws
            // ClassCastException when cast to int.
            int contents_id = (int)contentList.get(i);
            //이미 다운로드 받은 리스트라면 무시
            Contents_File contents_file = contentsDbManager.getContentsFile(contents_id);
            // Skips ids with no file row or an existing local path, then skips ids already queued.
            // For ids [5, 7, 9] where 5 is downloaded and 7 is queued, only 9 is sent to
            // addContents.
            if(contents_file == null || contents_file.getFilePath() != null ){
                continue;
            }
            //만일 다운로드 매니저에 추가되어 있는 리스트라면 무시
            if(contentsDbManager.getDownloadContents(contents_id) != null) continue;    //다운로드 매니저에 추가된 데이터입니다

            addList.add((int)contentList.get(i));
        }

        // If nothing passed the filters the user is told so; if items passed but the service is
        // unbound, nothing is queued and no message appears.
        if( addList.size()> 0) {
            if (this.downloadService != null) {
                this.downloadService.addContents(addList);
                Toast.makeText(getActivity(), "콘텐츠가 다운로드 매니저에 추가되었어요", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getActivity(), "모든 콘텐츠가 다운로드 매니저에 있거나 다운완료된 콘텐츠 입니다.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * status is 1 for download complete, 2 for deleted contents, 3 and 4 for the two folder-scrap
     * events; selectedItem is the broadcast "pkid", or -1 for statuses 3 and 4.
     */
    protected void onDataChanged(int status, int selectedItem){}

    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "pkid" extra fall back to -1 and are ignored.
            int contentsId = intent.getIntExtra("pkid", -1);
            if(contentsId != -1){
                onDataChanged(1, contentsId);
            }
        }
    };

    private BroadcastReceiver deleteContentsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int contentsId = intent.getIntExtra("pkid", -1);
            if(contentsId != -1){
                onDataChanged(2, contentsId);
            }
        }
    };

    /**
     * Both folder-scrap receivers ignore the intent extras and pass -1 as the item.
     */
    private BroadcastReceiver deleteFolderScrapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDataChanged(3, -1);
        }
    };

    private BroadcastReceiver deleteFolderScrapContentsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDataChanged(4, -1);
        }
    };

    public void showScrapFolderDialog(int scrapType , int contentsId) {
        String title;
        // Types 1, 2 and 3 pick their own titles; any other value, including 0 or negatives, falls
        // through to the sound title.
        if (scrapType == 1) {
            title = this.getString(R.string.scrap_folder_title_activity);
        }else if(scrapType == 2){
            title = this.getString(R.string.scrap_folder_title_story);
        }else if(scrapType == 3){
            title = this.getString(R.string.scrap_folder_title_song);
        }else {
            title = this.getString(R.string.scrap_folder_title_sound);
        }


        // The dialog is stored in a field so the selection callback can dismiss it; a second call
        // replaces the stored reference.
        folderMgrDialog = new MyScrapFolderMgrDialog(this.activity,
                scrapType,
                -1, 0,
                title,
                new MyScrapFolderMgrDialog.EventListener() {
                    @Override
                    public void onFolderSelected(final int parentFolderId) {

                        // If the contents are already in the chosen folder, a toast is shown and
                        // the dialog stays open so another folder can be picked.
                        if(scrapDbManager.isContentsExists(scrapType, parentFolderId, contentsId)){
                            Toast.makeText(activity,activity.getString(R.string.scrap_already_in_folder), Toast.LENGTH_SHORT ).show();
                            return ;
                        }

                        folderMgrDialog.dismiss();

                        // Both callbacks look up the folder name and stop quietly when it is null,
                        // so no broadcast or toast follows for a missing folder.
                        scrapDataManager.removeItem(scrapType, parentFolderId, contentsId, new MyScrapDataManager.CallBackListener() {
                            @Override
                            public void onError() {

                                // On error the local scrap database is still changed through
                                // setContentsStatus before the saved message is shown.
                                scrapDbManager.setContentsStatus(scrapType, parentFolderId, contentsId);
                                String folder_navigation = scrapDbManager.getFolderName(parentFolderId);
                                if (folder_navigation == null) return;
                                Intent intent = new Intent("delete-event-folder-scrap-contents");
                                // This broadcast reaches deleteFolderScrapReceiver in every
                                // resumed BaseFragment, including this one, which then calls
                                // onDataChanged(3, -1).
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                Toast.makeText(activity, String.format(activity.getString(R.string.scrap_saved_to_folder), folder_navigation), Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onSuccess() {


                                String folder_navigation = scrapDbManager.getFolderName(parentFolderId);
                                if (folder_navigation == null) return;

                                // On success the folder's sort order is updated for these contents
                                // before listeners are told.
                                scrapDbManager.updateContentsSort(scrapType, parentFolderId, contentsId);
                                Intent intent = new Intent("delete-event-folder-scrap-contents");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                Toast.makeText(activity, String.format(activity.getString(R.string.scrap_saved_to_folder), folder_navigation), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onFolderDeleted(int folderId) {
                    }
                });
        folderMgrDialog.show();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(logTag, "setUserVisibleHint: init");
        // 프레그먼트 보임?
        // 뷰가 생성되었는지?
        if (isVisibleToUser && viewCreated) {
            Log.d(logTag, "setUserVisibleHint: create");
            // loadContents runs each time the fragment becomes visible after its view exists, so
            // it can run more than once, for example on every swipe back to this page.
            createdAndVisible = true;
            loadContents();
        }
    }

    /**
     * Show scrap folder dialog and report the result to the listener
     * @param scrapType: 스크랩 타입을 나타냄
     * @param contentsId: 선택된 스크랩 아이템 id를 나타냄
     */

    public void showScrapFolderDialogWithResult(int scrapType , int contentsId, OnFolderScrapResultListener listener) {
        // Shows the same folder flow as showScrapFolderDialog but sends no broadcast. The listener
        // gets true only when a folder is deleted and false for every other result it receives.
        String title;
        if (scrapType == 1) {
            title = this.getString(R.string.scrap_folder_title_activity);
        }else if(scrapType == 2){
            title = this.getString(R.string.scrap_folder_title_story);
        }else if(scrapType == 3){
            title = this.getString(R.string.scrap_folder_title_song);
        }else {
            title = this.getString(R.string.scrap_folder_title_sound);
        }

        folderMgrDialog = new MyScrapFolderMgrDialog(this.activity,
                scrapType,
                -1, 0,
                title,
                new MyScrapFolderMgrDialog.EventListener() {
                    @Override
                    public void onFolderSelected(final int parentFolderId) {

                        if(scrapDbManager.isContentsExists(scrapType, parentFolderId, contentsId)){
                            Toast.makeText(activity,activity.getString(R.string.scrap_already_in_folder), Toast.LENGTH_SHORT ).show();
                            // Here the listener is called even though the dialog stays open, so it
                            // may get more than one result from a single dialog.
                            listener.onFolderScrapResult(false);
                            return ;
                        }

                        folderMgrDialog.dismiss();


                        scrapDataManager.removeItem(scrapType, parentFolderId, contentsId, new MyScrapDataManager.CallBackListener() {
                            @Override
                            public void onError() {

                                scrapDbManager.setContentsStatus(scrapType, parentFolderId, contentsId);
                                String folder_navigation = scrapDbManager.getFolderName(parentFolderId);
                                // When the folder name is null, this callback returns before the
                                // listener, so the caller gets no result at all.
                                if (folder_navigation == null) return;

                                Toast.makeText(activity, String.format(activity.getString(R.string.scrap_saved_to_folder), folder_navigation), Toast.LENGTH_SHORT).show();
                                // Error and success both report false, so the boolean does not
                                // tell the caller which branch ran.
                                listener.onFolderScrapResult(false);

                            }

                            @Override
                            public void onSuccess() {


                                String folder_navigation = scrapDbManager.getFolderName(parentFolderId);
                                if (folder_navigation == null) return;

                                scrapDbManager.updateContentsSort(scrapType, parentFolderId, contentsId);

                                Toast.makeText(activity, String.format(activity.getString(R.string.scrap_saved_to_folder), folder_navigation), Toast.LENGTH_SHORT).show();
                                // Runs after the sort update and toast, once per successful
                                // selection.
                                listener.onFolderScrapResult(false);
                            }
                        });

                    }

                    @Override
                    public void onFolderDeleted(int folderId) {
                        // Folder deletion inside the dialog is reported as true and does not close
                        // the dialog.
                        listener.onFolderScrapResult(true);
                    }
                });
        folderMgrDialog.show();
    }

}

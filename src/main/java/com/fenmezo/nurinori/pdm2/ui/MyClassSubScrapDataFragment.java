/*
 * Shows the user's scrapped contents in four tabs: activity, story, song and sound. Each tab lists
 * the scraps of one folder from the local scrap database through its own RecyclerView adapter.
 * loadContents builds the managers and opens the activity tab. After that, the tab buttons, the
 * folder dialog, and the delete and move callbacks change tabType and folderId and then call
 * refreshList, which rebuilds the adapter from scratch. Downloaded items are opened or played; for
 * items that are not, download requests are made and their file ids are kept in selectedIds so
 * onDataChanged can refresh the list when one finishes. On the sound tab, selected songs are
 * decrypted one after another into app storage by a chain of decryptSongAt and decryptAndPlay
 * calls, which fills the shared playList and then opens the music manager.
 */
package com.fenmezo.nurinori.pdm2.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicLyricType;
import com.fenmezo.nurinori.pdm.data.MusicPlayType;
import com.fenmezo.nurinori.pdm.data.MyScrapDataManager;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnMusicListClickListener;
import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Activity;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.contents.MyScrap_Contents;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MusicDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.MyScrapDBManager;
import com.fenmezo.nurinori.pdm.model.song.WithMusicItemDTO;
import com.fenmezo.nurinori.pdm.music.data.model.PlayList;
import com.fenmezo.nurinori.pdm.music.data.model.Song;
import com.fenmezo.nurinori.pdm.ui.adapter.ActivityPlanAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.MyScrapBaseAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.SongScrapAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.SoundScrapAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.StoryScrapAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.Mp3LyricDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.MyScrapFolderMgrDialog;
import com.fenmezo.nurinori.pdm.ui.fragment.BaseFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.DetailActivityFragment;
import com.fenmezo.nurinori.pdm.ui.fragment.MusicManagerFragment;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm2.model.MusicInfoDto;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * initViews finds every view and wires every button; refreshList, updateTabCounts and
 * setTabSelected read those view fields, so they must not run before initViews.
 */
public class MyClassSubScrapDataFragment extends BaseFragment {

  /**
   * Static, so it is shared by every instance of this fragment and is reassigned each time
   * initData runs; it stays null until the first initData call.
   */
  private static MyScrapDBManager scrapDbManager;
  private final String tag = getClass().getSimpleName();
  RecyclerView recyclerView;
  TextView titleText;
  ImageButton downloadButton;
  ImageButton playAllButton;
  LinearLayout emptyLayout;
  LinearLayout folderMenuLayout;
  Button activityTabButton;
  Button storyTabButton;
  Button songTabButton;
  Button soundTabButton;
  /**
   * 1 is activity, 2 story, 3 song, 4 sound. refreshList styles any value outside 1 to 3 as the
   * sound tab, but it builds an adapter only for 1 to 4.
   */
  private int tabType = 0;
  /**
   * The folder whose scraps are listed. It is reset to the tab's default folder on every tab
   * change and when the shown folder is deleted.
   */
  private int folderId = 0;
  private Context context;
  /**
   * Filled from the user's token; the next field is filled from the user's address. Both are
   * passed to the scrap managers as they stand.
   */
  private String userId;
  private String userToken;
  private ContentsDBManager contentsDbManager;
  private MyScrapDataManager scrapDataManager;
  private MyScrapFolderMgrDialog folderMgrDialog;
  private Dialog deleteConfirmDialog;
  private Dialog loadingDialog;
  /**
   * Raw list of MyScrap_Contents for the current folder. It is replaced on every refreshList and
   * handed to each adapter together with the resolved contents list.
   */
  private ArrayList scrapItems;
  /**
   * Holds file ids for which this fragment asked for a download (matched in onDataChanged) or
   * which are passed to addAllDownloadContents. It is cleared on tab and folder changes, so ids
   * from an earlier tab no longer trigger refreshes.
   */
  private ArrayList selectedIds = new ArrayList<>();
  /**
   * The last music manager fragment this screen opened. It is replaced each time a new one is
   * shown, and onDestroyView stops its player.
   */
  private MusicManagerFragment musicManagerFragment;
  /**
   * Shared playlist that the multi-song decrypt chain appends to; downloadSelectedContents resets
   * its songs before starting a chain.
   */
  private PlayList playList = new PlayList();

  @Override
  protected int getLayoutResId() {
    return R.layout.frag_my_class_sub_scrap_data;
  }

  @Override
  protected void initViews(View view) {
    activityTabButton = view.findViewById(R.id.tab_activity);
    activityTabButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectActivityTab();
      }
    });
    storyTabButton = view.findViewById(R.id.tab_story);
    storyTabButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectStoryTab();
      }
    });
    songTabButton = view.findViewById(R.id.tab_song);
    songTabButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectSongTab();
      }
    });
    soundTabButton = view.findViewById(R.id.tab_sound);
    soundTabButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectSoundTab();
      }
    });
    folderMenuLayout = view.findViewById(R.id.folder_menu_layout);
    folderMenuLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onAddFolderClick();
      }
    });
    emptyLayout = view.findViewById(R.id.empty_layout);
    recyclerView = view.findViewById(R.id.recycler_view);
    titleText = view.findViewById(R.id.scrap_title_text);
    downloadButton = view.findViewById(R.id.download_button);
    downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        downloadSelectedContents();
      }
    });
    playAllButton = view.findViewById(R.id.play_all_button);
    playAllButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        playSelected();
      }
    });
    // The sync, select-all, move and delete buttons are not kept in fields because only their
    // listeners are needed.
    view.findViewById(R.id.sync_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        syncScraps();
      }
    });
    view.findViewById(R.id.select_all_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        toggleSelectAll();
      }
    });
    view.findViewById(R.id.move_folder_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onMoveFolderClick();
      }
    });
    view.findViewById(R.id.scrap_delete_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        confirmDelete();
      }
    });
    // context is cached only at the end of initViews; the listeners above read it when they run,
    // by which time it is set.
    context = getActivity();
  }

  @Override
  public void onDestroyView() {
    // Only the most recently opened music manager is checked. Playback is stopped so it does not
    // continue after this list's view is gone.
    if (musicManagerFragment != null) {
      if (musicManagerFragment.mediaPlayerManager.isPlaying()) {
        musicManagerFragment.mediaPlayerManager.stop();
      }
    }
    super.onDestroyView();
  }

  @Override
  protected void loadContents() {
    initData();
  }

  @Override
  protected void onDataChanged(int eventType, int contentsId) {
    // Event types 1 and 2 are handled alike. The list is refreshed only when the id is one this
    // fragment is waiting on. contentsId is boxed to Integer, so contains compares by value: with
    // selectedIds [12, 13], an event for 13 refreshes and an event for 40 is ignored.
    if (eventType == 1 || eventType == 2) {
      Log.d(tag, "onDownloadComplete :" + contentsId + ":" + selectedIds);
      if (selectedIds.contains(contentsId)) {
        refreshList();
      }
    }
  }

  private void initData() {
    // findUser is expected to return a user; the token and address become the ids for every
    // manager created below.
    User user = DBHelper.getInstance().findUser();
    userId = user.getToken();
    userToken = user.getAddress();
    contentsDbManager = ContentsDBManager.getInstance();
    scrapDataManager = MyScrapDataManager.init(context, userId, userToken);
    scrapDbManager = MyScrapDBManager.getInstance(userId, userToken);
    // Tab labels are filled before the first list is shown. The activity tab (1) is the starting
    // tab, using its default folder.
    updateTabCounts();
    tabType = 1;
    folderId = scrapDbManager.getDefaultFolderId(tabType);
    refreshList();
    doBindService();
  }

  private void updateTabCounts() {
    // Counts for types 1 to 4 are formatted into the four tab labels, so each label string is
    // expected to take one integer format argument.
    int count1 = scrapDbManager.countContents(1);
    int count2 = scrapDbManager.countContents(2);
    int count3 = scrapDbManager.countContents(3);
    int count4 = scrapDbManager.countContents(4);
    activityTabButton.setText(String.format(getString(R.string.scrap_tab_activity), count1));
    storyTabButton.setText(String.format(getString(R.string.scrap_tab_story), count2));
    songTabButton.setText(String.format(getString(R.string.scrap_tab_song), count3));
    soundTabButton.setText(String.format(getString(R.string.scrap_tab_sound), count4));
  }

  /**
   * Each tab selector follows the same steps: switch the type, jump to that tab's default folder,
   * drop pending ids, then rebuild the list.
   */
  public void selectActivityTab() {
    tabType = 1;
    folderId = scrapDbManager.getDefaultFolderId(tabType);
    selectedIds.clear();
    refreshList();
  }

  public void selectStoryTab() {
    tabType = 2;
    folderId = scrapDbManager.getDefaultFolderId(tabType);
    selectedIds.clear();
    refreshList();
  }

  public void selectSongTab() {
    tabType = 3;
    folderId = scrapDbManager.getDefaultFolderId(tabType);
    selectedIds.clear();
    refreshList();
  }

  public void selectSoundTab() {
    tabType = 4;
    folderId = scrapDbManager.getDefaultFolderId(tabType);
    selectedIds.clear();
    refreshList();
  }

  /**
   * Acts only on the sound tab, where the adapter is a SoundScrapAdapter. Other tabs return at
   * once, so the cast below is reached only for that adapter.
   */
  public void downloadSelectedContents() {
    if (tabType != 4) {
      return;
    }
    SoundScrapAdapter adapter = (SoundScrapAdapter) recyclerView.getAdapter();
    // selectedItems holds the contentsInfo values of checked rows; these are matched against each
    // row's getContentsInfo below.
    if (adapter.selectedItems.size() == 0) {
      Toast.makeText(context, getString(R.string.scrap_select_to_download), Toast.LENGTH_SHORT)
          .show();
      return;
    }
    playList.setSongs(null);
    selectedIds.clear();
    // Stays true only if every checked item is downloaded. For example, with three checked items
    // where the second is not downloaded, it becomes false and the notice toast is shown, but
    // playback is still started.
    boolean foundDownloaded = true;
    List selects = adapter.getContentsList();
    ArrayList<ContentsObject> startContents = new ArrayList<>();
    for (ContentsObject item : (ArrayList<ContentsObject>) selects) {
      if (adapter.selectedItems.contains(item.getContentsInfo())) {
        startContents.add(item);
        if (!item.isDownloaded()) {
          foundDownloaded = false;
          Contents_File targetFile = null;
          // For each of the AR, MR and lyric files, the id is recorded only when a Contents_File
          // row exists, it has no download info, and no Download_Contents row exists for that id.
          // Missing rows are skipped without a message.
          targetFile = contentsDbManager.getContentsFile(item.getArFileId());
          if (targetFile != null) {
            if (targetFile.getDownloadInfo() == null) {
              if (contentsDbManager.getDownloadContents(item.getArFileId()) == null) {
                selectedIds.add(targetFile.getId());
              }
            }
          }
          targetFile = null;
          targetFile = contentsDbManager.getContentsFile(item.getMrFileId());
          if (targetFile != null) {
            if (targetFile.getDownloadInfo() == null) {
              if (contentsDbManager.getDownloadContents(item.getMrFileId()) == null) {
                selectedIds.add(targetFile.getId());
              }
            }
          }
          targetFile = null;
          targetFile = contentsDbManager.getContentsFile(item.getLyricFileId());
          if (targetFile != null) {
            if (targetFile.getDownloadInfo() == null) {
              if (contentsDbManager.getDownloadContents(item.getLyricFileId()) == null) {
                selectedIds.add(targetFile.getId());
              }
            }
          }
        }
      }
    }
    Log.d(tag, "downloadContents:" + selectedIds);
    if (!foundDownloaded) {
      Toast.makeText(context, getString(R.string.scrap_none_downloaded), Toast.LENGTH_SHORT)
          .show();
    }
    // The chain is started with every checked item, downloaded or not; decryptSongAt skips any
    // part that lacks its file records.
    startPlayback(startContents);
    // Clearing allSelected and notifying the adapter resets the select-all state after the action.
    adapter.allSelected = false;
    adapter.notifyDataSetChanged();
  }

  public void confirmDelete() {
    // The cast to MyScrapBaseAdapter relies on every tab adapter sharing that base type.
    if (((MyScrapBaseAdapter) recyclerView.getAdapter()).selectedItems.size() == 0) {
      Toast.makeText(context, getString(R.string.scrap_select_to_delete), Toast.LENGTH_SHORT).show();
      return;
    }
    showDeleteConfirm();
  }

  public void playSelected() {
    MyScrapBaseAdapter adapter = (MyScrapBaseAdapter) recyclerView.getAdapter();
    if (adapter.selectedItems.size() == 0) {
      Toast.makeText(context, getString(R.string.scrap_select_to_play), Toast.LENGTH_SHORT).show();
      return;
    }
    // adapter.items, not selectedItems, is copied into selectedIds; the selection check above only
    // guards against an empty selection.
    selectedIds.clear();
    selectedIds.addAll(adapter.items);
    addAllDownloadContents(selectedIds);
    adapter.allSelected = false;
    adapter.notifyDataSetChanged();
  }

  public void onAddFolderClick() {
    // Mode 0 opens the folder dialog to pick which folder to show.
    showFolderMgrDialog(0);
  }

  public void onMoveFolderClick() {
    if (((MyScrapBaseAdapter) recyclerView.getAdapter()).selectedItems.size() == 0) {
      Toast.makeText(context, getString(R.string.scrap_select_to_move), Toast.LENGTH_SHORT).show();
      return;
    }
    showFolderMgrDialog(1);
  }

  public void toggleSelectAll() {
    MyScrapBaseAdapter adapter = (MyScrapBaseAdapter) recyclerView.getAdapter();
    Log.d(tag, "seleceAll :" + adapter.isAllSelected());
    // Flips the adapter's select-all flag; the adapter decides on the next bind how rows reflect
    // it.
    if (adapter.isAllSelected()) {
      adapter.allSelected = false;
    } else {
      adapter.allSelected = true;
    }
    adapter.notifyDataSetChanged();
  }

  public void syncScraps() {
    // Sync is only attempted with a network connection. Its result is shown as a toast, and the
    // list is not refreshed here.
    if (!NetworkUtils.isNetworkConnected(context)) {
      Toast.makeText(context, getString(R.string.error_102), Toast.LENGTH_SHORT).show();
      return;
    }
    scrapDataManager.sync(new MyScrapDataManager.CallBackListener() {
      @Override
      public void onError() {
        Toast.makeText(context, "동기화가 실패하였습니다.", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onSuccess() {
        Toast.makeText(context, "동기화가 완료되었습니다.", Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void refreshList() {
    resetTabStyles();
    // Every tab is first drawn unselected, then only the current one is marked.
    if (tabType == 1) {
      setTabSelected(activityTabButton, true);
    } else if (tabType == 2) {
      setTabSelected(storyTabButton, true);
    } else if (tabType == 3) {
      setTabSelected(songTabButton, true);
    } else {
      setTabSelected(soundTabButton, true);
    }
    // The title and the item list both come from the current folder, so folderId must be set
    // before this runs.
    titleText.setText(scrapDbManager.getFolderName(folderId));

    scrapItems = scrapDbManager.getContents(folderId);
    if (scrapItems.size() == 0) {
      emptyLayout.setVisibility(View.VISIBLE);
    } else {
      emptyLayout.setVisibility(View.GONE);
    }
    // The old adapter is detached before the layout manager and new adapter are swapped in.
    recyclerView.setAdapter(null);

    // Play-all starts visible on every tab but activity; the story, song and sound branches below
    // hide it again when nothing remains to download.
    if (tabType != 1) {
      playAllButton.setVisibility(View.VISIBLE);
    } else {
      playAllButton.setVisibility(View.GONE);
    }
    if (tabType != 4) {
      downloadButton.setVisibility(View.GONE);
    } else {
      downloadButton.setVisibility(View.VISIBLE);
    }
    // Activity, story and song use a four-column grid; sound uses a vertical list.
    if (tabType == 1
        || tabType == 2
        || tabType == 3) {
      GridLayoutManager manager = new GridLayoutManager(context, 4);
      recyclerView.setLayoutManager(manager);

    } else {
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(context,
          RecyclerView.VERTICAL, false);
      recyclerView.setLayoutManager(mLayoutManager);
    }
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    if (tabType == 1) {
      ArrayList<Contents_Activity> activities = new ArrayList<>();
      // Each scrap's getStatus() value is the key for the lookup. Scraps with a null result are
      // skipped, and only the first activity of each list is used, so activities can be shorter
      // than scrapItems.
      for (MyScrap_Contents item : (ArrayList<MyScrap_Contents>) scrapItems) {
        ArrayList<Contents_Activity> list = contentsDbManager.getActivitiesForRecommend(
            item.getStatus());
        if (list == null) {
          continue;
        }
        activities.add(list.get(0));
      }
      ActivityPlanAdapter activityPlanAdapter = new ActivityPlanAdapter(context, scrapItems, activities,
          new OnItemClick() {
            @Override
            public void onItemClick(int position) {
              // The position indexes activities, not scrapItems. The detail screen gets the title
              // and the rating value under "pkid".
              Contents_Activity item = activities.get(position);
              Bundle args = new Bundle();
              args.putString("title", item.getTitle());
              args.putInt("pkid", item.getRating());
              DetailActivityFragment bottomSheet = new DetailActivityFragment();
              addFragmentToBackStack(bottomSheet, "FRAGMENT_DETAIL_NURI_PROCESS", args);
            }
          });
      recyclerView.setAdapter(activityPlanAdapter);

    } else if (tabType == 2) {

      ArrayList<ContentsObject> stories = new ArrayList<>();
      // isAllDownload also stays true for an empty folder, so play-all is hidden both when every
      // story is downloaded and when none resolve.
      boolean isAllDownload = true;
      for (MyScrap_Contents item : (ArrayList<MyScrap_Contents>) scrapItems) {
        ContentsObject obj = contentsDbManager.getStoryObject(item.getStatus());
        if (obj != null) {
          stories.add(obj);
          if (!obj.isDownloaded()) {
            isAllDownload = false;
          }
        }
      }
      if (isAllDownload) {
        playAllButton.setVisibility(View.GONE);
      }
      StoryScrapAdapter storyAdapter = new StoryScrapAdapter(context, scrapItems, stories,
          new OnItemClick() {
            @Override
            public void onItemClick(int position) {
              // A tap with no file row shows an error toast. A downloaded file plays through
              // playContentFile. Otherwise a download is requested and the id is remembered, so
              // onDataChanged refreshes the list when it completes.
              Contents_File targetFile = contentsDbManager.getContentsFile(
                  stories.get(position).getFileId());
              if (targetFile == null) {
                Toast.makeText(context, "요청하신 자료를 현재 다운로드할 수 없습니다.\n"
                    + "고객센터로 문의해 주세요.", Toast.LENGTH_SHORT).show();
                return;
              }
              if (targetFile.getDownloadInfo() != null) {
                playContentFile(targetFile);
              } else {
                addDownloadContents(stories.get(position).getFileId());
                selectedIds.add(stories.get(position).getFileId());
              }
            }
          });
      recyclerView.setAdapter(storyAdapter);
    } else if (tabType == 3) {
      ArrayList<ContentsObject> songs = new ArrayList<>();
      boolean isAllDownload = true;
      for (MyScrap_Contents item : (ArrayList<MyScrap_Contents>) scrapItems) {
        ContentsObject obj = contentsDbManager.getSongObject(item.getStatus());
        if (obj != null) {
          songs.add(obj);
          if (!obj.isDownloaded()) {
            isAllDownload = false;
          }
        }
      }
      if (isAllDownload) {
        playAllButton.setVisibility(View.GONE);
      }
      SongScrapAdapter songAdapter = new SongScrapAdapter(context, scrapItems, songs,
          new OnItemClick() {
            @Override
            public void onItemClick(int position) {
              // Same rule as the story tab, except that the requested id is not added to
              // selectedIds here.
              Contents_File targetFile = contentsDbManager.getContentsFile(songs.get(position).getFileId());
              if (targetFile == null) {
                Toast.makeText(context, "요청하신 자료를 현재 다운로드할 수 없습니다.\n"
                    + "고객센터로 문의해 주세요.", Toast.LENGTH_SHORT).show();
                return;
              }
              if (targetFile.getDownloadInfo() != null) {
                playContentFile(targetFile);
              } else {
                addDownloadContents(songs.get(position).getFileId());
              }
            }
          });
      recyclerView.setAdapter(songAdapter);
    } else if (tabType == 4) {
      ArrayList<ContentsObject> contentsList = new ArrayList<>();
      boolean isAllDownload = true;
      for (MyScrap_Contents item : (ArrayList<MyScrap_Contents>) scrapItems) {
        ContentsObject content = contentsDbManager.getSoundObject(item.getStatus());
        if (content == null) {
          continue;
        }
        contentsList.add(content);
        if (!content.isDownloaded()) {
          isAllDownload = false;
        }
      }
      if (isAllDownload) {
        playAllButton.setVisibility(View.GONE);
      }
      // Download is offered only when at least one sound scrap resolved to a contents object.
      if (contentsList.size() == 0) {
        downloadButton.setVisibility(View.GONE);
      } else {
        downloadButton.setVisibility(View.VISIBLE);
      }
      SoundScrapAdapter soundAdapter = new SoundScrapAdapter(context, scrapItems,
          contentsList, null, new OnMusicListClickListener() {
        @Override
        public void onMusicInfoAction(MusicInfoDto dto) {
          // For an item that is not downloaded, ids of zero or less count as absent. For example,
          // AR 5, MR 0 and lyric 7 give [5, 7], which replaces any earlier pending ids.
          if (!dto.contents.isDownloaded()) {
            ContentsObject content = dto.contents;
            selectedIds.clear();
            //music,lyric etc
            if (content.getArFileId() > 0) {
              selectedIds.add(content.getArFileId());
            }
            if (content.getMrFileId() > 0) {
              selectedIds.add(content.getMrFileId());
            }
            if (content.getLyricFileId() > 0) {
              selectedIds.add(content.getLyricFileId());
            }
            addAllDownloadContents(selectedIds);
            return;
          }
          // For a downloaded item: AR and MR are decrypted and played alone (single is true), an
          // activity plan opens its detail, and lyrics open a viewer.
          switch (dto.getPlayType()) {
            case TYPE_PLAY_AR_MUSIC:
            case TYPE_PLAY_MR_MUSIC:
              decryptAndPlay(dto, true, 0, null, null);
              break;
            case TYPE_ACTIVITY_PLAN:
              showContentDetail(dto.contents);
              break;
            case TYPE_LYRIC:
              String filePath = null;
              ContentsObject obj = dto.contents;
              String type = obj.getLyricType();
              // Image lyrics need the lyric file's first source id to resolve to a SourceFile. Any
              // other type shows the raw lyric data in Mp3LyricDialog.
              if (type.equals(MusicLyricType.TYPE_LYRIC_IMAGE.toString())) {
                Contents_File lyricFile = contentsDbManager.getContentsFile(obj.getLyricFileId());
                RealmInteger sourceId = lyricFile.getSourceIds().get(0);
                SourceFile sourceFile = contentsDbManager.getSourceFile(sourceId.getValueText());
                filePath = obj.getLyricData();
                PlayContentUtils.showMp3LyricContents(activity, obj.getLyricFileId(), dto.contents.getTitle(),
                    lyricFile.getFileType(), type, filePath, new ArrayList<>(Arrays.asList(sourceFile)));
              } else {
                filePath = obj.getLyricData();
                Log.d(tag, "가사보기:" + type + "\n" + "DATA:" + filePath);
                try {
                  Mp3LyricDialog dialog = new Mp3LyricDialog(getActivity(), dto.contents.getTitle(), type,
                      filePath);
                  dialog.show();
                  // The window size is set after show(). A null window or other null during setup
                  // is caught and only logged.
                  Window window = dialog.getWindow();
                  window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                      ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (NullPointerException e) {
                  e.printStackTrace();
                }
              }
              break;
          }
        }

        // Row clicks do nothing; actions arrive through onMusicInfoAction.
        @Override
        public void onMusicClick(int position) {
        }
      });
      recyclerView.setAdapter(soundAdapter);
    }
  }

  private void startPlayback(ArrayList<ContentsObject> items) {

    // Any previous loader is dismissed first, so one chain's loader never lingers under another.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    loadingDialog = DialogUtils.createPageLoaderDialog(activity);
    // The window is non-focusable only while show() runs and is made focusable right after, so it
    // takes input once it is on screen.
    loadingDialog.getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    loadingDialog.show();
    loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    //시작
    decryptSongAt(0, MusicPlayType.TYPE_PLAY_AR_MUSIC, items);
  }

  /**
   * Walks the contents one part at a time: AR first, then MR, for each index. A part is decrypted
   * only when it has a Contents_File with download info and a Download_Contents row. Parts without
   * these are skipped right away by calling this method again, while decrypted parts continue from
   * the decrypt handler. items must not be empty, because index 0 is read with no size check.
   */
  private void decryptSongAt(int index, MusicPlayType type, ArrayList<ContentsObject> items) {
    ContentsObject contetns = items.get(index);
    Contents_File targetFile = null;
    Download_Contents detailFile = null;
    Log.d(tag, "descrypto:" + index + ":" + type);
    if (type == MusicPlayType.TYPE_PLAY_AR_MUSIC) {
      targetFile = contentsDbManager.getContentsFile(contetns.getArFileId());
      detailFile = contentsDbManager.getDownloadContents(contetns.getArFileId());

    } else if (type == MusicPlayType.TYPE_PLAY_MR_MUSIC) {
      targetFile = contentsDbManager.getContentsFile(contetns.getMrFileId());
      detailFile = contentsDbManager.getDownloadContents(contetns.getMrFileId());
    }
    if (targetFile == null || targetFile.getDownloadInfo() == null
        || detailFile == null) {
      // Example with two items where only item 0 has an AR file: (0,AR) decrypts, and the handler
      // calls (0,MR). That part is missing, so (1,AR) runs, which is missing, then (1,MR) is
      // missing too. At the last index the loader closes and the one-song playlist is shown.
      if (type == MusicPlayType.TYPE_PLAY_AR_MUSIC) {
        //mr확인
        decryptSongAt(index, MusicPlayType.TYPE_PLAY_MR_MUSIC, items);
      } else {
        //다음곡
        if (index < items.size() - 1) {
          decryptSongAt(++index, MusicPlayType.TYPE_PLAY_AR_MUSIC, items);
        } else {
          loadingDialog.dismiss();
          if (playList.getItemCount() > 0) {
            showMusicManagerForPlaylist();
          }
        }
      }
      return;
    }
    // The dto carries the item's index, and the play type of the part being decrypted.
    MusicInfoDto dto = new MusicInfoDto(contetns, index);
    dto.setPlayType(type);
    decryptAndPlay(dto, false, index, type, items);
    //여기서 복호화
  }

  /**
   * single is true for a one-song tap, which opens a manager for that song only. When it is false,
   * the result is appended to playList and the chain continues with index, type and items.
   */
  private void decryptAndPlay(MusicInfoDto dto, boolean single, int index,
      MusicPlayType type, ArrayList<ContentsObject> items) {
    Contents_File targetFile = null;
    DocumentFile root = null;
    ContentsObject contetns = dto.contents;
    // The encrypted file's folder comes from a stored tree URI, a separate one for AR and MR. Any
    // other play type leaves targetFile null and returns silently.
    switch (dto.getPlayType()) {
      case TYPE_PLAY_AR_MUSIC:
        targetFile = contentsDbManager.getContentsFile(contetns.getArFileId());
        root = DocumentFileUtils.getRootByPreferenceKey(activity,
            "PREFERENCE_MP3_AR_ROOT_URI");
        break;
      case TYPE_PLAY_MR_MUSIC:
        targetFile = contentsDbManager.getContentsFile(contetns.getMrFileId());
        root = DocumentFileUtils.getRootByPreferenceKey(activity,
            "PREFERENCE_MP3_MR_ROOT_URI");
        break;
    }
    if (targetFile == null) {
      return;
    }
    //작성자 정보 넣기
    dto.setArtist(contentsDbManager.getFirstFilePath(targetFile.getId()));

    // The file needs at least one source id. The encrypted name is the subject with every match of
    // fileNameValue (treated as a regular expression) replaced by "with". For example, subject
    // "abc_song" with value "abc" gives "with_song". The decrypted copy keeps the full subject as
    // its name.
    RealmInteger sourceId = targetFile.getSourceIds().get(0);
    SourceFile sourceFile = contentsDbManager.getSourceFile(sourceId.getValueText());
    String fileName = sourceFile.getSubjectValue().replaceAll(sourceFile.getFileNameValue(),
        "with");
    String tagetName = sourceFile.getSubjectValue();
    // Decrypted audio goes to a "player" folder in app-private storage, which is created when
    // missing.
    String soundPath = activity.getFilesDir().getAbsolutePath() + File.separator + "player";
    //파일경로에 복화화폴더 생성
    File dir = new File(soundPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    DocumentFile tagetRoot = DocumentFile.fromFile(dir);
    // mode 2: decrypt
    CryptoThread thread = new CryptoThread(activity, root, fileName, tagetRoot,
        tagetName, "vleldpadnlem", 2, false,
        false, new Handler() {
      // The no-argument Handler binds to the looper of the calling thread. Every caller here runs
      // on the main thread, so this code can touch views and dialogs.
      @Override
      public void handleMessage(Message message) {
        // what 0 is success and what 1 is failure. On success the dto's title is set to the
        // decrypted file's path, which becomes the Song path later.
        switch (message.what) {
          case 0:
            String path = (String) message.obj;
            Log.d(tag, "cryptoResult : SUccess :" + path);
            Log.d(tag, "soundPath:" + soundPath + File.separator + tagetName);
            dto.setTitle(soundPath + File.separator + tagetName);
            switch (dto.getPlayType()) {
              case TYPE_PLAY_AR_MUSIC:
                // A single AR or MR play opens the music manager with just this song.
                if (single) {
                  showMusicManagerForSong(dto);
                }
                break;
              case TYPE_PLAY_MR_MUSIC:
                if (single) {
                  showMusicManagerForSong(dto);
                }
                break;
            }
            // In a chain, the decrypted part is added and then the next step runs: MR of the same
            // index after AR, or AR of the next index after MR. After the last index the loader
            // closes and the playlist opens if it has songs.
            if (!single) {
              Log.d(tag, "multi:" + type + ":" + index);
              addSongToPlaylist(dto);
              if (type.equals(MusicPlayType.TYPE_PLAY_AR_MUSIC)) {
                decryptSongAt(index, MusicPlayType.TYPE_PLAY_MR_MUSIC, items);
              } else {
                if (index < items.size() - 1) {
                  decryptSongAt(index + 1, MusicPlayType.TYPE_PLAY_AR_MUSIC, items);
                } else {
                  if (playList.getItemCount() > 0) {
                    if (loadingDialog != null) {
                      loadingDialog.dismiss();
                    }
                    showMusicManagerForPlaylist();
                  } else {
                    if (loadingDialog != null) {
                      loadingDialog.dismiss();
                    }
                  }
                }
              }
            }
            break;
          // A failure shows a toast and, in a chain, closes the loading dialog. No further step of
          // the chain is started from here.
          case 1:
            String msg = (String) message.obj;
            Log.d(tag, "cryptoResult : fail :" + msg);
            Toast.makeText(activity, "암호화해제에 실패 하였습니다. 다시 시도 하세요", Toast.LENGTH_LONG).show();
            if (!single && loadingDialog != null) {
              loadingDialog.dismiss();
            }
            break;
        }
      }
    });
    thread.start();
  }

  /**
   * The song id is the current time narrowed to int, which keeps only the low 32 bits and can be
   * negative. The path argument is the decrypted file path held in dto's title.
   */
  private void addSongToPlaylist(MusicInfoDto dto) {
    WithMusicItemDTO item = MusicDBManager.getInstance().toItemDto(dto);
    ContentsObject object = dto.contents;
    Log.d(tag, item.getTitle() + ":" + item.getType() + ":" + dto.getTitle());
    Song song = new Song((int) System.currentTimeMillis(),
        item.getType(),
        item.getTitle(),
        dto.getTitle(),
        object.getLyricType(),
        object.getLyricData(),
        dto.getArtist(),
        0L,
        dto.getPlayType().toString(),
        0);
    playList.addSong(song);
  }

  /**
   * Any earlier music manager is removed by the shared "POP" tag. The new one gets ENTER_MODE 2
   * and the shared playList, starting at position 0.
   */
  private void showMusicManagerForPlaylist() {
    if (musicManagerFragment != null) {
      FragmentUtils.removeFragmentByTag(getParentFragmentManager(), "POP");
      musicManagerFragment = null;
    }
    musicManagerFragment = new MusicManagerFragment();
    Bundle args = new Bundle();
    args.putInt("ENTER_MODE", 2);
    musicManagerFragment.setArguments(args);
    musicManagerFragment.setPlayList(playList, 0);
    addFragmentToBackStack(musicManagerFragment, "FRAGMENT_MUSIC_MANAGER", args);

  }

  /**
   * The local playList shadows the field, so opening a single song leaves the shared chain
   * playlist untouched.
   */
  private void showMusicManagerForSong(MusicInfoDto dto) {
    WithMusicItemDTO item = MusicDBManager.getInstance().toItemDto(dto);
    if (musicManagerFragment != null) {
      FragmentUtils.removeFragmentByTag(getParentFragmentManager(), "POP");
      musicManagerFragment = null;
    }
    musicManagerFragment = new MusicManagerFragment();
    Bundle args = new Bundle();
    args.putInt("ENTER_MODE", 2);
    PlayList playList = new PlayList();
    ContentsObject object = dto.contents;
    Log.d(tag, item.getTitle() + ":" + item.getType() + ":" + dto.getTitle());
    Song song = new Song((int) System.currentTimeMillis(),
        item.getType(),
        item.getTitle(),
        dto.getTitle(),
        object.getLyricType(),
        object.getLyricData(),
        dto.getArtist(),
        0L,
        dto.getPlayType().toString(),
        0);
    playList.addSong(song);
    musicManagerFragment.setArguments(args);
    musicManagerFragment.setPlayList(playList, 0);
    addFragmentToBackStack(musicManagerFragment, "FRAGMENT_MUSIC_MANAGER", args);
  }

  private void showContentDetail(ContentsObject object) {
    // Detail opens only for contents with a nonzero activity id, which is passed as "pkid".
    if (object.getActivityId() != 0) {
      ContentsObject obj = object;
      Bundle args = new Bundle();
      args.putString("title", obj.getTitle());
      args.putInt("pkid", obj.getActivityId());
      DetailActivityFragment bottomSheet = new DetailActivityFragment();
      addFragmentToBackStack(bottomSheet, "FRAGMENT_DETAIL_NURI_PROCESS", args);
    }
  }

  /**
   * Source ids are sorted by "value" ascending so the parts are handed over in that order. Ids with
   * no source file row are dropped, and nothing is played when none remain.
   */
  private void playContentFile(Contents_File targetFile) {

    // Sorted results are copied into an unmanaged RealmList. With no source ids, the empty list is
    // used as it is, so the loop adds nothing and the method returns early.
    ArrayList<SourceFile> items = new ArrayList<>();
    RealmList<RealmInteger> sourceFiles = new RealmList<>();
    if (targetFile.getSourceIds().size() > 0) {
      RealmResults<RealmInteger> results = targetFile.getSourceIds().sort(
          "value", Sort.ASCENDING);
      sourceFiles.addAll(results.subList(0, results.size()));
    } else {
      sourceFiles = targetFile.getSourceIds();
    }
    for (RealmInteger sourceId : sourceFiles) {
      SourceFile sourceFile = contentsDbManager.getSourceFile(sourceId.getValueText());
      if (sourceFile != null) {
        items.add(sourceFile);
      }
    }
    if (items.size() == 0) {
      return;
    }
    PlayContentUtils.playContents(getActivity(), targetFile.getId(), targetFile.getTitle(),
        targetFile.getFileType(), items);

  }

  /**
   * updateItems gets the checked items. On error they are reinserted into the local database. Both
   * outcomes refresh counts and the list and send the same local broadcast, so other screens that
   * listen for it can reload.
   */
  private void deleteSelectedScraps() {
    MyScrapBaseAdapter adapter = (MyScrapBaseAdapter) recyclerView.getAdapter();
    scrapDataManager.updateItems(tabType, folderId, adapter.selectedItems,
        new MyScrapDataManager.CallBackListener() {
          @Override
          public void onError() {
            updateTabCounts();
            scrapDbManager.insertContents(tabType, folderId, adapter.selectedItems);
            refreshList();
            Intent intent = new Intent("delete-event-delete-folder-scrap-contents");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
          }

          @Override
          public void onSuccess() {
            updateTabCounts();
            refreshList();
            Intent intent = new Intent("delete-event-delete-folder-scrap-contents");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
          }
        });
  }

  /**
   * On error the move is written to the local database directly through updateContentsList; on
   * success only the list is rebuilt.
   */
  private void moveSelectedToFolder(int targetId) {
    MyScrapBaseAdapter adapter = (MyScrapBaseAdapter) recyclerView.getAdapter();
    scrapDataManager.moveItems(tabType, folderId, targetId, adapter.selectedItems,
        new MyScrapDataManager.CallBackListener() {
          @Override
          public void onError() {
            scrapDbManager.updateContentsList(tabType, folderId, targetId, adapter.selectedItems);
            refreshList();
          }

          @Override
          public void onSuccess() {
            refreshList();
          }
        });
  }

  private void resetTabStyles() {
    setTabSelected(activityTabButton, false);
    setTabSelected(storyTabButton, false);
    setTabSelected(songTabButton, false);
    setTabSelected(soundTabButton, false);
  }

  /**
   * A selected tab has a zero top margin and bold text; an unselected one gets the tab margin and
   * normal text, so the current tab stands taller than the rest.
   */
  private void setTabSelected(Button tab, boolean selected) {
    if (selected) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
      params.topMargin = 0;
      tab.setLayoutParams(params);
      tab.setSelected(true);
      tab.setTypeface(null, Typeface.BOLD);
    } else {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
      params.topMargin = (int) getResources().getDimension(R.dimen.dimen_top_margin_tab);
      tab.setLayoutParams(params);
      tab.setSelected(false);
      tab.setTypeface(null, Typeface.NORMAL);
    }
  }

  /**
   * The fragment is added only when nothing is found under the given tag. It is placed in
   * popup_container under the tag and back-stack name "POP", which is the tag the show methods use
   * to remove a previous music manager.
   */
  private void addFragmentToBackStack(Fragment fragment, String tag, Bundle args) {
    FragmentManager manager = getParentFragmentManager();
    Fragment temp = FragmentUtils.findFragmentByTag(manager, tag);
    if (temp == null) {
      temp = FragmentUtils.findFragmentByTag(manager, tag);
      if (temp != null) {
        fragment = temp;
      }
      fragment.setArguments(args);
      getParentFragmentManager().beginTransaction()
          .add(R.id.popup_container, fragment, "POP")
          .addToBackStack("POP")
          .commit();
    }
  }

  private void showDeleteConfirm() {
    // Deletion is wired to onCancel, while onConfirm only closes the dialog. Which on-screen
    // button calls which callback is set inside DialogUtils.createConfirmDialog.
    deleteConfirmDialog = DialogUtils.createConfirmDialog(context,
        context.getString(R.string.scrap_delete_title),
        context.getString(R.string.scrap_delete_message),
        new OnEventDialog() {
          @Override
          public void onConfirm() {
            deleteConfirmDialog.dismiss();
          }

          @Override
          public void onCancel() {
            deleteSelectedScraps();
            deleteConfirmDialog.dismiss();
          }
        }, false);
    deleteConfirmDialog.getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    deleteConfirmDialog.show();
    deleteConfirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }

  // mode 0: select folder, mode 1: move selected items to a folder
  private void showFolderMgrDialog(int mode) {
    // Only mode 0 gets a tab-specific title; mode 1 passes an empty string.
    String title = "";
    if (mode != 1) {
      if (tabType == 1) {
        title = getString(R.string.scrap_folder_title_activity);
      } else if (tabType == 2) {
        title = getString(R.string.scrap_folder_title_story);
      } else if (tabType == 3) {
        title = getString(R.string.scrap_folder_title_song);
      } else {
        title = getString(R.string.scrap_folder_title_sound);
      }
    }
    folderMgrDialog = new MyScrapFolderMgrDialog(context, tabType, folderId, mode, title,
        new MyScrapFolderMgrDialog.EventListener() {
          @Override
          public void onFolderSelected(int folderId) {
            // The parameter shadows the field, so the field is read through the outer this.
            // Picking the folder already shown does nothing in either mode.
            if (MyClassSubScrapDataFragment.this.folderId == folderId) {
              return;
            }
            if (mode == 0) {
              folderMgrDialog.dismiss();
              MyClassSubScrapDataFragment.this.folderId = folderId;
              selectedIds.clear();
              refreshList();
            } else if (mode == 1) {
              MyScrapBaseAdapter adapter = (MyScrapBaseAdapter) recyclerView.getAdapter();
              // The check is made against the chosen target folder. A false result counts as a
              // conflict, so a toast is shown, the dialog stays open and the selection is kept.
              boolean result = scrapDbManager.hasContentsInList(tabType, folderId,
                  adapter.selectedItems);
              //결과가 true일경우 이상이 없는것.
              if (!result) {
                Toast.makeText(context, getString(R.string.scrap_move_conflict),
                    Toast.LENGTH_SHORT).show();
                folderMgrDialog.show();
                return;
              }
              folderMgrDialog.dismiss();
              moveSelectedToFolder(folderId);
            }
          }

          @Override
          public void onFolderDeleted(int folderId) {
            // Counts are refreshed on every delete. Only when the shown folder was deleted does
            // the list fall back to the tab's default folder. The broadcast is sent in both cases.
            updateTabCounts();
            if (MyClassSubScrapDataFragment.this.folderId == folderId) {
              MyClassSubScrapDataFragment.this.folderId = scrapDbManager.getDefaultFolderId(tabType);
              selectedIds.clear();
              refreshList();
            }
            Intent intent = new Intent("delete-event-delete-folder-scrap-contents");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
          }
        });
    folderMgrDialog.show();
  }
}

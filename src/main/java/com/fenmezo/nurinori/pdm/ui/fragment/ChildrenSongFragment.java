/*
 * Shows a screen of up to three song lists and one sound list for the current user, all read from
 * the contents database. initViews binds the views and click handlers and shows a loading dialog.
 * loadContents then reads the data, sets the top filter label, builds the four recycler views and
 * dismisses the dialog. The top, song and sound lists are shown through filtered copies that the
 * apply*Filter methods rebuild whenever a filter is chosen in the shared monthly-title dialog; the
 * third list is shown unfiltered. Item clicks play a downloaded item or queue its download,
 * onDataChanged reloads whichever list holds a changed file id, and sound tracks can be decrypted
 * on a background thread into the app's player directory.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicLyricType;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMultiClickTypeListener;
import com.fenmezo.nurinori.pdm.interfaces.OnLoadingAdapter;
import com.fenmezo.nurinori.pdm.interfaces.OnMusicListClickListener;
import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MusicDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.ChildrenMusicAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.ChildrenSongAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.ChildrenTopAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.MonthlyTitleSettingDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.Mp3LyricDialog;
import com.fenmezo.nurinori.pdm.ui.widget.OnScrollRecycleView;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm2.model.MusicInfoDto;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.Cipher;

/**
 * Implements both adapters' load-more listeners, but onLoadMore does nothing; paging is requested
 * from the scroll listeners instead.
 */
public class ChildrenSongFragment extends BaseFragment implements ChildrenSongAdapter.OnLoadMoreListener, ChildrenTopAdapter.OnLoadMoreListener {
    TextView titleText1;
    TextView titleText2;
    TextView titleText3;
    TextView titleText4;
    RecyclerView topRecycler;
    private ChildrenTopAdapter topAdapter;

    RecyclerView songRecycler;
    private ChildrenSongAdapter songAdapter;

    private ChildrenSongAdapter secondSongAdapter;
    RecyclerView secondSongRecycler;

    RecyclerView musicRecycler;
    private ChildrenMusicAdapter musicAdapter;

    TextView selectedSongLabel;
    LinearLayout musicManagerLayout;

    TextView topFilterText;
    TextView songFilterText;
    TextView musicFilterText;

    private GridLayoutManager topLayoutManager;
    private LinearLayoutManager songLayoutManager, musicLayoutManager, secondSongLayoutManager;

    private Dialog loadingDialog;

    private String logTag2 = "ChildrenSongFragment";

    private String currentUserId;
    private ContentsDBManager contentsDbManager2;
    /**
     * categoryCodes holds the SONG category codes in order: index 0 feeds the top list, 1 the song
     * list and 2 the second song list. It is null until loadContents2 runs.
     */
    private ArrayList<CategoryCode> monthlyTitleList = new ArrayList<>(), categoryCodes;
    private ArrayList<CategoryCode> monthlyTitleAndSoundList = new ArrayList<>();
    /**
     * The exact string ALL means no filtering. Any other value is matched against each item's
     * getCategories(). loadContents2 may replace the top filter with the current month's label.
     */
    private String topFilter = "ALL";
    private String songFilter = "ALL";
    private String musicFilter = "ALL";
    /**
     * Set by the show*FilterDialog methods just before the shared dialog opens, and read by
     * onMonthlyTitleSelected to route the choice. While it is still -1, a selection changes
     * nothing.
     */
    private int filterTarget = -1; // 0: top, 1: song, 2: music

    /**
     * Raw lists as loaded from the database. Reloads replace these references rather than editing
     * the lists in place.
     */
    private ArrayList<ContentsObject> topSongs = new ArrayList<>();
    private ArrayList<ContentsObject> songs = new ArrayList<>();
    private ArrayList<ContentsObject> secondSongs = new ArrayList<>();
    private ArrayList<ContentsObject> sounds = new ArrayList<>();

    /**
     * These exact list instances are handed to the adapters, and the apply*Filter methods clear
     * and refill them in place. Click handlers index into them by adapter position, so they must
     * stay in step with what each adapter shows.
     */
    private ArrayList<ContentsObject> filteredTopSongs = new ArrayList<>();
    private ArrayList<ContentsObject> filteredSongs = new ArrayList<>();
    private ArrayList<ContentsObject> filteredSounds = new ArrayList<>();

    /**
     * Both are recreated empty on every loadContents2 call.
     */
    private ArrayList selectedList;
    private ArrayList pendingList;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_children_songs;
    }

    @Override
    protected void initViews(View view) {
        // The dialog is shown before any view is bound. loadContents dismisses it 200 ms after the
        // lists are built.
        loadingDialog = DialogUtils.createAnimatedDialog(getActivity());
        loadingDialog.show();

        titleText1 = view.findViewById(R.id.label1);
        titleText2 = view.findViewById(R.id.label2);
        titleText3 = view.findViewById(R.id.label3);
        titleText4 = view.findViewById(R.id.label4);

        topRecycler = view.findViewById(R.id.top_recycler);
        songRecycler = view.findViewById(R.id.song_recycler);
        secondSongRecycler = view.findViewById(R.id.second_song_recycler);
        musicRecycler = view.findViewById(R.id.music_recycler);
        selectedSongLabel = view.findViewById(R.id.selected_song_label);
        musicManagerLayout = view.findViewById(R.id.music_manager_layout);

        topFilterText = view.findViewById(R.id.filter_top);
        songFilterText = view.findViewById(R.id.filter_song);
        musicFilterText = view.findViewById(R.id.filter_music);

        view.findViewById(R.id.music_manager_layout).setOnClickListener(v -> openMusicManager());
        view.findViewById(R.id.filter_top_layout).setOnClickListener(v -> showTopFilterDialog());
        view.findViewById(R.id.filter_song_layout).setOnClickListener(v -> showSongFilterDialog());
        view.findViewById(R.id.filter_music_layout).setOnClickListener(v -> showMusicFilterDialog());

        view.findViewById(R.id.btn_top_playlist).setOnClickListener(v -> addTopSongsToPlaylist());
        view.findViewById(R.id.btn_song_playlist).setOnClickListener(v -> addSongsToPlaylist());
        view.findViewById(R.id.btn_second_song_playlist).setOnClickListener(v -> addThirdSongsToPlaylist());
        view.findViewById(R.id.btn_music_playlist).setOnClickListener(v -> addSoundsToPlaylist());

        doBindService();
    }

    @Override
    protected void loadContents() {
        // Order matters: loadContents2 fills the raw lists and may set topFilter.
        // updateFilterLabel reads topFilter, and setupRecyclerViews builds the filtered lists from
        // the raw ones.
        loadContents2();
        updateFilterLabel();
        setupRecyclerViews();
        HelperUtils.dismissDialogDelayed(loadingDialog, 200);
    }

    @Override
    protected void onDataChanged(int eventType, int pkid) {
        // pkid is compared with item file ids. Only event types 1 and 2 are acted on; every other
        // type is only logged.
        Log.d(logTag2, "onEvent :" + eventType + ":" + pkid);

        // The song checks form an if/else-if chain in the order top, song, second, so a file id
        // refreshes at most the first song list that contains it. The sound check runs
        // independently.
        if (eventType == 1 || eventType == 2) {
            // 값이 변경되어야 하는 부분.
            if (containsTopSong(pkid)) {
                // Indexing category 0 is safe here because topSongs, and so filteredTopSongs, can
                // only be non-empty if category 0 was loaded.
                topSongs = contentsDbManager2.getSongObjects(null, currentUserId, categoryCodes.get(0).getLabel());

                applyTopFilter();
                topAdapter.setItems(filteredTopSongs);
                topAdapter.notifyDataSetChanged();
            } else if (containsSong(pkid)) {
                songs = contentsDbManager2.getSongObjects(null, currentUserId, categoryCodes.get(1).getLabel());

                applySongFilter();
                songAdapter.setItems(filteredSongs);
                songAdapter.notifyDataSetChanged();
            } else if (containsSecondSong(pkid)) {
                secondSongs = contentsDbManager2.getSongObjects(null, currentUserId, categoryCodes.get(2).getLabel());
                // The second list has no filter, so the reloaded raw list goes straight to the
                // adapter. Its click handlers read the secondSongs field and therefore see the
                // same new list.
                secondSongAdapter.setItems(secondSongs);
                secondSongAdapter.notifyDataSetChanged();

            }
            // With the return value shown, the body below is not reached; the sound list is
            // refreshed by the task that reloadSoundsIfContains posts 400 ms later.
            if (reloadSoundsIfContains(pkid)) {
                sounds = contentsDbManager2.getSoundObjectsList(null, currentUserId);
                applyMusicFilter();
                musicAdapter.setItems(filteredSounds);
                musicAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadContents2() {
        pendingList = new ArrayList();
        selectedList = new ArrayList();

        // The user's address is the user key passed to every query below.
        currentUserId = DBHelper.getInstance().findUser().getAddress();
        contentsDbManager2 = com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager.getInstance();

        Calendar calendar = TimeUtils.getCalendar();
        // Today's date is passed with the month made 1-based by adding 1. The returned map is read
        // by integer keys 1 and 2 as year and month. Each value is cast to int, so a missing or
        // non-Integer value throws here.
        ArrayMap weekDayInfo = contentsDbManager2.getWeekDayInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
        int year = (int) weekDayInfo.get(1);
        int month = (int) weekDayInfo.get(2);

        monthlyTitleList = contentsDbManager2.getLifeCategories(year, currentUserId);
        // The sound filter's list is fetched by its own call and then extended with the SOUND_LIFE
        // codes. The top and song filters use monthlyTitleList alone.
        monthlyTitleAndSoundList = contentsDbManager2.getLifeCategories(year, currentUserId);
        monthlyTitleAndSoundList.addAll(contentsDbManager2.getCategoryCodes("SOUND_LIFE", currentUserId));
        categoryCodes = contentsDbManager2.getCategoryCodes("SONG", currentUserId);

        for (CategoryCode categoryCode : categoryCodes) {
            Log.d(logTag2, "Story Code:" + categoryCode.getDescription() + ":" + categoryCode.getLabel());
        }

        // Each category is loaded only if it exists. A missing category leaves its title text
        // untouched and its list at the initial empty list.
        if (categoryCodes.size() > 0) {
            titleText1.setText(categoryCodes.get(0).getDescription());
            topSongs = contentsDbManager2.getSongObjects(null, currentUserId, categoryCodes.get(0).getLabel());
            Log.d(logTag2, "song contentsList1 : " + topSongs.size());
        }

        if (categoryCodes.size() > 1) {
            Log.d(logTag2, "title:" + categoryCodes.get(1).getDescription() + ":" + titleText2);
            titleText2.setText(categoryCodes.get(1).getDescription());
            songs = contentsDbManager2.getSongObjects(null, currentUserId, categoryCodes.get(1).getLabel());
            Log.d(logTag2, "song contentsList2 : " + songs.size());

        }
        if (categoryCodes.size() > 2) {
            Log.d(logTag2, "title:" + categoryCodes.get(2).getDescription() + ":" + titleText3);

            titleText3.setText(categoryCodes.get(2).getDescription());
            secondSongs = contentsDbManager2.getSongObjects(null, currentUserId, categoryCodes.get(2).getLabel());
            Log.d(logTag2, "song contentsList3 : " + secondSongs.size());

        }


        sounds = contentsDbManager2.getSoundObjectsList(null, currentUserId);
        Log.d(logTag2, "sound contentsList4 : " + sounds.size());
        // The first monthly title whose month equals the returned month supplies the default top
        // filter. For example, if month is 5 and titles exist for months 3 and 5, the month-5
        // label is used. A null label keeps the previous filter, but the loop still stops.
        for (CategoryCode monthlyTitle : monthlyTitleList) {
            if (monthlyTitle.getMonth() == month) {
                if (monthlyTitle.getLabel() != null) {
                    topFilter = monthlyTitle.getLabel();
                }
                break;
            }
        }
    }

    /**
     * Builds the song adapter over filteredSongs with three callbacks. The multi-type click opens
     * a confirm dialog for a downloaded item, a plain click plays or downloads the item, and the
     * third callback opens the scrap folder dialog.
     */
    private void initSongAdapter() {
         songAdapter = new ChildrenSongAdapter(getActivity(), filteredSongs, this,
                new OnItemMultiClickTypeListener() {
                    @Override
                    public void onMultiTypeClick(int pos) {
                        ContentsObject obj = filteredSongs.get(pos);
                        // Items that are not downloaded ignore this click.
                        if (!obj.isDownloaded()) {
                            return;
                        }

                        DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                            @Override
                            public void onCancel() {
                                // The dialog's cancel path deletes the downloaded file and
                                // broadcasts the change. Its confirm path only redraws the row.
                                contentsDbManager2.deleteDownloadWithBroadcast(activity, obj.getFileId());
                            }

                            @Override
                            public void onConfirm() {
                                songAdapter.notifyItemChanged(pos);
                            }
                        });
                    }

                    @Override
                    public void onItemClick(int pos) {
                        ContentsObject obj = filteredSongs.get(pos);
                        if (obj.isDownloaded()) {
                            playContent(obj);
                        } else {
                            // Not yet downloaded, so the item's single file id is queued for
                            // download instead of played.
                            addDownloadContents(obj.getFileId());
                        }
                    }
                },

                new OnItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        ContentsObject contentsObject = filteredSongs.get(position);
                        // Song items open the scrap folder dialog with type 3; sound items use 4.
                        showScrapFolderDialog(3, contentsObject.getContentsInfo());
                    }
                });
    }

    private void initSecondSongAdapter() {
        // Same callbacks as the song adapter, but indexed into the unfiltered secondSongs list.
        secondSongAdapter = new ChildrenSongAdapter(getActivity(), secondSongs, this,
                new OnItemMultiClickTypeListener() {
                    @Override
                    public void onMultiTypeClick(int pos) {
                        ContentsObject obj = secondSongs.get(pos);
                        if (!obj.isDownloaded()) {
                            return;
                        }

                        DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                            @Override
                            public void onCancel() {
                                contentsDbManager2.deleteDownloadWithBroadcast(activity, obj.getFileId());
                            }

                            @Override
                            public void onConfirm() {
                                secondSongAdapter.notifyItemChanged(pos);
                            }
                        });
                    }

                    @Override
                    public void onItemClick(int pos) {
                        ContentsObject obj = secondSongs.get(pos);
                        if (obj.isDownloaded()) {
                            playContent(obj);
                        } else {
                            addDownloadContents(obj.getFileId());
                        }
                    }
                },

                new OnItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        ContentsObject contentsObject = secondSongs.get(position);
                        showScrapFolderDialog(3, contentsObject.getContentsInfo());
                    }
                });
    }

    private void initTopAdapter() {
        // The top list uses a horizontal adapter, given the type string SONG, over
        // filteredTopSongs.
        topAdapter = new ChildrenTopAdapter(getActivity(), filteredTopSongs, "SONG", this,
                new OnItemMultiClickTypeListener() {
                    @Override
                    public void onMultiTypeClick(int pos) {
                        ContentsObject obj = filteredTopSongs.get(pos);
                        if (!obj.isDownloaded()) {
                            return;
                        }

                        DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                            @Override
                            public void onCancel() {
                                contentsDbManager2.deleteDownloadWithBroadcast(activity, obj.getFileId());
                            }

                            @Override
                            public void onConfirm() {
                                topAdapter.notifyItemChanged(pos);
                            }
                        });
                    }

                    @Override
                    public void onItemClick(int pos) {
                        ContentsObject obj = filteredTopSongs.get(pos);
                        if (obj.isDownloaded()) {
                            playContent(obj);
                        } else {
                            addDownloadContents(obj.getFileId());
                        }
                    }
                },

                new OnItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        ContentsObject contentsObject = filteredTopSongs.get(position);
                        showScrapFolderDialog(3, contentsObject.getContentsInfo());
                    }
                });
    }

    private void initMusicAdapter() {
        // A sound item can carry up to three file ids: AR, MR and lyric. A value of zero or less
        // means the part is absent.
        musicAdapter = new ChildrenMusicAdapter(getActivity(), filteredSounds,
                new OnMusicListClickListener() {
                    @Override
                    public void onMusicClick(int pos) {
                        ContentsObject obj = filteredSounds.get(pos);
                        if (!obj.isDownloaded()) {
                            return;
                        }

                        DialogUtils.showConfirmDialog(activity, new OnEventDialog() {
                            @Override
                            public void onCancel() {
                                // 다운로드 전체 취소하기~
                                if (obj.getArFileId() > 0) {
                                    contentsDbManager2.deleteDownloadWithBroadcast(activity, obj.getArFileId());
                                }
                                if (obj.getMrFileId() > 0) {
                                    contentsDbManager2.deleteDownloadWithBroadcast(activity, obj.getMrFileId());
                                }
                                if (obj.getLyricFileId() > 0) {
                                    contentsDbManager2.deleteDownloadWithBroadcast(activity, obj.getLyricFileId());
                                }
                            }

                            @Override
                            public void onConfirm() {
                                musicAdapter.notifyItemChanged(pos);
                            }
                        });
                    }

                    @Override
                    public void onMusicInfoAction(MusicInfoDto musicInfo) {

                        // If the item is not downloaded, all present part ids are queued in one
                        // call and the method returns, whatever play type was requested.
                        if (!musicInfo.contents.isDownloaded()) {
                            ContentsObject contents = musicInfo.contents;
                            ArrayList list = new ArrayList();
                            if (contents.getArFileId() > 0) {
                                list.add(contents.getArFileId());
                            }
                            if (contents.getMrFileId() > 0) {
                                list.add(contents.getMrFileId());
                            }
                            if (contents.getLyricFileId() > 0) {
                                list.add(contents.getLyricFileId());
                            }
                            addAllDownloadContents(list);
                            return;
                        }
                        // AR and MR both go through decryptMusic, which picks the file by play
                        // type. Lyrics open a viewer and an activity plan opens the detail screen.
                        // Any other type is ignored.
                        switch (musicInfo.getPlayType()) {
                            case TYPE_PLAY_AR_MUSIC :
                                decryptMusic(musicInfo);
                                break;
                            case TYPE_PLAY_MR_MUSIC :
                                decryptMusic(musicInfo);
                                break;
                            case TYPE_LYRIC:
                                ContentsObject contentsObject = musicInfo.contents;
                                String lyricType = contentsObject.getLyricType();
                                // lyricType must be non-null, or this comparison throws. Image
                                // lyrics go through PlayContentUtils with the lyric file's first
                                // source file; all other types are shown from the raw lyric data.
                                if (lyricType.equals(MusicLyricType.TYPE_LYRIC_IMAGE.toString())) {
                                    Contents_File contentsFile = contentsDbManager2.getContentsFile(contentsObject.getLyricFileId());
                                    // Takes the first source file id of the lyric record, so an
                                    // empty id list throws here.
                                    SourceFile sourceFile = contentsDbManager2.getSourceFile(((RealmInteger) contentsFile.getSourceFileIds().get(0)).getValueText());
                                    String lyricData = contentsObject.getLyricData();
                                    PlayContentUtils.showMp3LyricContents(activity, contentsObject.getLyricFileId(), musicInfo.contents.getTitle(), contentsFile.getFileType(), lyricType, lyricData, new ArrayList<>(Arrays.asList(sourceFile)));

                                } else {
                                    String lyricData = contentsObject.getLyricData();

                                    Log.d(logTag2, "가사보기:" + lyricType + "\nDATA:" + lyricData);

                                    // Any NullPointerException from building, showing or sizing
                                    // the dialog is printed, and the lyric is simply not shown.
                                    try {
                                        Mp3LyricDialog mp3LyricDialog = new Mp3LyricDialog(getActivity(), musicInfo.contents.getTitle(), lyricType, lyricData);
                                        mp3LyricDialog.show();
                                        // The size is set after show(), making the dialog fill the
                                        // screen height while wrapping its width.
                                        mp3LyricDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case TYPE_ACTIVITY_PLAN:
                                openDetailFragment(musicInfo.contents);
                                break;
                        }
                    }
                },

                new OnItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        ContentsObject contentsObject = filteredSounds.get(position);
                        showScrapFolderDialog(4, contentsObject.getContentsInfo());
                    }
                });
    }

    /**
     * Decrypts the AR or MR track of a sound into app-internal storage and records it in the music
     * database. Other play types leave contentsFile null and return without doing anything.
     */
    private void decryptMusic(MusicInfoDto musicInfoDto) {
        DocumentFile selectedFileRoot;
        Contents_File contentsFile = null;
        switch (musicInfoDto.getPlayType()) {
            case TYPE_PLAY_AR_MUSIC :
                contentsFile = contentsDbManager2.getContentsFile(musicInfoDto.contents.getArFileId());
                // Each track type reads its source folder from its own saved preference key.
                selectedFileRoot = DocumentFileUtils.getRootByPreferenceKey(activity, "PREFERENCE_MP3_AR_ROOT_URI");
                break;
            case TYPE_PLAY_MR_MUSIC :
                contentsFile = contentsDbManager2.getContentsFile(musicInfoDto.contents.getMrFileId());
                selectedFileRoot = DocumentFileUtils.getRootByPreferenceKey(activity, "PREFERENCE_MP3_MR_ROOT_URI");
                break;
            default:
                selectedFileRoot = null;
                break;
        }
        if (contentsFile == null) {
            return;
        }
        // The DTO's artist field receives the record's first file path, as returned by
        // getFirstFilePath.
        musicInfoDto.setArtist(contentsDbManager2.getFirstFilePath(contentsFile.getPkid()));
        // Uses the first source file of the record, so an empty id list throws here.
        SourceFile sourceFile = contentsDbManager2.getSourceFile(((RealmInteger) contentsFile.getSourceFileIds().get(0)).getValueText());


        // replaceAll treats the file name as a regular expression, so characters such as a dot act
        // as pattern syntax. For example, subject a/song.mp3 with file name song.mp3 gives a/with.
        String filePath = sourceFile.getSubjectValue().replaceAll(sourceFile.getFileNameValue(), "with");
        // The decrypted output keeps the full subject value as its name.
        final String saveFileName = sourceFile.getSubjectValue();

        // The output directory sits under the app's internal files directory and is created on
        // first use; the result of mkdirs is not checked.
        final String playerDirectory = activity.getFilesDir().getAbsolutePath() + File.separator + "player";
        File actualFile = new File(playerDirectory);
        if (!actualFile.exists()) {
            actualFile.mkdirs();
        }
        DocumentFile actualRootFile = DocumentFile.fromFile(actualFile);

        // Runs in decrypt mode. The Handler is built without a Looper argument, so it binds to the
        // calling thread's looper; called from a click, handleMessage runs on the main thread,
        // where Toast and list refreshes are allowed.
        CryptoThread goSeeWpdThread = new CryptoThread(activity, selectedFileRoot, filePath, actualRootFile, saveFileName, "vleldpadnlem", Cipher.DECRYPT_MODE, false, false, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 means success and 1 means failure. A failure is only logged, so the user
                // sees nothing.
                switch (msg.what) {
                    case 0:
                        String successMsg = (String) msg.obj;
                        // The title field is overwritten with the absolute path of the decrypted
                        // file before the DTO is saved.
                        musicInfoDto.setTitle(playerDirectory + File.separator + saveFileName);
                        MusicDBManager.getInstance().saveMusic(musicInfoDto);

                        // The main fragment's music list is refreshed only when the host is
                        // HomeActivity; a detached fragment fails this check and skips the
                        // refresh.
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).getMainFragment().refreshMusicList();
                        }

                        switch (musicInfoDto.getPlayType()) {
                            case TYPE_PLAY_AR_MUSIC :
                                Toast.makeText(activity, activity.getString(R.string.success_save_ar_music), Toast.LENGTH_SHORT).show();
                                break;
                            case TYPE_PLAY_MR_MUSIC :
                                Toast.makeText(activity, activity.getString(R.string.success_save_mr_music), Toast.LENGTH_SHORT).show();
                                break;
                        }

                        break;
                    case 1:
                        String errorMsg = (String) msg.obj;
                        Log.d(logTag2, "cryptoResult : fail :" + errorMsg);
                        break;
                }
            }
        });
        goSeeWpdThread.start();
    }

    // Reloads the sound list with a delay when it holds the file; always returns false.
    private boolean reloadSoundsIfContains(int pkid) {
        // Scans the filtered list, not the raw one, and matches a file id against any of an item's
        // three part ids. Only the first match schedules a reload.
        for (ContentsObject co : filteredSounds) {
            if (co.getArFileId() == pkid || co.getMrFileId() == pkid || co.getLyricFileId() == pkid) {
                // The reload runs 400 ms later on the calling thread's looper, then refilters and
                // redraws the whole list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sounds = contentsDbManager2.getSoundObjectsList(null, currentUserId);
                        applyMusicFilter();
                        musicAdapter.setItems(filteredSounds);
                        musicAdapter.notifyDataSetChanged();
                    }
                }, 400);
                break;
            }
        }
        return false;
    }

    private boolean containsTopSong(int pkid) {
        // Checks the filtered list, so a changed file hidden by the current top filter does not
        // trigger a reload.
        for (ContentsObject co : filteredTopSongs) {
            if (co.getFileId() == pkid) {
                return true;
            }
        }
        return false;
    }

    private boolean containsSong(int pkid) {
        for (ContentsObject co : filteredSongs) {
            if (co.getFileId() == pkid) {
                return true;
            }
        }
        return false;
    }

    private boolean containsSecondSong(int pkid) {
        // The second list is unfiltered, so the raw list is checked.
        for (ContentsObject co : secondSongs) {
            if (co.getFileId() == pkid) {
                return true;
            }
        }
        return false;
    }

    private void setupRecyclerViews() {
        // When the fragment is detached, no list is built and the adapters stay unset.
        if (getActivity() == null) {
            return;
        }

        setupTopList();
        setupSongList();
        setupSecondSongList();
        setupMusicList();
    }

    private void setupTopList() {
        // A grid with span count 1 laid out horizontally shows the top songs as a single
        // horizontal row.
        topLayoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
        topRecycler.setLayoutManager(topLayoutManager);
        topRecycler.setItemAnimator(new DefaultItemAnimator());

        // Filtering must happen before the adapter is built, because the adapter is given
        // filteredTopSongs itself.
        applyTopFilter();
        initTopAdapter();
        topRecycler.setHasFixedSize(true);
        topRecycler.setAdapter(topAdapter);
        topAdapter.notifyDataSetChanged();

        // Paging for this list comes from the scroll listener calling requestLoadMore, not from
        // onLoadMore.
        topRecycler.addOnScrollListener(new OnScrollRecycleView(topAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                topAdapter.requestLoadMore();
            }
        }));
    }
    private void setupSongList() {
        songLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        songRecycler.setLayoutManager(songLayoutManager);
        songRecycler.setItemAnimator(new DefaultItemAnimator());

        applySongFilter();
        initSongAdapter();
        songRecycler.setHasFixedSize(true);
        songRecycler.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();

        // As with the top list, paging is driven by this scroll listener.
        songRecycler.addOnScrollListener(new OnScrollRecycleView(songAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                songAdapter.requestLoadMore();
            }
        }));
    }

    private void setupSecondSongList() {
        secondSongLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        secondSongRecycler.setLayoutManager(secondSongLayoutManager);
        secondSongRecycler.setItemAnimator(new DefaultItemAnimator());

        // No filter step here; this list always shows every item in its category.
        initSecondSongAdapter();
        secondSongRecycler.setHasFixedSize(true);
        secondSongRecycler.setAdapter(secondSongAdapter);
        secondSongAdapter.notifyDataSetChanged();

        secondSongRecycler.addOnScrollListener(new OnScrollRecycleView(secondSongAdapter, new OnLoadingAdapter() {
            @Override
            public void onLoading() {
                secondSongAdapter.requestLoadMore();
            }
        }));
    }

    /**
     * The sound list is rebuilt on each music filter change and has no scroll-based paging.
     */
    private void setupMusicList() {
        musicLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        musicRecycler.setLayoutManager(musicLayoutManager);
        musicRecycler.setItemAnimator(new DefaultItemAnimator());

        applyMusicFilter();
        initMusicAdapter();
        musicRecycler.setHasFixedSize(true);
        musicRecycler.setAdapter(musicAdapter);
        musicAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog shows the given title list with the current filter marked. Whatever is chosen
     * goes to onMonthlyTitleSelected, which uses filterTarget to pick the list.
     */
    private void showMonthlyTitleDialog(ArrayList<CategoryCode> monthlyTitleLst, String currentTitle) {
        MonthlyTitleSettingDialog monthlyTitleSettingDialog = new MonthlyTitleSettingDialog(
                getActivity(),
                monthlyTitleLst,
                currentTitle,
                new MonthlyTitleSettingDialog.MonthlyTitleSelectListener() {
                    @Override
                    public void onTitleSelected(String description, String label) {
                        onMonthlyTitleSelected(description, label);
                    }
                }
        );
        monthlyTitleSettingDialog.reset();
        monthlyTitleSettingDialog.showNotFocusable();
    }


    public void openMusicManager() {
        MusicManagerFragment musicManagerFragment = new MusicManagerFragment();
        Bundle bundle = new Bundle();
        // ENTER_MODE 3 is the only argument passed to the music manager.
        bundle.putInt("ENTER_MODE", 3);
        String fragmentName = "FRAGMENT_MUSIC_MANAGER";
        openFragment(musicManagerFragment, fragmentName, bundle);
    }

    /**
     * If the parent manager already holds a fragment with this tag, nothing happens, so repeated
     * taps do not stack copies. Otherwise the fragment is added over fragment_container_home and
     * put on the back stack under its tag.
     */
    private void openFragment(Fragment fragment, String fragmentName, Bundle bundle) {
        FragmentManager manager = getParentFragmentManager();
        Fragment checkFragment = FragmentUtils.findFragmentByTag(manager, fragmentName);
        if (checkFragment != null) {
            return;
        }
        checkFragment = FragmentUtils.findFragmentByTag(manager, fragmentName);
        if (checkFragment != null) {
            fragment = checkFragment;
        }
        fragment.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .add(R.id.fragment_container_home, fragment, fragmentName).addToBackStack(fragmentName).commit();
    }

    private void openDetailFragment(ContentsObject co) {
        // A pkid of 0 is treated as no record, and nothing opens.
        if (co.getPkid() != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("title", co.getTitle());
            bundle.putInt("pkid", co.getPkid());
            openFragment(new DetailActivityFragment(), "FRAGMENT_DETAIL_NURI_PROCESS", bundle);
        }
    }

    /**
     * Required by both adapters' listener interfaces; nothing happens here.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Looks up the item's file record and its first source file, then starts playback. A missing
     * source file returns silently.
     */
    private void playContent(ContentsObject obj) {
        Contents_File contentsFile = contentsDbManager2.getContentsFile(obj.getFileId());

        SourceFile cFile = contentsDbManager2.getSourceFile(((RealmInteger) contentsFile.getSourceFileIds().get(0)).getValueText());
        if (cFile == null) {
            return;
        }

        PlayContentUtils.startContentsPlan(getActivity(), contentsFile.getPkid(), obj.getTitle(), contentsFile.getFileType(), cFile);
    }

    public void addTopSongsToPlaylist() {
        // Collects the file id of every item in the current filtered view, downloaded or not, and
        // passes them all to addAllDownloadContents in one call.
        ArrayList pkidList = new ArrayList();
        for (ContentsObject obj : filteredTopSongs) {
            pkidList.add(obj.getFileId());
        }
        addAllDownloadContents(pkidList);
    }

    public void addSongsToPlaylist() {
        ArrayList pkidList = new ArrayList();
        for (ContentsObject obj : filteredSongs) {
            pkidList.add(obj.getFileId());
        }
        addAllDownloadContents(pkidList);
    }

    public void addThirdSongsToPlaylist() {
        // The third song list is unfiltered, so every item in it is included.
        ArrayList pkidList = new ArrayList();
        for (ContentsObject obj : secondSongs) {
            pkidList.add(obj.getFileId());
        }
        addAllDownloadContents(pkidList);
    }

    public void addSoundsToPlaylist() {
        ArrayList pkidList = new ArrayList();
        for (ContentsObject obj : filteredSounds) {
            // Only present parts are added. For example, AR 12, MR 0 and lyric 15 add 12 and 15.
            if (obj.getArFileId() > 0) {
                pkidList.add(obj.getArFileId());
            }
            if (obj.getMrFileId() > 0) {
                pkidList.add(obj.getMrFileId());
            }
            if (obj.getLyricFileId() > 0) {
                pkidList.add(obj.getLyricFileId());
            }
        }
        addAllDownloadContents(pkidList);
    }

    /**
     * Refills the shared list in place. Only the exact string ALL passes every song; any other
     * filter keeps the items whose categories contain it.
     */
    private void applySongFilter() {
        filteredSongs.clear();
        if (songFilter.equals("ALL")) {
            filteredSongs.addAll(songs);
        } else {
            for (ContentsObject obj : songs) {
                if (obj.getCategories().contains(songFilter)) {
                    filteredSongs.add(obj);
                }
            }
        }
    }

    private void applyMusicFilter() {
        filteredSounds.clear();
        if (musicFilter.equals("ALL")) {
            filteredSounds.addAll(sounds);
        } else {
            for (ContentsObject obj : sounds) {
                if (obj.getCategories().contains(musicFilter)) {
                    filteredSounds.add(obj);
                }
            }
        }
    }

    private void applyTopFilter() {
        // Same in-place rule as the song filter, applied to the top songs.
        if (topFilter.equals("ALL")) {
            filteredTopSongs.clear();
            filteredTopSongs.addAll(topSongs);
        } else {
            filteredTopSongs.clear();
            for (ContentsObject obj : topSongs) {
                if (obj.getCategories().contains(topFilter)) {
                    filteredTopSongs.add(obj);
                }
            }
        }
    }

    public void showSongFilterDialog() {
        // The song and top filters choose from the monthly titles; the music filter also offers
        // the SOUND_LIFE codes.
        filterTarget = 1;
        showMonthlyTitleDialog(monthlyTitleList, songFilter);
    }

    public void showMusicFilterDialog() {
        filterTarget = 2;
        showMonthlyTitleDialog(monthlyTitleAndSoundList, musicFilter);
    }

    public void showTopFilterDialog() {
        filterTarget = 0;
        showMonthlyTitleDialog(monthlyTitleList, topFilter);
    }

    private void onMonthlyTitleSelected(String description, String label) {
        // The chosen description becomes the filter value and the label becomes the visible filter
        // text. Each branch then rebuilds its list with a fresh layout manager and adapter.
        switch (filterTarget) {
            case 0:
                topFilter = description;
                topFilterText.setText(label);
                // Only a top filter change updates the selected song label.
                updateFilterLabel();
                setupTopList();
                break;
            case 1:
                songFilter = description;
                songFilterText.setText(label);
                setupSongList();
                break;
            case 2:
                musicFilter = description;
                musicFilterText.setText(label);
                setupMusicList();
                break;
        }
    }

    private void updateFilterLabel() {
        // With no monthly titles, both labels are left as they are.
        if (monthlyTitleList == null || monthlyTitleList.size() == 0) {
            return;
        }
        // Any top filter containing the text ALL clears the song label and shows the localized
        // all-category text.
        if (topFilter.contains("ALL")) {
            selectedSongLabel.setText("");
            topFilterText.setText(getResources().getString(R.string.category_all));
            return;
        }
        String title = "";
        // Finds the first title whose label equals topFilter and shows its description in both
        // views. If none matches, both views are set to the empty string.
        for (int i = 0; i < monthlyTitleList.size(); i++) {
            CategoryCode code = monthlyTitleList.get(i);
            if (topFilter.equals(code.getLabel())) {
                title = code.getDescription();
                break;
            }
        }
        selectedSongLabel.setText(title);
        topFilterText.setText(title);
    }
}

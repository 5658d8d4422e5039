/*
 * Builds the hub from several independent sources. loadContents reads the user first, then fills
 * the playlist panel and sticker wall from local databases, and then starts the server, location
 * and push requests. Their Retrofit and location callbacks fill views later, and each returns
 * early when its view is gone. The music panel shares the MediaPlayerManager singleton with the
 * music manager, and currentSong is the index the two pass back and forth. The static instance is
 * cleared on destroy, and leftIcon whenever the hub pauses or loses its view.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.AirkoreaApiManager;
import com.fenmezo.nurinori.pdm.data.ApiManager;
import com.fenmezo.nurinori.pdm.data.ForecastApiManager;
import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.forecast.LatXLngY;
import com.fenmezo.nurinori.pdm.model.geo.GeoPoint;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MusicDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.model.response.board.Goods;
import com.fenmezo.nurinori.pdm.model.response.board.GoodsListResponse;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsFile;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsListResponse;
import com.fenmezo.nurinori.pdm.model.ui.WeatherForecast;
import com.fenmezo.nurinori.pdm.music.data.model.PlayList;
import com.fenmezo.nurinori.pdm.ui.activity.WhiteBoardActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.GoodsBannerAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.GoodsBannerDotAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.RecommendMainAdapter;
import com.fenmezo.nurinori.pdm.ui.dialog.BlackWindowDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.BlenderMachineDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.ChoiceHelperRenewDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.HomeVideoDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.SandglassDialog;
import com.fenmezo.nurinori.pdm.ui.dialog.TimerRenewDialog;
import com.fenmezo.nurinori.pdm.ui.widget.MediaPlayerManager;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.model.SelectChild;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main hub (tab 0). It stays added in HomeActivity's fl_home under every other screen, so the
 * activity calls reloadData, onResume and onPause by hand when it comes back or goes under.
 * It shows the weather and fine dust of the device's location, the helpers picked today (the
 * sticker wall), the classroom tools, the attention/praise videos, a small player over the saved
 * playlist (MusicManagerFragment in mode 1 continues it), the recommended activities and the goods
 * banner.
 */
public class MainFragment extends BaseFragment {
    private static final String logTag = "MainFragment";
    /** Request code of the location permission; HomeActivity hands its result on to this fragment. */
    private static final int REQUEST_LOCATION = 112;
    /** Password of the encrypted attention/praise videos (the one HomeActivity encrypts them with). */
    private static final String VIDEO_PASSWORD = "vleldpadnlem";

    /** The hub on screen, for MusicManagerFragment in mode 1. */
    public static MainFragment instance;
    /** The sticker wall's icon while the hub is shown, null under other screens. */
    public static View leftIcon;

    private TextView weatherText;
    private TextView dustText;
    private ImageView stickerIcon;
    private TextView stickerWallText;
    private TextView musicTitleText;
    private Button musicPlayButton;
    private RecyclerView recommendList;
    private RecyclerView goodsBanner;
    private RecyclerView goodsDots;

    /**
     * Read in loadContents; reloadData, refreshStickerWall and reportPushOpened do nothing while
     * it is null.
     */
    private User user;
    private PlayList playList;
    /**
     * Index into playList's songs of the song the panel shows; reloadPlayList resets it to 0 when
     * it falls outside the list.
     */
    private int currentSong = 0;
    private MediaPlayerManager mediaPlayerManager;
    /**
     * ContentsObject rows behind the recommendation list. Each answer replaces the list rather
     * than clearing it, so the positions openRecommended gets match the adapter built from that
     * same list.
     */
    private ArrayList recommendItems = new ArrayList();
    /**
     * Null until the first goods answer arrives; the banner's scroll listener checks for that.
     */
    private GoodsBannerDotAdapter dotAdapter;
    /**
     * Held across taps so the same sandglass dialog comes back, as the blender dialog below does
     * too.
     */
    private SandglassDialog sandglassDialog;
    private BlenderMachineDialog blenderDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, so the most recently created hub is the one exposed.
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer hub has replaced it in the meantime.
        if (instance == this) instance = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViews(View view) {
        weatherText = view.findViewById(R.id.weather_text);
        dustText = view.findViewById(R.id.dust_text);
        stickerIcon = view.findViewById(R.id.sticker_icon);
        stickerWallText = view.findViewById(R.id.sticker_wall_text);
        musicTitleText = view.findViewById(R.id.music_title);
        musicPlayButton = view.findViewById(R.id.music_play);
        recommendList = view.findViewById(R.id.recommend_list);
        goodsBanner = view.findViewById(R.id.goods_banner);
        goodsDots = view.findViewById(R.id.goods_dots);

        // The timer, black window and choice helper build a fresh dialog on every tap, while the
        // sandglass and blender reuse theirs.
        view.findViewById(R.id.tool_timer).setOnClickListener(v -> new TimerRenewDialog(getActivity()).showTimer());
        view.findViewById(R.id.tool_sandglass).setOnClickListener(v -> showSandglass());
        view.findViewById(R.id.tool_black_window).setOnClickListener(v -> new BlackWindowDialog(getActivity()).showBlackWindow());
        view.findViewById(R.id.tool_white_board).setOnClickListener(v -> startActivity(new Intent(getActivity(), WhiteBoardActivity.class)));
        view.findViewById(R.id.tool_blender).setOnClickListener(v -> showBlender());
        view.findViewById(R.id.tool_choice_helper).setOnClickListener(v -> showChoiceHelper());
        view.findViewById(R.id.video_attention).setOnClickListener(v -> playHomeVideo("주의집중"));
        view.findViewById(R.id.video_praise).setOnClickListener(v -> playHomeVideo("칭찬해요"));
        musicPlayButton.setOnClickListener(v -> togglePlay());
        view.findViewById(R.id.music_open).setOnClickListener(v -> openMusicManager());

        recommendList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        goodsBanner.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Snapping makes each banner card stop fully in view, so the first visible position below
        // is the card being shown.
        new PagerSnapHelper().attachToRecyclerView(goodsBanner);
        goodsDots.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        goodsBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Runs only once the scroll settles, and only after the goods answer has created
                // the dot adapter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && dotAdapter != null) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    dotAdapter.setActivePosition(position);
                }
            }
        });
    }

    @Override
    protected void loadContents() {
        // The user comes first because the sticker wall, reloadData and the push report all return
        // early without one.
        user = DBHelper.getInstance().findUser();
        mediaPlayerManager = MediaPlayerManager.getInstance();

        // Local data comes first (playlist, helpers), then the asynchronous server, location and
        // push calls.
        reloadPlayList();
        refreshStickerWall();
        reloadData();
        requestWeather();
        reportPushOpened();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sticker icon is exposed only while the hub is resumed. The music panel is refreshed
        // because the shared player may have changed while another screen was on top.
        leftIcon = stickerIcon;
        updateMusicPanel();
    }

    @Override
    public void onPause() {
        super.onPause();
        leftIcon = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        leftIcon = null;
    }

    /** Asks the server again for the recommended activities and the goods banner. */
    public void reloadData() {
        // Without a user no request is made, and both lists keep what they already show.
        if (user == null) return;
        requestRecommendList();
        requestGoodsList();
    }

    //region sticker wall
    /** Shows the names of the helpers picked last (the blender's or the card picker's result). */
    public void refreshStickerWall() {
        // Skipped until the view exists and the user is loaded. The user's address must be numeric
        // text, or Integer.parseInt throws NumberFormatException.
        if (stickerWallText == null || user == null) return;
        MyClassDBManager dbManager = MyClassDBManager.getInstance(user.getToken(), Integer.parseInt(user.getAddress()));
        List<Integer> helpers = new ArrayList<>();
        // With no class room the list stays empty, and the wall says there are no helpers.
        if (dbManager.getClassRoom() != null) {
            // Only selections of the current school year count, and each one contributes its index
            // as a child id.
            for (SelectChild select : dbManager.getHelperSelections(schoolYear())) {
                helpers.add(select.getIndex());
            }
        }
        showStickerWall(helpers);
    }

    private void showStickerWall(List<Integer> helpers) {
        MyClassDBManager dbManager = MyClassDBManager.getInstance(user.getToken(), Integer.parseInt(user.getAddress()));
        StringBuilder names = new StringBuilder();
        // Ids with no matching child are skipped, and names are joined with a comma and a space.
        // For ids 3 and 7 whose children's readMemo gives A and B, the text is 오늘의 도우미: A, B.
        for (Integer sequence : helpers) {
            MyClassChild child = dbManager.getChildById(sequence);
            if (child != null) {
                if (names.length() > 0) names.append(", ");
                names.append(child.readMemo());
            }
        }
        stickerWallText.setText(names.length() > 0 ? "오늘의 도우미: " + names : "오늘의 도우미가 없습니다.");
    }

    /** The school year (March to February) the class's children carry, as my class reads it. */
    private int schoolYear() {
        // MONTH is zero-based, hence the +1. The year comes from the calendar getWeekDayInfo
        // returns for today, not from today's date itself.
        Calendar cal = TimeUtils.getCalendar();
        return ContentsDBManager.getInstance().getWeekDayInfo(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)).get(Calendar.YEAR);
    }
    //endregion

    //region classroom tools
    private void showSandglass() {
        // Created once, then reused, so a second tap brings back the same dialog.
        if (sandglassDialog == null) {
            sandglassDialog = new SandglassDialog(getActivity());
        }
        // Rebuilt only while getActive returns false, so an active sandglass keeps its state;
        // either way setMinutes(0) follows.
        if (!sandglassDialog.getActive()) {
            sandglassDialog.rebuild();
        }
        sandglassDialog.setMinutes(0);
    }

    /**
     * The pickers need children in the class room, and children of this school year present today.
     */
    private boolean hasChildrenToPick() {
        MyClassDBManager dbManager = MyClassDBManager.getInstance(user.getToken(), Integer.parseInt(user.getAddress()));
        // Shows toast imsibottuil3 when there is no class room or the room has no children.
        if (dbManager.getClassRoom() == null || dbManager.getRoomChildren().size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.imsibottuil3), Toast.LENGTH_LONG).show();
            return false;
        }
        // Shows toast imsibottuil2 when getAbsentChildren returns an empty list for this school
        // year.
        if (dbManager.getAbsentChildren(schoolYear()).size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.imsibottuil2), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void showBlender() {
        if (!hasChildrenToPick()) return;
        // Reused like the sandglass. The user, school year and listener are set again on each tap,
        // so they match the current state.
        if (blenderDialog == null) {
            blenderDialog = new BlenderMachineDialog(getActivity());
        }
        blenderDialog.setUserData(user, schoolYear());
        blenderDialog.setListener(new BlenderMachineDialog.BlenderListener() {
            @Override
            public void onChildrenSelected(ArrayList<Integer> children) {
                // online the pick is stored only when the server answers
                showStickerWall(children);
            }
        });
        // setupDialog runs only when the dialog isn't already showing, so a double tap doesn't set
        // it up twice.
        if (!blenderDialog.isShowing()) {
            blenderDialog.setupDialog();
        }
    }

    private void showChoiceHelper() {
        if (!hasChildrenToPick()) return;
        // Creates a new dialog on every tap, unlike the blender.
        ChoiceHelperRenewDialog choiceDialog = new ChoiceHelperRenewDialog(getActivity());
        choiceDialog.setUserData(user, schoolYear());
        choiceDialog.openDialog();
    }
    //endregion

    //region attention / praise videos
    /**
     * Decrypts title.with from the video folder into the cache and plays it. Closing the player
     * deletes the decrypted copy (deleteVideoFile).
     */
    private void playHomeVideo(final String title) {
        // The video folder is a document tree whose URI is kept under PREFERENCE_MP4_ROOT_URI; the
        // result is null when there is none.
        DocumentFile videoRoot = DocumentFileUtils.getRootByPreferenceKey(activity, "PREFERENCE_MP4_ROOT_URI");
        // The encrypted file must be named after the title plus .with, for example 주의집중.with.
        if (videoRoot == null || videoRoot.findFile(title + ".with") == null) {
            Toast.makeText(activity, "영상 파일이 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The target is cache/mp4/<title>.mp4. Its folder is created first because the decryption
        // writes into it through a DocumentFile.
        final File videoFile = getVideoFile(activity, title);
        videoFile.getParentFile().mkdirs();
        // CryptoThread does the decryption off the UI thread, and the handler on the main looper
        // brings the result back to it.
        new CryptoThread(activity, videoRoot, title + ".with", DocumentFile.fromFile(videoFile.getParentFile()),
                videoFile.getName(), VIDEO_PASSWORD, 2, false, false, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A what of 0 plays the video, and any other value is only logged. getActivity()
                // is checked because the fragment may have been detached while the file was
                // decrypting.
                if (msg.what == 0 && getActivity() != null) {
                    new HomeVideoDialog(getActivity()).playVideo(videoFile.getAbsolutePath(), title, getActivity());
                } else {
                    Log.d(logTag, "video decrypt failed: " + msg.obj);
                }
            }
        }).start();
    }

    private static File getVideoFile(Context context, String title) {
        // Shared by playHomeVideo and deleteVideoFile so both use the same path: 칭찬해요 gives
        // <cache>/mp4/칭찬해요.mp4.
        return new File(new File(context.getCacheDir(), "mp4"), title + ".mp4");
    }

    /** Deletes the decrypted copy of the video named title. */
    public static void deleteVideoFile(Context context, String title) {
        File videoFile = getVideoFile(context, title);
        // Does nothing when the copy was never made or is already gone.
        if (videoFile.exists()) {
            videoFile.delete();
        }
    }
    //endregion

    //region music
    /** Rebuilds the saved playlist from the music database and shows it. */
    public void reloadPlayList() {
        if (getActivity() == null) return;
        // Writes the playlist from the music database into preferences and reads it back, so the
        // panel and the music manager see the same saved list.
        MusicDBManager.getInstance().savePlayList(getActivity());
        playList = PreferenceUtils.getPlayList(getActivity());
        // A missing list or an out-of-range index falls back to the first song: with 5 songs,
        // index 5 becomes 0.
        if (playList == null || playList.getSongs() == null || currentSong >= playList.getSongs().size()) {
            currentSong = 0;
        }
        updateMusicPanel();
    }

    /** A song was saved to the music database (children song tab): the playlist grows. */
    public void refreshMusicList() {
        reloadPlayList();
    }

    /** The music manager (mode 1) hands back the song it left playing. */
    public void setCurrentSong(int index) {
        // The index is taken as it is, with no range check against the playlist.
        currentSong = index;
        if (mediaPlayerManager != null) {
            // Reinstalls the hub's completion listener, so the panel moves on to the next song
            // when the handed-back song ends.
            mediaPlayerManager.setOnCompletionListener(mp -> playNext());
        }
        updateMusicPanel();
    }

    private boolean hasSongs() {
        return playList != null && playList.getSongs() != null && playList.getSongs().size() > 0;
    }

    private void updateMusicPanel() {
        // There is nothing to update before initViews has run.
        if (musicTitleText == null) return;
        if (!hasSongs()) {
            musicTitleText.setText(R.string.common_no_list);
            musicPlayButton.setText("재생");
            return;
        }
        // Shows the title of the song at currentSong. The button reads pause only while the shared
        // player reports it is playing.
        musicTitleText.setText(playList.getSongs().get(currentSong).getTitle());
        musicPlayButton.setText(mediaPlayerManager != null && mediaPlayerManager.isPlaying() ? "일시정지" : "재생");
    }

    private void togglePlay() {
        if (!hasSongs()) {
            Toast.makeText(activity, getString(R.string.common_no_list), Toast.LENGTH_SHORT).show();
            return;
        }
        // Pausing leaves the song loaded; otherwise playSong loads the current song's file and
        // starts it.
        if (mediaPlayerManager.isPlaying()) {
            mediaPlayerManager.pause();
            updateMusicPanel();
        } else {
            playSong(currentSong);
        }
    }

    private void playSong(int index) {
        // Set before the file check, so the panel shows the chosen song even when it can't be
        // played.
        currentSong = index;
        String filePath = playList.getSongs().get(index).getFilePath();
        // An empty path or a file missing on disk gives a toast that begins with the path.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            Toast.makeText(activity, filePath + getString(R.string.common_no_play_file), Toast.LENGTH_SHORT).show();
            updateMusicPanel();
            return;
        }
        try {
            // Any exception from loading or starting is only logged, and the panel is refreshed
            // either way.
            mediaPlayerManager.load(activity, Uri.fromFile(new File(filePath)));
            mediaPlayerManager.setOnCompletionListener(mp -> playNext());
            mediaPlayerManager.start();
        } catch (Exception e) {
            Log.d(logTag, "playSong: " + e.getMessage());
        }
        updateMusicPanel();
    }

    private void playNext() {
        // The completion callback may fire after the fragment is detached, so that case stops
        // here.
        if (!hasSongs() || getActivity() == null) return;
        // Wraps to the start: with 3 songs, the song after index 2 is (2+1)%3 = 0.
        playSong((currentSong + 1) % playList.getSongs().size());
    }

    /** Opens the music manager over the hub; it keeps playing the hub's song (mode 1). */
    private void openMusicManager() {
        if (!hasSongs()) {
            Toast.makeText(activity, getString(R.string.common_no_list), Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        // A music manager already on screen is not added a second time.
        if (FragmentUtils.findFragmentByTag(manager, "FRAGMENT_MUSIC_MANAGER") != null) {
            return;
        }
        MusicManagerFragment musicManagerFragment = new MusicManagerFragment();
        Bundle bundle = new Bundle();
        // Opens in mode 1 with shuffle and loop off at normal speed. setPlayList hands over the
        // same list and current index, so playback goes on from the hub's song.
        bundle.putInt("ENTER_MODE", 1);
        bundle.putBoolean("SHUFFLE", false);
        bundle.putBoolean("LOOP", false);
        bundle.putFloat("SPEED", 1f);
        musicManagerFragment.setArguments(bundle);
        musicManagerFragment.setPlayList(playList, currentSong);
        // Added on top of the hub instead of replacing it, and put on the back stack so back
        // removes it.
        manager.beginTransaction()
                .add(R.id.fragment_container_home, musicManagerFragment, "FRAGMENT_MUSIC_MANAGER")
                .addToBackStack("FRAGMENT_MUSIC_MANAGER")
                .commit();
    }
    //endregion

    //region recommendations and goods
    private void requestRecommendList() {
        // The user's address and country are the two request arguments, and the answer arrives
        // later in onResponse.
        ApiManager.getInstance().getEndPoint().getMainRecommendList(user.getAddress(), user.getCountry()).enqueue(new Callback<ContentsListResponse>() {
            @Override
            public void onResponse(Call<ContentsListResponse> call, Response<ContentsListResponse> response) {
                ContentsListResponse result = response.body();
                // An unusable answer leaves the current list as it is: no body, a code other than
                // 200, no list, or a view that is gone.
                if (recommendList == null || result == null || result.getRESULT_CODE() != 200
                        || result.getRESULT_DATA() == null || result.getRESULT_DATA().getContentsList() == null) {
                    return;
                }
                // Builds a fresh list for each answer, copying over only the pkid, title and
                // activity id.
                recommendItems = new ArrayList();
                for (ContentsFile file : result.getRESULT_DATA().getContentsList()) {
                    ContentsObject object = new ContentsObject();
                    object.setPkid(file.getPkid());
                    object.setTitle(file.getTitle());
                    object.setActivityId(file.getActivity_pkid());
                    recommendItems.add(object);
                }
                // A tap passes the row position to openRecommended.
                recommendList.setAdapter(new RecommendMainAdapter(getActivity(), recommendItems, null, position -> openRecommended(position)));
            }

            @Override
            public void onFailure(Call<ContentsListResponse> call, Throwable t) {
                Log.d(logTag, "recommend list: " + t.getMessage());
            }
        });
    }

    /** Opens the activity plan of a recommended activity over the hub. */
    private void openRecommended(int position) {
        // Ignores positions outside the current rows.
        if (position < 0 || position >= recommendItems.size()) return;
        ContentsObject object = (ContentsObject) recommendItems.get(position);
        FragmentManager manager = getParentFragmentManager();
        // Activity id 0 means there is no plan to open, and an open plan screen is not stacked
        // twice.
        if (object.getActivityId() == 0 || FragmentUtils.findFragmentByTag(manager, "FRAGMENT_DETAIL_ACTIVITY_PLAN") != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", object.getTitle());
        // The plan is opened by the activity id, not by the contents pkid.
        bundle.putInt("pkid", object.getActivityId());
        Fragment fragment = new DetailActivityFragment();
        fragment.setArguments(bundle);
        // Added into container_fragment over the hub, with a back stack entry so back closes it.
        manager.beginTransaction()
                .add(R.id.container_fragment, fragment, "FRAGMENT_DETAIL_ACTIVITY_PLAN")
                .addToBackStack("FRAGMENT_DETAIL_ACTIVITY_PLAN")
                .commit();
    }

    private void requestGoodsList() {
        ApiManager.getInstance().getEndPoint().getGoodsList().enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                GoodsListResponse result = response.body();
                // Returns early, as the recommendations do, when the answer is unusable or the
                // view is gone.
                if (goodsBanner == null || result == null || result.getRESULT_CODE() != 200 || result.getRESULT_DATA() == null) {
                    return;
                }
                List<Goods> goods = result.getRESULT_DATA();
                GoodsBannerAdapter bannerAdapter = new GoodsBannerAdapter(getActivity(), goods, "goods");
                bannerAdapter.setOnBannerItemClickListener((position, item) -> {
                    // Only goods that have a link open it, through an ACTION_VIEW intent.
                    if (!TextUtils.isEmpty(item.getLink())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
                    }
                });
                goodsBanner.setAdapter(bannerAdapter);

                // One dot state per good: addPlaceholders fills states using goods.size().
                ArrayList states = new ArrayList();
                dotAdapter = new GoodsBannerDotAdapter(getActivity(), states);
                dotAdapter.addPlaceholders(states, goods.size());
                goodsDots.setAdapter(dotAdapter);
                // The banner starts at its first card, so the first dot is marked.
                dotAdapter.setActivePosition(0);
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                Log.d(logTag, "goods list: " + t.getMessage());
            }
        });
    }
    //endregion

    //region weather and fine dust
    /** Asks for the location permission through the activity (code 112) unless it is granted. */
    private void requestWeather() {
        // Either the fine or the coarse permission is enough to look up the location.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            // Both permissions are asked for together, through the activity.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Answers to other request codes are not handled here.
        if (requestCode != REQUEST_LOCATION) return;
        // One granted permission is enough, coarse alone included. A denied pair or an empty
        // result, as from a cancelled request, falls through to the message below.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
                return;
            }
        }
        if (weatherText != null) weatherText.setText("위치 권한이 없어 날씨를 알 수 없습니다.");
    }

    /** The newest last-known location of the enabled providers, or else the next fix. */
    @SuppressWarnings("MissingPermission")
    private void requestLocation() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are considered.
        List<String> providers = locationManager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the most recent fix by its timestamp.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            showWeather(best);
        } else if (!providers.isEmpty()) {
            // With no stored fix, one fresh fix is asked for, delivered on the main thread. It
            // comes from the network provider when that is enabled, otherwise from the first
            // enabled provider.
            String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : providers.get(0);
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    showWeather(location);
                }
            }, Looper.getMainLooper());
        } else if (weatherText != null) {
            // Reached only when no provider is enabled.
            weatherText.setText("위치를 알 수 없습니다.");
        }
    }

    /** Forecast of the location's grid cell, and the fine dust of the nearest urban station. */
    private void showWeather(Location location) {
        Log.d(logTag, "location: " + location.getLatitude() + "," + location.getLongitude());
        // The forecast and the fine dust are separate requests. Each fills its own text, and
        // either can fail on its own.
        ForecastApiManager.requestForecast(LatXLngY.fromLatLng(location.getLatitude(), location.getLongitude()),
                new ForecastApiManager.AirKoreaAPIListener() {
                    @Override
                    public void onSuccess(WeatherForecast forecast) {
                        if (weatherText == null) return;
                        // Shows the condition text and then the temperature with one decimal, so
                        // 23.46 shows as 23.5°C.
                        weatherText.setText(forecast.getCondition() + " " + String.format("%.1f°C", forecast.getTemperature()));
                    }

                    @Override
                    public void onError() {
                        if (weatherText == null) return;
                        weatherText.setText("날씨 정보를 불러오지 못했습니다.");
                    }
                });
        AirkoreaApiManager.requestDustByLocation(GeoPoint.fromLatLng(location.getLatitude(), location.getLongitude()),
                new AirkoreaApiManager.MsrstnAcctoRltmMesureDnstyListener() {
                    @Override
                    public void onFailure() {
                        if (dustText == null) return;
                        dustText.setText("미세먼지 정보를 불러오지 못했습니다.");
                    }

                    @Override
                    public void onSuccess(String stationName, int pmData, int stateData) {
                        if (dustText == null) return;
                        // For a station S reporting 35 with grade 2, the text is 초미세먼지 보통 (35㎍/㎥,
                        // S).
                        dustText.setText("초미세먼지 " + dustGrade(stateData) + " (" + pmData + "㎍/㎥, " + stationName + ")");
                    }
                });
    }

    /** Grade 1 to 4 of the air quality service; -1 (no grade) shows as "-". */
    private static String dustGrade(int grade) {
        // Any value outside 1 to 4, not only -1, falls to the default.
        switch (grade) {
            case 1:
                return "좋음";
            case 2:
                return "보통";
            case 3:
                return "나쁨";
            case 4:
                return "매우나쁨";
            default:
                return "-";
        }
    }
    //endregion

    //region push
    /** A push that opened the app (Splash keeps its id as PUSH_PKID) is reported as opened once. */
    private void reportPushOpened() {
        // 0 means no pending push, and it is also the default when the key is unset.
        final int pushPkid = PreferenceUtils.getInt2(activity, "PUSH_PKID", 0);
        if (pushPkid <= 0 || user == null) return;
        // The id is cleared only inside sendAlarm's callback. Until that runs it stays set, and
        // the next loadContents reports it again.
        MyClassDataManager.getInstance(activity, user).sendAlarm(pushPkid, "Y",
                () -> PreferenceUtils.putInt(activity, "PUSH_PKID", 0));
    }
    //endregion
}

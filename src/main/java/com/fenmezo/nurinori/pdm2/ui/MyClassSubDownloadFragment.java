/*
 * Lists the finished downloads in a horizontal, page-snapping list and handles plays, selection
 * and deletion. The code counts pages as eight items each. A tap resolves the item into a contents
 * file. MP3s are decrypted by a CryptoThread into an internal "player" folder and saved to the
 * music database, while other file types go to PlayContentUtils along with their source files.
 * updatePageInfo reloads downloadedList and the page counters and must run before
 * setupRecyclerView, which creates the adapter once and afterwards only swaps in the new list. The
 * select button toggles selection mode, and the delete area removes the items whose isFinished
 * flag is set after a confirmation dialog.
 */
package com.fenmezo.nurinori.pdm2.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicPlayType;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.CryptoThread;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Download_Contents;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MusicDBManager;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.DownloadedContentsOnesAdapter;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm2.model.MusicInfoDto;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyClassSubDownloadFragment extends Fragment {
	private String tag = getClass().getSimpleName();
	private int userCode;
	private String userId;
	private Context context;

	RecyclerView recyclerView;
	Button selectButton;
	LinearLayout deleteLayout;
	TextView emptyText;
	TextView pageNumberText, pageCountText;
	private ArrayList downloadedList;

	private ContentsDBManager contentsDbManager;
	private LinearLayoutManager layoutManager;
	private int selectionMode = 0;// 0 : 비선택 모드, 1: 선택 모드
	private DownloadedContentsOnesAdapter adapter;
	private int currentPage = 0;
	private int totalPages = 0;

	public MyClassSubDownloadFragment() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View root = inflater.inflate(R.layout.frag_my_class_sub_download, container, false);
		initViews(root);
		return root;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	//다운로드 컨텐츠들 : 1페이지에 8개씩
	private void setupRecyclerView() {
		if (adapter == null) {
			// The layout manager is kept in a field because the scroll listener reads the first
			// visible position from it.
			recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setPadding(0, 4, 0, 0);

			adapter = new DownloadedContentsOnesAdapter(context, downloadedList, new OnItemClick() {
				@Override
				public void onItemClick(int position) {
					int currentPos = position;
					// The tapped position is offset by eight items per page. For example, position
					// 3 while currentPage is 1 reads downloadedList item 11.
					if (currentPage > 0) {
						currentPos = position + (currentPage * 8);
					}
					Download_Contents download_contents = (Download_Contents) downloadedList.get(currentPos);
					playContent(download_contents);
				}
			});
			recyclerView.setAdapter(adapter);

			SnapHelper snapHelper = new PagerSnapHelper();
			snapHelper.attachToRecyclerView(recyclerView);

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					// 0 is RecyclerView.SCROLL_STATE_IDLE. The page number is taken only once
					// snapping has stopped, from the first visible adapter position.
					if (newState == 0) {
						currentPage = layoutManager.findFirstVisibleItemPosition();
						pageNumberText.setText(String.valueOf(currentPage + 1));
					}
				}
			});
		}
		else {
			// On later calls the existing adapter and its listeners are reused, and only the data
			// is replaced.
			adapter.setItems(downloadedList);
			adapter.notifyDataSetChanged();
		}

	}

	private void playDownloadedMusic(MusicInfoDto musicInfo) {
		Contents_File contentsFile = null;
		DocumentFile mp3Root = null;

		//mrMusic 또는 arMusic 을 찾는다.
		switch (musicInfo.getPlayType()) {
			case TYPE_PLAY_AR_MUSIC:
				//가창
				contentsFile = contentsDbManager.getContentsFile(musicInfo.contents.getArFileId());
				mp3Root = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP3_AR_ROOT_URI");
				break;
			case TYPE_PLAY_MR_MUSIC:
				// 반주
				contentsFile = contentsDbManager.getContentsFile(musicInfo.contents.getMrFileId());
				mp3Root = DocumentFileUtils.getRootByPreferenceKey(context, "PREFERENCE_MP3_MR_ROOT_URI");
				break;
		}

		// A missing file record, or a play type matching neither case, leaves contentsFile null,
		// so nothing is decrypted.
		if (contentsFile == null) {
			return;
		}

		musicInfo.setArtist(contentsDbManager.getFirstFilePath(contentsFile.getContentsId()));
		// Only the first source file of the contents file is used.
		SourceFile sourceFile = contentsDbManager.getSourceFile(contentsFile.getSourceFileIds().get(0).getValueText());

		// replaceAll treats the file-name value as a regular expression. For example, a subject
		// "abc_x" with file name "x" gives "abc_with", the name looked up under the MP3 root.
		String sourceFileName = sourceFile.getSubjectValue().replaceAll(sourceFile.getFileNameValue(), "with");// 파일 명은  with 입니다.
		String targetFileName = sourceFile.getSubjectValue();

		final String playerPath = context.getFilesDir().getAbsolutePath() + File.separator + "player";
		final File playerFolder = new File(playerPath);
		// The internal "player" folder is created on demand as the decrypt target. The decrypted
		// file keeps the subject value as its name.
		if (!playerFolder.exists())
			playerFolder.mkdirs();

		DocumentFile targetPath = DocumentFile.fromFile(playerFolder);
		// Handler() binds to the looper of the creating thread, here the UI thread, so the result
		// code in msg.what is handled there. 0 saves and announces the track, and 1 is only
		// logged.
		CryptoThread cryptoThread = new CryptoThread(context, mp3Root, sourceFileName, targetPath, targetFileName, "vleldpadnlem", 2, false, false, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0://OK
						String msg_content = (String) msg.obj;
						// The title field is set to the decrypted file's full path before the
						// entry is saved.
						musicInfo.setTitle(playerPath + File.separator + targetFileName);
						MusicDBManager.getInstance().saveMusic(musicInfo);

						if (getActivity() instanceof HomeActivity) {
							((HomeActivity) getActivity()).getMainFragment().refreshMusicList();
						}

						switch (musicInfo.getPlayType()) {
							case TYPE_PLAY_AR_MUSIC:
								Toast.makeText(context, context.getString(R.string.go_to_play_ar), Toast.LENGTH_SHORT).show();
								break;
							case TYPE_PLAY_MR_MUSIC:
								Toast.makeText(context, context.getString(R.string.go_to_play_mr), Toast.LENGTH_SHORT).show();
								break;
						}
						break;
					case 1://Fail
						String fail = (String) msg.obj;
						Log.d(tag, "cryptoResult : fail :" + fail);
						break;
				}
			}
		});
		cryptoThread.start();
	}

	private void playContent(Download_Contents download_contents) {
		// The value returned by getProgress serves as the contents file id.
		Contents_File contentsFile = contentsDbManager.getContentsFile(download_contents.getProgress());
		if (contentsFile == null) {
			return;
		}
		if ("mp3".equalsIgnoreCase(contentsFile.getFileType())) {
			ContentsObject object = contentsDbManager.getSoundObjectByContents(contentsFile.getContentsId());
			if (object != null) {
				MusicInfoDto musicInfo = new MusicInfoDto(object);
				/**
				 * mr 또는 ar 이 될 수 있다. sound 데이터를 어떨장하는지에 따라 틀리다.
				 */
				String soundType = contentsFile.getSoundType();
				// "S" selects the AR play type and "B" selects the MR play type. Any other value
				// leaves the play type as MusicInfoDto set it.
				if ("S".equals(soundType)) {//setPlayType
					musicInfo.setPlayType(MusicPlayType.TYPE_PLAY_AR_MUSIC);
				}
				else if ("B".equals(soundType)) {
					musicInfo.setPlayType(MusicPlayType.TYPE_PLAY_MR_MUSIC);
				}
				playDownloadedMusic(musicInfo);
			}
		}
		else { // 일반 File

			ArrayList<SourceFile> sourceFileList = new ArrayList<>();
			for (RealmInteger realmInteger : contentsFile.getSourceFileIds()) {
				SourceFile sourceFile = contentsDbManager.getSourceFile(realmInteger.getValueText());
				if (sourceFile != null) {
					sourceFileList.add(sourceFile);
				}
			}

			// If none of the listed source files could be found, nothing is played.
			if (sourceFileList.size() == 0) {
				return;
			}
			PlayContentUtils.playContents(getActivity(), contentsFile.getContentsId(), contentsFile.getTitle(), contentsFile.getFileType(), sourceFileList);
		}
	}

	public void deleteSelectedContents() {
		if (downloadedList.size() == 0) {
			return;
		}

		// This loop only checks that at least one item is flagged. The first hit shows a single
		// dialog and returns, and the toast below appears only when no item is flagged.
		for (int i = 0; i < downloadedList.size(); i++) {
			Download_Contents download_contents = (Download_Contents) downloadedList.get(i);
			if (download_contents.isFinished()) {//선택된 것만 삭제한다.
				DialogUtils.showConfirmDialog(context, new OnEventDialog() {
					@Override
					public void onConfirm() {
					}

					@Override
					public void onCancel() {

						// Flagged items are deleted from the adapter's current items. The list is
						// then reloaded from the database and the adapter is refreshed with it.
						ArrayList<Download_Contents> downloadContents_list = adapter.getItems();
						for (int i = 0; i < downloadContents_list.size(); i++) {
							Download_Contents download_contents = (Download_Contents) downloadContents_list.get(i);
							if (download_contents.isFinished()) {//선택된 것만 삭제한다.
								contentsDbManager.deleteDownloadWithBroadcast(context, download_contents.getProgress());
							}
						}
						updatePageInfo();
						setupRecyclerView();

						// Pulls the page back when deletion removed the last page. For example,
						// going from 9 to 8 items turns 2 pages into 1, so a currentPage of 1
						// becomes 0.
						if (currentPage >= totalPages) {
							currentPage = totalPages - 1;

							recyclerView.scrollToPosition(currentPage);
							pageNumberText.setText(String.valueOf(currentPage + 1));
						}
					}
				});
				return;
			}
		}
		Toast.makeText(context, "선택된 콘텐츠가 없어요.", Toast.LENGTH_SHORT).show();
	}

	public void toggleSelectionMode() {
		// On an empty list the mode and the button label are left untouched.
		if (downloadedList.size() == 0) {
			return;
		}
		if (selectionMode == 0) {
			selectionMode = 1;//선택
			selectButton.setText(getString(R.string.button_label_select_cancel));
		}
		else {
			selectionMode = 0;//비선택
			selectButton.setText(getString(R.string.button_label_select_or_select_or_deselect_all));
		}
		// Each toggle also reverses the list order, so positions in both modes refer to the
		// reversed list.
		reverseList();

	}

	private void reverseList() {//arrayList 반전
		// Reverses downloadedList in place and hands the same list back to the adapter.
		Collections.reverse(downloadedList);
		adapter.setItems(downloadedList);
		adapter.notifyDataSetChanged();
	}


	private void updatePageInfo() {
		downloadedList = contentsDbManager.getFinishedDownloads();
		// On an empty list only the empty view is shown, and totalPages and the page texts keep
		// their previous values.
		if (downloadedList.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		}
		else {
			emptyText.setVisibility(View.GONE);
			pageNumberText.setText(String.valueOf(currentPage + 1));

			// This is a ceiling division by eight, so 17 items give 2 full pages plus 1, for 3
			// pages.
			totalPages = downloadedList.size() / 8;
			if (downloadedList.size() % 8 > 0) {
				totalPages = totalPages + 1;
			}
			pageCountText.setText(" / " + totalPages);
		}
	}

	private void initViews(View root) {
		User user = DBHelper.getInstance().findUser();
		userId = user.getToken();
		// Expects the stored user's address to parse as an int, because Integer.parseInt throws
		// otherwise.
		userCode = Integer.parseInt(user.getAddress());
		contentsDbManager = ContentsDBManager.getInstance();

		recyclerView = root.findViewById(R.id.download_list);
		selectButton = root.findViewById(R.id.button);
		deleteLayout = root.findViewById(R.id.layout1);
		emptyText = root.findViewById(R.id.empty_view);
		pageNumberText = root.findViewById(R.id.page_no_txt);
		pageCountText = root.findViewById(R.id.page_count_txt);
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleSelectionMode();
			}
		});

		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteSelectedContents();
			}
		});
		updatePageInfo();
		setupRecyclerView();//count 필요
	}


}

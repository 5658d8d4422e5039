/*
 * Shows the signed-in user's children for one school year as a five-column grid, with a spinner of
 * open years that reloads the grid when the selection changes. setupView must run after the views
 * are bound in onCreateView: it loads the user, the database managers and the starting year, then
 * fills the grid through refreshChildList. Grid taps open AddChildDialogFragment for adding or
 * editing a child, or a choice dialog for removal. The dialog reports back through onChildInserted
 * and onChildUpdated, which push the change through MyClassDataManager and then redraw. The sync
 * button builds a new MyClassDataSync for the user.
 */
package com.fenmezo.nurinori.pdm2.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.interfaces.MyClassCallbackListener;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.model.MyClassDataSync;
import com.fenmezo.nurinori.pdm2.ui.adapter.MyClassChildListAdapter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Calendar;

public class MyClassSubChildClassFragment extends Fragment implements AddChildDialogFragment.OnAddChildListener {
	private String tag = getClass().getSimpleName();
	private int userCode;
	private String userId;
	private Context context;
	private User user;// 유저 정보
	RecyclerView recyclerView;
	MaterialSpinner spinner;
	private GridLayoutManager gridLayoutManager;
	private MyClassChildListAdapter childListAdapter;
	private RealmList childList;
	private MyClassDBManager myClassDbManager;
	private MyClassDataManager dataManager;
	private ContentsDBManager contentsDbManager;
	private int selectedYear;
	private MyClassDataSync dataSync;
	private int selectedChildIndex = -1;
	private Dialog dialog;
	private int initialYear;

	public MyClassSubChildClassFragment() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(tag, "onActivityResult:" + (data != null ? data.getData() : null));
	}

	private void removeFolder(String key) {
	}

	/**
	 * Expects the stored user's address to parse as an int, because Integer.parseInt throws
	 * otherwise.
	 */
	private void setupView() {
		user = DBHelper.getInstance().findUser();
		userId = user.getToken();
		userCode = Integer.parseInt(user.getAddress());
		contentsDbManager = ContentsDBManager.getInstance();

		Calendar weekday = TimeUtils.getLastWeekday();
		// Calendar months are zero-based, so one is added before the month is passed on. The
		// returned map is keyed by the Calendar.YEAR and Calendar.MONTH constants.
		ArrayMap ymInfo = contentsDbManager.getWeekDayInfo(weekday.get(Calendar.YEAR), weekday.get(Calendar.MONTH) + 1, weekday.get(Calendar.DATE));
		// initialYear keeps the starting year, while selectedYear later follows the spinner.
		selectedYear = initialYear = (int) ymInfo.get(Calendar.YEAR);
		int month =(int) ymInfo.get(Calendar.MONTH);

		myClassDbManager = MyClassDBManager.getInstance(userId, userCode);
		dataManager = MyClassDataManager.getInstance(context, user);

		ArrayList<String> oYears = new ArrayList<>();
		ArrayList<Integer> openYears = contentsDbManager.getOpenYmYears(user.getAddress());
		for (int year :  openYears) {
			oYears.add(String.format(getString(R.string.label_year), year));
		}
		spinner.setItems(oYears);

		String selected = String.format(getString(R.string.label_year), selectedYear);
		// If the label for the starting year is not among the open years, the last entry is
		// selected and listed instead. With no open years the starting year stays.
		if(oYears.indexOf(selected) != -1 ){
			spinner.setSelectedIndex(oYears.indexOf(selected));
		}
		else if (!oYears.isEmpty()) {
			spinner.setSelectedIndex(oYears.size() -1 );
			// The year is taken from openYears rather than from the label, so the first grid load
			// at the end of this method uses it.
			selectedYear = openYears.get(openYears.size() - 1);
		}

		spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
			@Override
			public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
				// Removes Hangul letters and '|' from the label so the rest can be parsed as a
				// year. If parsing fails, the exception is swallowed, selectedYear keeps its old
				// value and the grid is not reloaded.
				item = item.replaceAll("[ㄱ-ㅎ|ㅏ-ㅣ|가-힣]*", "");
				try {
					selectedYear = Integer.parseInt(item);
					refreshChildList();
				}
				catch (Exception e) {

				}

			}
		});

		gridLayoutManager = new GridLayoutManager(context, 5);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		refreshChildList();
	}


	private void showFolderNotCreatedToast(int index) {
		if (myClassDbManager.getChildById(index).readChildKey() == null) {
			Toast.makeText(context, "원아 동기화가 되지 않아 추가된 원생의 폴더가 생성되지 않습니다.", Toast.LENGTH_LONG).show();
		}
	}

	private void startSync() {
		if (dataSync != null) {
			dataSync = null;
		}
		dataSync = new MyClassDataSync(getActivity(), user, new MyClassCallbackListener() {
			@Override
			public void onFailure() {
				Toast.makeText(context, "동기화에 실패하였습니다.", Toast.LENGTH_SHORT).show();
				Log.d(tag, "Sync onFail ");
			}

			@Override
			public void onSuccess() {
				Log.d(tag, "Sync onSuccess ");
			}
		});
	}

	/**
	 * Queries the database again for selectedYear and builds a new adapter each time. The item
	 * callbacks read the childList field, so they always index the list from the latest refresh.
	 */
	private void refreshChildList() {
		childList = myClassDbManager.getChildrenByType(selectedYear);
		childListAdapter = new MyClassChildListAdapter(context, childList);
		Log.d(tag, "InitGridListView :" + childListAdapter.getItemCount());
		// The fragment is captured here so the dialogs can name it as their target. The dialog's
		// add or edit results then come back to onChildInserted and onChildUpdated.
		Fragment frag = this;
		childListAdapter.setOnItemClick(new MyClassChildListAdapter.ItemClick() {

			@Override
			public void onItemClick(View view, int type, int index) {
				Log.d(tag, "onItemClick :" + type + ":" + index);
				selectedChildIndex = index;
				if (type == 0) {
					// With type 0, only index 0 opens the add dialog. A ChildIndex of -1 asks for
					// a new child under the current year, with request code 1.
					if (index == 0) {
						AddChildDialogFragment addChildDialogFragment = new AddChildDialogFragment();
						Bundle arguments = new Bundle();
						arguments.putInt("ChildIndex", -1);
						arguments.putInt("YEAR", selectedYear);

						addChildDialogFragment.setArguments(arguments);
						addChildDialogFragment.setDbManager(myClassDbManager);
						addChildDialogFragment.setTargetFragment(frag, 1);
						addChildDialogFragment.show(getParentFragmentManager(), "dialog");

					}
				}
				else if (type == 1) {
					AddChildDialogFragment addChildDialogFragment = new AddChildDialogFragment();
					Bundle arguments = new Bundle();
					// Adapter indexes are one ahead of childList, so index 3 reads
					// childList.get(2). The edit dialog receives that child's sequence and uses
					// request code 2.
					arguments.putInt("ChildIndex", ((MyClassChild) childList.get(index - 1)).readSequence());

					arguments.putInt("YEAR", selectedYear);
					addChildDialogFragment.setArguments(arguments);
					addChildDialogFragment.setDbManager(myClassDbManager);
					addChildDialogFragment.setTargetFragment(frag, 2);
					addChildDialogFragment.show(getParentFragmentManager(), "dialog");

				}
				else if (type == 2) {
					String title = getString(R.string.dialog_title_delete_student);
					String msg = getString(R.string.dialog_msg_delete_student);
					String ok = getString(R.string.dialog_button_ok);
					String cancel = getString(R.string.dialog_button_cancel);
					dialog = DialogUtils.createChoiceDialog(context, title, msg, ok, cancel, new OnEventDialog() {
						@Override
						public void onCancel() {
							// The removal is driven from this callback of the choice dialog, and
							// onConfirm below does nothing.
							MyClassChild child = ((MyClassChild) childList.get(index - 1));
							final int sequence = child.readSequence();
							/**
							 * 1. 원격 서버에 해당 원생 정보 삭제 요청
							 * 2. 폴더를 삭제한다.
							 * 3. Local에서 삭제한다.
							 */
							if (child.readChildKey() != null) {
								// Removal from the local database and the refresh happen whether
								// the server delete succeeds or fails. Only children without a
								// server key skip the server call.
								dataManager.deleteChild(child.readChildKey(), new MyClassCallbackListener() {
									@Override
									public void onFailure() {
										removeFolder(child.readChildKey());
										myClassDbManager.removeChild(sequence);
										refreshChildList();
									}

									@Override
									public void onSuccess() {
										removeFolder(child.readChildKey());
										MyClassSubChildClassFragment.this.myClassDbManager.removeChild(sequence);
										refreshChildList();
									}
								});
							}
							else {
								MyClassSubChildClassFragment.this.myClassDbManager.removeChild(sequence);
								MyClassSubChildClassFragment.this.refreshChildList();
							}

						}

						@Override
						public void onConfirm() {

						}
					});
					dialog.show();
				}
			}
		});
		recyclerView.setAdapter(childListAdapter);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View root = inflater.inflate(R.layout.frag_my_class_sub_child_class, container, false);
		recyclerView = root.findViewById(R.id.recycler_view);
		spinner = root.findViewById(R.id.spinner);
		root.findViewById(R.id.sync_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSyncClick();
			}
		});
		setupView();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDismiss() {
		UIUtils.setImmersiveFlags(getActivity().getWindow());
	}


	@Override
	public void onChildUpdated(int sequence, ArrayList diff) {
		// An empty diff means nothing changed, so no server update is sent.
		if (diff.size() == 0) {
			return;
		}
		final MyClassChild child = myClassDbManager.getChildById(sequence);
		// The grid is redrawn immediately and again when the server call finishes, on success or
		// failure.
		dataManager.updateChild(child, diff, new MyClassCallbackListener() {

			@Override
			public void onFailure() {
				childListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onSuccess() {
				childListAdapter.notifyDataSetChanged();
			}
		});
		childListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onChildInserted(int sequence) {
		final MyClassChild child = myClassDbManager.getChildById(sequence);
		// The child is added to the Room store and the grid is reloaded on success and on failure
		// alike. Only on success is the missing-key toast considered.
		dataManager.insertChild(child, new MyClassCallbackListener() {
			@Override
			public void onFailure() {
				Log.d(tag, "onFail :");
				myClassDbManager.addChildToRoom(child);
				refreshChildList();
			}

			@Override
			public void onSuccess() {
				Log.d(tag, "onSuccess :");
				myClassDbManager.addChildToRoom(child);
				refreshChildList();
				showFolderNotCreatedToast(sequence);
			}
		});

	}

	public void onSyncClick() {
		startSync();
	}
}

/*
 * Builds the settings screen inside a ViewFlipper: child 0 is the settings list and child 1 is a
 * board panel that is created the first time it is opened. loadContents first reads the stored
 * user and the age code derived from it, then fills the panel and wires its entries. The download
 * entry opens a screen with request code 13, and onActivityResult replaces the home container with
 * the download manager when that screen reports success. The tutorial is added over the home
 * container, and a database export entry appears only for users whose country and city fields
 * match fixed values.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.activity.DownloadActivity;
import com.fenmezo.nurinori.pdm.ui.activity.LoginActivity;
import com.fenmezo.nurinori.pdm.utils.DBUtils;
import com.fenmezo.nurinori.pdm.utils.FragmentUtils;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.PermissionUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingsFragment extends BaseFragment {

    /**
     * Created the first time the board panel is opened and reused afterwards.
     */
    BoardFragment boardFragment;
    private TutorialFragment tutorialFragment;

    ImageView backButton;

    /**
     * Child 0 is the settings list and child 1 the board panel; the board's left callback flips
     * back to child 0.
     */
    ViewFlipper viewFlipper;

    FrameLayout boardContainer;

    private User user;
    private DBHelper dbHelper;
    private Context context;
    private String logTag9 = "SettingsFragment";
    /**
     * Parsed from the user's address field in loadAge, then used for the age label and passed to
     * the board.
     */
    private int age = 0;

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Reuses a fragment already registered under tag, otherwise the given new one; the transaction
     * goes on the back stack under that tag, and commitAllowingStateLoss lets it run from
     * onActivityResult even after state has been saved.
     */
    private void replaceFragment(Fragment fragmentTarget, int containerViewId, String tag, Bundle arguments) {
        FragmentManager fragmentManager = getParentFragmentManager();
        Fragment fragment = FragmentUtils.findFragmentByTag(fragmentManager, tag) != null
                ? FragmentUtils.findFragmentByTag(fragmentManager, tag)
                : fragmentTarget;
        fragment.setArguments(arguments);
        getParentFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    private void setupSettingsPanel() {
        viewFlipper.setDisplayedChild(0);

        Button logoutButton = viewFlipper.findViewById(R.id.logout_btn);
        TextView userName = viewFlipper.findViewById(R.id.tv_user_name);
        TextView userAge = viewFlipper.findViewById(R.id.tv_user_age);
        TextView appVersion = viewFlipper.findViewById(R.id.tv_version);
        TextView leftDate = viewFlipper.findViewById(R.id.tv_left_date);

        FrameLayout download = viewFlipper.findViewById(R.id.layout_download);
        FrameLayout tutorial = viewFlipper.findViewById(R.id.layout_tutorial);
        FrameLayout homePage = viewFlipper.findViewById(R.id.layout_homepage);

        // When no user record exists, every user field is skipped and those labels stay as laid
        // out.
        if (user != null) {
            userName.setText(user.getToken());
            String ageGroup = "";
            // Maps the stored age code to its label; any other code leaves the label empty.
            switch (age) {
                case 27:
                    ageGroup = "혼합";
                    break;
                case 24:
                    ageGroup = "3세";
                    break;
                case 25:
                    ageGroup = "4세";
                    break;
                case 26:
                    ageGroup = "5세";
                    break;
            }
            userAge.setText(ageGroup);

            String realLeftDays;
            try {
                // The user's phone field is parsed as an end date in yyyyMMdd form; a parse
                // failure drops only the day count, and the formatted date is still shown.
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Date endDate = dateFormat.parse(user.getPhone());
                Date toDate = Calendar.getInstance().getTime();
                long diffTime = endDate.getTime() - toDate.getTime();
                // Days round up: 36 hours left gives 1 whole day plus a positive remainder, so 2.
                // A past date gives a negative remainder, which truncates toward zero, so minus 36
                // hours shows -1.
                int leftDays = (int) (diffTime / (1000 * 60 * 60 * 24));
                if (diffTime % (1000 * 60 * 60 * 24) > 0) {
                    leftDays++;
                }
                realLeftDays = leftDays + "일 남음 ";
            } catch (Exception e) {
                realLeftDays = "";
            }
            leftDate.setText(realLeftDays + "(~" + HelperUtils.formatDateString(user.getPhone()) + ")");
        }
        appVersion.setText("0.9.4");

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Turns off the saveAccount preference, then the flags start LoginActivity as a
                // new task and clear the existing one, removing this screen from the back stack.
                PreferenceUtils.putBoolean(getActivity(), "saveAccount", false);

                Intent logout = new Intent(getActivity(), LoginActivity.class);
                logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(logout);
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permissions are requested first; without a network connection the
                // download screen is not opened.
                PermissionUtils.checkAndRequestPermissions(getActivity(),
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"});
                if (!NetworkUtils.checkNetworkState(getActivity())) {
                    return;
                }

                Intent nextIntent = new Intent(getActivity(), DownloadActivity.class);
                // AUTO_CHECK false is passed to the download screen, and request code 13 is the
                // one onActivityResult matches.
                nextIntent.putExtra("AUTO_CHECK", false);
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(nextIntent, 13);
            }
        });


        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTutorial();
            }
        });

        FrameLayout boardSetup = viewFlipper.findViewById(R.id.layout_board);
        // Visibility is decided once when the panel is built, so a later change in connectivity
        // does not show or hide the board entry.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            boardSetup.setVisibility(View.GONE);
        } else {
            boardSetup.setVisibility(View.VISIBLE);
        }

        boardSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBoardPanel();
            }
        });

        homePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.homepage.example/index.do?move_pc_screen=1"));
                startActivity(intent);

            }
        });

        FrameLayout exportDbLayout = viewFlipper.findViewById(R.id.layout_exportdb);
        // The export entry in this panel is always hidden; the team entry set up in loadContents
        // offers the export instead.
        exportDbLayout.setVisibility(View.GONE);

    }

    private void showBoardPanel() {
        if (boardFragment == null) {
            addBoardFragment();
        }
        viewFlipper.setDisplayedChild(1);
    }

    private void showTutorial() {
        // The same tutorial instance is reused with its arguments replaced on each call; it is
        // added over the home container and put on the back stack, so Back removes it.
        if (tutorialFragment == null) {
            tutorialFragment = new TutorialFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_CHECKBOX", false);
        tutorialFragment.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .add(R.id.fragment_container_home, tutorialFragment, "FRAGMENT_TUTORIAL")
                .addToBackStack("FRAGMENT_TUTORIAL")
                .commit();
    }


    private void loadAge() {
        // Integer.parseInt throws NumberFormatException if the address field is not a plain
        // integer.
        age = Integer.parseInt(user.getAddress());
    }

    private void addBoardFragment() {
        boardFragment = new BoardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", user.getToken());
        bundle.putInt("age", age);
        boardFragment.setArguments(bundle);
        // The board gets this fragment's container and a callback that flips back to the settings
        // list.
        boardFragment.setLeftContainer(boardContainer);
        boardFragment.setCallbackListener(new BoardFragment.BoardCallbackListener() {
            @Override
            public void onLeftClick() {
                viewFlipper.setDisplayedChild(0);
            }
        });
        // Added without the back stack, so once created the board stays attached while the flipper
        // switches children.
        getParentFragmentManager().beginTransaction()
                .add(R.id.board_container, boardFragment)
                .commit();
    }

    /**
     * The user must be loaded before the age is parsed, and both before setupSettingsPanel reads
     * them.
     */
    private void loadUser() {
        dbHelper = DBHelper.getInstance();
        user = dbHelper.findUser();
        loadAge();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.back_setting);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.vf_settings);
        boardContainer = (FrameLayout) view.findViewById(R.id.setting_association);
        context = getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 13) {
            Log.d(logTag9, "ActivityResult :" + requestCode + ":::" + resultCode);
            // RESULT_OK opens the download manager; any other result shows a toast saying there is
            // no content to download.
            if (resultCode == Activity.RESULT_OK) {
                replaceFragment(new DownloadManagerFragment(), R.id.fragment_container_home, "FRAGMENT_DOWNLOAD", null);
            } else {
                Toast.makeText(activity, "다운로드 할 콘텐츠가 없습니다.", Toast.LENGTH_SHORT).show();
            }
        }

        Log.d(logTag9, "onActivityResult :" + requestCode + ":" + resultCode);
    }

    @Override
    protected void loadContents() {
        // Loads the user first, because the panel, the back button and the team check below all
        // depend on the loaded user and age.
        loadUser();
        setupSettingsPanel();
        setupBackButton();

        FrameLayout teamInfo_layout = viewFlipper.findViewById(R.id.layout_teamInfo);

        // The team entry, which exports the database, is shown only when the user's country and
        // city fields match the values tested here.
        if (user.getCountry().equals("10001") && user.getCity().contains("피디엠")) {
            teamInfo_layout.setVisibility(View.VISIBLE);
            teamInfo_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // DB 추출
                    DBUtils.exportDb(context);
                    Toast.makeText(context, "DB Export", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            teamInfo_layout.setVisibility(View.GONE);
        }
    }

}

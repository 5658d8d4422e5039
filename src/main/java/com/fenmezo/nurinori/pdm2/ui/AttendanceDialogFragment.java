/*
 * Shows a full-screen, non-cancellable dialog that pages through the children stored locally for
 * the YEAR argument and lets the user mark each one's attendance for today. onCreateDialog builds
 * the window; onStart finds the views, wires the buttons and calls loadChildren, which resolves
 * the user, both managers, today's date and the child list before attaching the pager. A toggle
 * writes the value remotely through MyClassDataManager and locally through MyClassDBManager. The
 * target fragment gets onConfirmed from the confirm button, or onAttendanceChanged at teardown if
 * a toggle happened without confirming.
 */
package com.fenmezo.nurinori.pdm2.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.interfaces.MyClassCallbackListener;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.ui.adapter.AttendancePagerAdapter;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Calendar;

public class AttendanceDialogFragment extends DialogFragment {

    /**
     * Log tag, the runtime class's simple name.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Raw list from getChildrenByType; elements are cast to MyClassChild where used. Null until
     * loadChildren runs.
     */
    private RealmList children;
    private Realm realm;
    private Context context;
    /**
     * Filled by loadChildren, -1 before; todayMonth comes from Calendar.MONTH and is zero-based
     * (January is 0).
     */
    private int todayYear = -1;
    private int todayMonth = -1;
    private int todayDay = -1;
    /**
     * Index of the shown child: -1 until children load, then 0, then kept in step by
     * changeListener.
     */
    private int currentPosition = -1;
    private int year;
    private MyClassDBManager dbManager;
    private MyClassDataManager dataManager;
    private AttendanceCallbackListener callbackListener;
    /**
     * Set by the first toggle, cleared by confirm, read by onDestroyView.
     */
    private boolean changed = false;
    private String userId;
    private int userCode;

    // UI Variants
    ConstraintLayout emptyLayout;
    ConstraintLayout childLayout;
    ViewPager pager;
    ImageButton attendanceButton;
    ImageButton nextButton;
    ImageButton previousButton;
    RecyclerView childList;

    /**
     * Contract for the target fragment; onAttach enforces it by casting getTargetFragment().
     */
    public interface AttendanceCallbackListener {
        void onAttendanceChanged();
        void onConfirmed();
    }

    /**
     * Tracks the pager's current index and lights the attendance button when the selected child
     * already has attendance recorded for today.
     */
    public class changeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            MyClassChild child = (MyClassChild) children.get(currentPosition);

            if (dbManager.hasAttendance(child.readSequence(), todayYear, todayMonth, todayDay)) {
                attendanceButton.setSelected(true);
            }
            else {
                attendanceButton.setSelected(false);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.fragment_attendance, null));

        Dialog sdialog = builder.create();
        // With both cancel paths off, the close and confirm buttons are the only ways to leave.
        sdialog.setCancelable(false);
        sdialog.setCanceledOnTouchOutside(false);
        sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog's content is this layout, which is where onStart looks up its views.
        sdialog.setContentView(R.layout.fragment_attendance);
        sdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sdialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
        sdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Unfocusable while being shown; the OnShowListener clears the flag once the dialog is
        // visible so its buttons take input.
        sdialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        UIUtils.enterFullscreenWindow(sdialog.getWindow());
        sdialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                sdialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });

        return sdialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only records the activity as the context later handed to the managers and adapter; the
        // content comes from onCreateDialog.
        context = getActivity();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A target of another type fails the cast and is rethrown with a clearer message.
            callbackListener = (AttendanceCallbackListener) getTargetFragment();
        }
        catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement AttendanceCallbackListener");
        }
    }

    @Override
    public void onDestroyView() {
        // Reported once when the view goes away, and only if a toggle happened and the dialog
        // was not confirmed.
        if(changed) {
            callbackListener.onAttendanceChanged();
        }

        // Closes the Realm opened by loadChildren; the checks make this a no-op when none is open.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Views are looked up here because they belong to the dialog built in onCreateDialog. Each
        // onStart re-wires the buttons and calls loadChildren again.
        Dialog dialog = getDialog();

        childLayout = dialog.findViewById(R.id.attendanceChildLayout);
        emptyLayout = dialog.findViewById(R.id.attendanceEmptyLayout);
        nextButton = dialog.findViewById(R.id.attendanceNextButton);
        previousButton = dialog.findViewById(R.id.attendancePreviousButton);
        attendanceButton = dialog.findViewById(R.id.attendanceButton);
        childList = dialog.findViewById(R.id.attendanceChildList);
        pager = dialog.findViewById(R.id.attendanceViewPager);

        dialog.findViewById(R.id.attendanceCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextChild();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviousChild();
            }
        });

        View confirmButton = dialog.findViewById(R.id.attendanceConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });

        attendanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAttendance();
            }
        });

        loadChildren();
    }

    public void confirm() {
        Log.d(tag, "click : " + getParentFragment() + ":" + callbackListener);
        // onConfirmed replaces the absent tab, so onDestroyView must not refresh it any more.
        changed = false;
        callbackListener.onConfirmed();
        // Dismissing tears down the view and runs onDestroyView, so the flag must already be
        // cleared or the target would also get onAttendanceChanged.
        this.getDialog().dismiss();
    }

    /**
     * Moves one page forward and wraps from last to first: with 5 children, position 4 goes to 0.
     * Passing false jumps without animation.
     */
    public void showNextChild() {
        Log.d(tag, "onNextChild :" + currentPosition + ":" + children.size());

        if (currentPosition < (children.size()-1)) {
            pager.setCurrentItem(currentPosition + 1, false);
        }
        else if (currentPosition == (children.size()-1)) {
            pager.setCurrentItem(0, false);
        }
    }

    /**
     * Mirror of showNextChild: with 5 children, position 0 wraps to 4.
     */
    public void showPreviousChild() {
        Log.d(tag, "onPreChild :" + currentPosition + ":" + children.size());

        if (currentPosition > 0) {
            pager.setCurrentItem((currentPosition - 1), false);
        }
        else if (currentPosition == 0) {
            pager.setCurrentItem((children.size()-1), false);
        }
    }

    public void dismissDialog() {
        this.getDialog().dismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Flips the button first and derives the value from its new state, Y when selected and N
     * otherwise. The local database gets the same value in onSuccess and onFailure, so stored
     * attendance follows the toggle whatever the remote outcome.
     */
    public void toggleAttendance() {
        final MyClassChild child = (MyClassChild) children.get(currentPosition);

        attendanceButton.setSelected(!attendanceButton.isSelected());

        if (!changed) {
            changed = true;
        }

        final String value = (attendanceButton.isSelected()) ? "Y" : "N";

        dataManager.updateChildInfo(child.readChildKey(), value, new MyClassCallbackListener() {
            @Override
            public void onSuccess() {
                dbManager.setAttendance(child.readSequence(), value);
            }

            @Override
            public void onFailure() {
                dbManager.setAttendance(child.readSequence(), value);
            }
        });
    }

    private void loadChildren() {
        Bundle args = getArguments();

        // getArguments() must be non-null; a missing YEAR key reads as 0.
        year = args.getInt("YEAR");

        User user = DBHelper.getInstance().findUser();

        userId = user.getToken();
        // The address must hold a decimal integer, or parseInt throws NumberFormatException and
        // loading stops here.
        userCode = Integer.parseInt(user.getAddress());

        dbManager = MyClassDBManager.getInstance(userId, userCode);
        dataManager = MyClassDataManager.getInstance(context, user);

        Calendar today = Calendar.getInstance();

        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH);
        todayDay = today.get(Calendar.DATE);

        Log.d(tag, "today :" + todayYear + ":" + todayMonth + ":" + todayDay);

        // Reuses a Realm left open by an earlier onStart and opens one only when none is open, so
        // onDestroyView has one instance to close.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        children = dbManager.getChildrenByType(year);

        // A null or empty list shows the empty layout and gives the pager no adapter, so
        // currentPosition stays -1.
        if(children == null || children.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            childLayout.setVisibility(View.GONE);
        }
        else {
            Log.d(tag, "Child Count :" + children.size());

            emptyLayout.setVisibility(View.GONE);
            childLayout.setVisibility(View.VISIBLE);

            final ViewPager.OnPageChangeListener listener = new changeListener();
            AttendancePagerAdapter adapter = new AttendancePagerAdapter(context, children);

            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(listener);

            currentPosition = 0;

            // ViewPager does not call onPageSelected for the first page shown, so this posted call
            // syncs the button with child 0's attendance after layout.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPageSelected(pager.getCurrentItem());
                }
            });
        }
    }
}

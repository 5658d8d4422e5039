/*
 * Android dialog fragment that registers a new child for a class or edits a stored one, then
 * reports the result to the target fragment. onCreate builds a map from gender label strings to
 * stored codes, and onCreateDialog reads the "ChildIndex" and "YEAR" arguments and builds a
 * full-screen transparent dialog. onStart binds the views and click listeners, then runs initView
 * once per dialog to fill the form from the record when ChildIndex is not -1. A photo is chosen
 * through AddPhoto and comes back through onActivityResult. saveChild validates the form, copies a
 * new photo into the app files directory, inserts or updates through dbManager and notifies the
 * listener. setDbManager has to be called before initView loads a record or saveChild stores one.
 */
package com.fenmezo.nurinori.pdm2.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.utils.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 원아 등록
 *
 */

public class AddChildDialogFragment extends DialogFragment {

    private String logTag = getClass().getSimpleName();

    private Context context;

    private MyClassDBManager dbManager;

    /**
     * Class year from the "YEAR" argument, passed to addChild on insert; saveChild has a local
     * String of the same name for the year field text.
     */
    private int year;

    /*
    * 아이 정보
    * */
    private MyClassChild child = null;
    private MyClassChild cachedChild = null;

    /**
     * Set only when a crop result arrives; saveChild copies the photo into the files directory
     * only while this is true.
     */
    private boolean photoChanged = false;

    /**
     * The dialog instance initView last ran for; onStart compares against it so repeated starts of
     * the same dialog don't reload the record over the user's edits.
     */
    private Dialog initializedDialog = null;

    /**
     * Empty means no photo; otherwise the stored path, a cropped content URI, or after saveChild's
     * copy a path under the files directory.
     */
    private String photoUrl = "";

    /**
     * -1 means insert mode; otherwise the id passed to dbManager.getChildById, and addChild's
     * return value replaces it after an insert.
     */
    private int childIndex = -1;

    /*
     * 성별
     */
    private ArrayMap genderMap = new ArrayMap();

    /**
     * Localized labels read in onCreate; they are the keys of genderMap and the only values
     * selectedGender takes.
     */
    private String genderNone = null;
    private String genderFemale = null;
    private String genderMale = null;

    /**
     * Codes stored on the child and compared with child.readPhoto() in initView and saveChild.
     */
    private final String codeNone = "N";
    private final String codeFemale = "F";
    private final String codeMale = "M";

    /**
     * Holds a label, not a code; saveChild turns it into a code through genderMap, e.g. genderMale
     * becomes "M".
     */
    private String selectedGender;

    /*
     *팝업화면
     */
    private Dialog dialog;
    /**
     * Bound from the dialog layout in onStart before initView or any click handler uses them.
     */
    CardView cardView;
    ImageView closeButton;
    ImageView photoView;
    EditText nameEdit;
    TextView yearText;
    TextView monthText;
    TextView dayText;
    Button saveButton;
    FrameLayout datePickerLayout;
    DatePicker datePicker;
    Button confirmDateButton;
    TextView titleText;
    Button maleButton;
    Button femaleButton;


    private void initView() {

        // Detects the soft keyboard by how much of the root view's height the visible window frame
        // leaves uncovered.
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int keyboardOffsetDp = 100;
            // 100 dp offset plus 48 dp, so the threshold is 148 dp before conversion to pixels.
            private final int keyboardThresholdDp = keyboardOffsetDp + 48;
            private final Rect visibleFrame = new Rect();
            private boolean keyboardShown = false;


            @Override
            public void onGlobalLayout() {
                // The listener stays registered, so every layout pass is examined.

                final int keyboardThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keyboardThresholdDp, cardView.getResources().getDisplayMetrics());
                cardView.getWindowVisibleDisplayFrame(visibleFrame);
                // Example at density 2: the threshold is 296 px; root 1600 px with a 1500 px
                // visible frame differs by 100 and counts as closed, a 900 px frame differs by 700
                // and counts as open.
                if (cardView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top) < keyboardThreshold) {
                    // ... keyboard is closed
                    if (!keyboardShown) {
                        Log.i("Keyboard state", "Ignoring global layout change...");
                        return;
                    }
                    keyboardShown = false;
                    UIUtils.enterFullscreenWindow(dialog.getWindow());
                    Log.d(logTag, "onGlobalLayout isShown:" + keyboardShown);
                } else {
                    // ... keyboard is opened
                    if (keyboardShown) {
                        Log.i("Keyboard state", "Ignoring global layout change...");
                        return;
                    }
                    keyboardShown = true;

                    Log.d(logTag, "onGlobalLayout isShown:" + keyboardShown);
                }
            }
        });

        Log.d(logTag, "initView");

        // Edit mode: the record is fetched each time initView runs, which is once per dialog.
        if (childIndex != -1) {
            child = dbManager.getChildById(childIndex);
        }

        if (child != null) {
            titleText.setText("원아수정");

            // readMemo fills the name field and readBirthday is treated as the photo path, loaded
            // only if longer than one character.
            if (child.readMemo() != null) {
                nameEdit.setText(child.readMemo());

            }

            String photo_url = child.readBirthday();
            if (photo_url != null && photo_url.length() > 1) {
                Glide.with(context).load(photo_url).into(photoView);

                photoUrl = photo_url;
                Log.d(logTag, "PHOTO URL :" + photoUrl);
            }

            if (child.readName() != null) {
                Log.d(logTag, "BIRTH DAY :" + child.readName());
                // readName is parsed as yyyyMMdd, e.g. "20180305" gives year 2018, zero-based
                // Calendar.MONTH 2 shown as "3", and day 5; the DatePicker takes the zero-based
                // month. A parse failure leaves the date fields empty.
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date bday = df.parse(child.readName());

                    Calendar birthday = Calendar.getInstance();
                    birthday.setTime(bday);
                    Log.d(logTag, "Year :" + birthday.get(Calendar.YEAR) + ":" + birthday.get(Calendar.MONTH) + ":" + birthday.get(Calendar.DAY_OF_MONTH));

                    yearText.setText(String.valueOf(birthday.get(Calendar.YEAR)));
                    monthText.setText(String.valueOf(birthday.get(Calendar.MONTH) + 1));
                    dayText.setText(String.valueOf(birthday.get(Calendar.DAY_OF_MONTH)));
                    datePicker.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
                } catch (ParseException e) {

                }

            }

        } else {
            // Insert mode keeps the photo view hidden until a crop result makes it visible.
            titleText.setText("원아등록");
            photoView.setVisibility(View.GONE);


        }
        datePickerLayout.setVisibility(View.GONE);

        // Any stored code other than "N" or "M" is shown as female.
        if (child != null && !child.readPhoto().equals(codeNone)) {

            if (child.readPhoto().equals(codeMale)) {
                selectedGender = genderMale;
                maleButton.setBackgroundResource(R.drawable.box_submit_touched);
                femaleButton.setBackgroundResource(R.drawable.box_submit);
            } else {
                selectedGender = genderFemale;
                maleButton.setBackgroundResource(R.drawable.box_submit);
                femaleButton.setBackgroundResource(R.drawable.box_submit_touched);
            }


        } else {
            selectedGender = genderNone;
            maleButton.setBackgroundResource(R.drawable.box_submit);
            femaleButton.setBackgroundResource(R.drawable.box_submit);
        }
        // Each button selects its label and swaps both backgrounds so exactly one shows the
        // touched style.
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGender = genderMale;
                maleButton.setBackgroundResource(R.drawable.box_submit_touched);
                femaleButton.setBackgroundResource(R.drawable.box_submit);
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGender = genderFemale;
                maleButton.setBackgroundResource(R.drawable.box_submit);
                femaleButton.setBackgroundResource(R.drawable.box_submit_touched);
            }
        });
    }


    /**
     * Resets the title to the add label, then marks the window not focusable before dismissing,
     * the same closing steps saveChild ends with.
     */
    public void closeDialog() {

        if (titleText.getText() != getString(R.string.label_add_child)) {
            titleText.setText(R.string.label_add_child);
        }

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().dismiss();
    }

    public void saveChild() {
        // The copy runs only for a newly cropped, non-empty photo whose string does not already
        // contain the files directory path. The file keeps the last path segment, e.g. a URI
        // ending "/crop_1.jpg" becomes <filesDir>/crop_1.jpg.
        if (photoChanged && photoUrl.length() > 0 && photoUrl.indexOf(context.getFilesDir().getAbsolutePath()) == -1) {
            String photo = photoUrl.substring(photoUrl.lastIndexOf(File.separator) + 1);
            try {

                // If copying throws, the exception is dropped and photoUrl keeps the cropped URI.
                FileUtils.copyUriToFile(context, Uri.parse(photoUrl), context.getFilesDir().getAbsolutePath() + File.separator + photo);
                photoUrl = context.getFilesDir().getAbsolutePath() + File.separator + photo;

                Log.d(logTag, "photoUrl :" + context.getFilesDir().getAbsolutePath() + File.separator + photo + "::" + photo);
            } catch (Exception e) {
            }
        }

        // Validation runs after the copy, so a rejected save has already replaced photoUrl with
        // the copied path; a later attempt skips the copy because the path now contains the files
        // directory.
        if (nameEdit.getText().toString().isEmpty()) {
            Toast.makeText(context, getString(R.string.warning_add_child), Toast.LENGTH_SHORT).show();
            return;
        }

        String year = this.yearText.getText().toString();
        String month = this.monthText.getText().toString();
        String day = this.dayText.getText().toString();

        if (year.isEmpty() || month.isEmpty() || day.isEmpty()) {
            Toast.makeText(context, getString(R.string.warning_add_child), Toast.LENGTH_SHORT).show();

            return;
        }

        // Month and day get one leading zero, e.g. year "2018", month "3", day "5" become
        // "20180305", the format initView parses.
        StringBuffer birthday = new StringBuffer();
        if (!year.isEmpty() || !month.isEmpty() || !day.isEmpty()) {
            birthday.append(year);
            if (month.length() < 2) {
                month = "0" + month;
            }
            if (day.length() < 2) {
                day = "0" + day;
            }
            birthday.append(month);
            birthday.append(day);
        }

        String edit_birth_day = birthday.toString();
        Log.d(logTag, "EDIT BIRTHDAY :" + birthday);

        /*
         * 학생등록
         */
        if (childIndex == -1) {
            String memo = nameEdit.getText().toString();

            // Maps the selected label to its code through genderMap.
            String gender_code = (String) genderMap.valueAt(genderMap.indexOfKey(selectedGender));

            // The id returned by addChild is kept in childIndex and reported to the listener.
            childIndex = dbManager.addChild(memo, edit_birth_day, photoUrl, null, this.year, gender_code);
            listener.onChildInserted(childIndex);
        } else {// 수정모드


            // Numeric codes of the changed fields: 1 name, 2 birthday, 4 photo, 5 gender; e.g.
            // renaming only gives [1]. The list goes to both updateChild and onChildUpdated.
            ArrayList updates = new ArrayList();

            boolean updated = false;

            if (!nameEdit.getText().toString().equals(child.readMemo())) {
                updates.add(1);
                updated = true;
            }

            if (!edit_birth_day.equals(child.readName())) {
                updates.add(2);
                updated = true;
            }

            // The photo counts as changed when the stored path differs from photoUrl, or nothing
            // was stored and photoUrl is now non-empty.
            if ((child.readBirthday() != null && !child.readBirthday().equals(photoUrl)) ||
                    (child.readBirthday() == null && photoUrl.length() > 0)
            ) {

                updates.add(4);
                updated = true;
            }

            if (!child.readPhoto().equals(genderMap.valueAt(genderMap.indexOfKey(selectedGender)))) {
                updates.add(5);
                updated = true;
            }

            if (updated) {
                // The update is keyed by the record's readSequence value, which is also what the
                // listener receives, not childIndex.
                int sequence = child.readSequence();
                String memo = nameEdit.getText().toString();
                String gender_code = (String) genderMap.valueAt(genderMap.indexOfKey(selectedGender));
                dbManager.updateChild(sequence, memo, edit_birth_day, photoUrl, null, gender_code, updates);
                listener.onChildUpdated(sequence, updates);

            }
        }


        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().dismiss();
    }


    /**
     * AddPhoto shows the choice; its results come back through onActivityResult.
     */
    public void pickPhoto() {

        AddPhoto.showPhotoDialog(context, this);
    }

    public void selectBirthDay() {
        datePickerLayout.setVisibility(View.GONE);
        // DatePicker months are zero-based, so getMonth() 0 is shown as "1".
        Log.d(logTag, "selectBirthDay :" + datePicker.getYear() + ":" + datePicker.getMonth() + ":" + datePicker.getDayOfMonth());
        yearText.setText(String.valueOf(datePicker.getYear()));
        monthText.setText(String.valueOf(datePicker.getMonth() + 1));
        dayText.setText(String.valueOf(datePicker.getDayOfMonth()));
    }

    /**
     * Hides the picker and pushes the typed fields back into it, subtracting one from the month;
     * it does nothing unless all three fields are filled.
     */
    public void updateDatePicker() {
        datePickerLayout.setVisibility(View.GONE);
        if (yearText.getText().length() > 0 &&
                monthText.getText().length() > 0 &&
                dayText.getText().length() > 0
        ) {
            datePicker.updateDate(Integer.parseInt(yearText.getText().toString()), Integer.parseInt(monthText.getText().toString()) - 1, Integer.parseInt(dayText.getText().toString()));
        }
    }

    public void showDatePicker() {
        datePickerLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Log.d(logTag, "onActivityResult:" + requestCode + ":" + resultCode + ":" + imageReturnedIntent);
        // Any result other than RESULT_OK, including from the crop step, only shows a cancel
        // toast.
        if (resultCode != Activity.RESULT_OK) {
            Toast.makeText(getActivity(), "취소 되었습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Request code 3 is a chosen image, 2 asks AddPhoto to crop with a null source, and 4 is
        // the crop result; both crop requests pass the same int pair to cropImage.
        if (requestCode == 3) {         // 선택한 이미지 → Crop
            if (imageReturnedIntent != null) {
                AddPhoto.cropImage(context, this, imageReturnedIntent.getData(), new int[]{57, 67});
            }

        } else if (requestCode == 2) {         // → Crop
            AddPhoto.cropImage(context, this, null, new int[]{57, 67});

        } else if (requestCode == 4) {         // Crop 결과
            Log.d(logTag, "crop result :" + imageReturnedIntent.getData() + "\n" + AddPhoto.getImageUri());
            photoView.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageReturnedIntent.getData()).into(photoView);

            Log.d(logTag, "phtoView :" + photoView.getVisibility() + ":" + View.VISIBLE);

            // Marks the photo as changed and keeps the crop URI as a string for saveChild; the
            // read and write grants on it are revoked once it has been loaded.
            photoChanged = true;
            photoUrl = imageReturnedIntent.getData().toString();
            Log.d(logTag, "CROP URL :" + photoUrl);
            getActivity().revokeUriPermission(imageReturnedIntent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is the target fragment; a target that doesn't implement OnAddChildListener
        // is rethrown as ClassCastException with a message, while a null target leaves listener
        // null.
        try {
            listener = (OnAddChildListener) getTargetFragment();
        } catch (ClassCastException e) {
            // The target fragment doesn't implement the interface, throw exception
            throw new ClassCastException(
                    "Calling Fragment must implement OnAddChildListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        Log.d(logTag, "onConfigurationChanged : " + config.keyboardHidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Labels are read before super.onCreate and mapped to codes after it; the label strings
        // become genderMap's keys.
        context = getActivity();
        genderNone = getString(R.string.gender_none);
        genderFemale = getString(R.string.gender_female);
        genderMale = getString(R.string.gender_male);

        super.onCreate(savedInstanceState);

        genderMap.put(genderNone, codeNone);
        genderMap.put(genderFemale, codeFemale);
        genderMap.put(genderMale, codeMale);


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Log.d(logTag, "onCreateDialog");


        // A missing "ChildIndex" defaults to -1, insert mode; a missing "YEAR" yields 0 from
        // getInt.
        childIndex = getArguments().getInt("ChildIndex", -1);

        year = getArguments().getInt("YEAR");

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_child);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UIUtils.enterFullscreenWindow(dialog.getWindow());
        // The window starts not focusable, and the show listener below clears that flag once the
        // dialog is on screen.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener is told on every view teardown, whether the dialog closed by save, close
        // button or cancel.
        listener.onDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fullscreen is reapplied each time the fragment resumes.
        UIUtils.enterFullscreenWindow(getDialog().getWindow());

        Log.d(logTag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(logTag, "onStart");
        Dialog dialog = getDialog();
        // Views are looked up and listeners set on every start, and initView runs last because it
        // needs them bound. It loads the stored child once per dialog.
        cardView = (CardView) dialog.findViewById(R.id.addCardView);
        closeButton = (ImageView) dialog.findViewById(R.id.closeBtn);
        photoView = (ImageView) dialog.findViewById(R.id.childPhoto);
        nameEdit = (EditText) dialog.findViewById(R.id.editName);
        yearText = (TextView) dialog.findViewById(R.id.txtYear);
        monthText = (TextView) dialog.findViewById(R.id.txtMonth);
        dayText = (TextView) dialog.findViewById(R.id.txtDay);
        saveButton = (Button) dialog.findViewById(R.id.buttonSaveChild);
        datePickerLayout = (FrameLayout) dialog.findViewById(R.id.birthdayLayout);
        datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        confirmDateButton = (Button) dialog.findViewById(R.id.buttonDateConfirm);
        titleText = (TextView) dialog.findViewById(R.id.addMemberTxt);
        maleButton = (Button) dialog.findViewById(R.id.genderMaleButton);
        femaleButton = (Button) dialog.findViewById(R.id.genderFemaleButton);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChild();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                closeDialog();
            }
        });

        dialog.findViewById(R.id.childPhotoButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickPhoto();
            }
        });

        View.OnClickListener birthday_lister = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        };

        yearText.setOnClickListener(birthday_lister);
        monthText.setOnClickListener(birthday_lister);
        dayText.setOnClickListener(birthday_lister);

        confirmDateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectBirthDay();
            }
        });

        dialog.findViewById(R.id.buttonShowDate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateDatePicker();
            }
        });
        // initView runs only when getDialog() returns a dialog it has not yet initialized.
        if (initializedDialog != dialog) {
            initializedDialog = dialog;
            initView();
        }
    }


    /*
    * 부모 화면 notification 리스너
    * */
    private OnAddChildListener listener;

    /**
     * Callbacks to the target fragment: an update with the record's sequence and changed-field
     * codes, an insert with the new id, and a notice when the dialog view is torn down.
     */
    public interface OnAddChildListener {
        void onChildUpdated(int index, ArrayList updates);

        void onChildInserted(int index);

        void onDismiss();
    }

    /**
     * Stores the manager initView and saveChild use; it has to be set before those run.
     */
    public void setDbManager(MyClassDBManager dbManager) {
        Log.d(logTag, "setDbManager ");
        this.dbManager = dbManager;
    }
}

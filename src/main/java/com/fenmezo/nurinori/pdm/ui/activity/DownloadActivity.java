/*
 * Lets the user pick months of teaching material and queues the matching files for download
 * through a bound download service. onCreate wires the month checkboxes, loads the user and the
 * week's item id from the contents database, and picks the starting tab from the AUTO_CHECK extra.
 * It also checks runtime storage permissions and a persisted document-tree grant, then binds
 * ContentsDownloadService. Checkbox clicks keep selectedMonths in step with the UI, and
 * onConfirmClick turns that list into contents ids through many database queries, hands them to
 * the service and finishes with a result. A screen wake lock and the service binding are held from
 * onCreate until onDestroy.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.databinding.WithActivityDownloadBinding;
import com.fenmezo.nurinori.pdm.databinding.WithLayoutDownloadTab1Binding;
import com.fenmezo.nurinori.pdm.databinding.WithLayoutDownloadTab2Binding;
import com.fenmezo.nurinori.pdm.interfaces.OnEventDialog;
import com.fenmezo.nurinori.pdm.model.ContentsDownloadService;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.model.contents.Constants;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.Contents_NuriProcess;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Version;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsObject;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.fragment.DownloadManagerFragment;
import com.fenmezo.nurinori.pdm.utils.DialogUtils;
import com.fenmezo.nurinori.pdm.utils.DocumentFileUtils;
import com.fenmezo.nurinori.pdm.utils.NetworkUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The month selection is state shared by the click handlers, updateSelectionText and
 * enqueueSelectedContents. Most fields are filled in onCreate, so every handler assumes onCreate
 * has already run.
 */
public class DownloadActivity extends AppCompatActivity {

    /**
     * Simple class name, used as the tag for every Log call in this activity.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Request code for the document-tree picker; onActivityResult acts only on this value, which
     * is kept apart from the 101 used for runtime permission requests.
     */
    private final int requestCode = 112;
    /**
     * Set to this activity in onCreate and passed wherever a Context is needed, including the
     * Activity cast in requestMissingPermissions.
     */
    private Context context;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected;
     * enqueueSelectedContents skips the hand-off to the service while it is null.
     */
    private ContentsDownloadService downloadService;
    /**
     * Set right after bindService is called, not when the connection arrives, so it only guards
     * against binding or unbinding twice.
     */
    private boolean serviceBound;
    /**
     * Order matters: onRequestPermissionsResult compares each result against index 0 and index 1
     * of this array.
     */
    private String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ContentsDBManager contentsDbManager;
    private User user;
    /**
     * The twelve month checkboxes. onCreate replaces this list, and a box's position plus one is
     * the month string that onCheckMenuClick records for it.
     */
    private ArrayList checkBoxes;
    /**
     * Month numbers stored as strings "1" to "12". isAllMonthsSelected only compares the size with
     * 12, so the count is meaningful only while no month is added twice.
     */
    private ArrayList selectedMonths;
    /**
     * Checked by onBackPressed before the fragment is removed; onConfirmClick resets it to false
     * on both outcomes.
     */
    private boolean busy;
    private Dialog dialog;


    private WithActivityDownloadBinding binding;
    private WithLayoutDownloadTab1Binding tab1Binding;
    private WithLayoutDownloadTab2Binding tab2Binding;
    /**
     * Taken from the week-day info in onCreate and passed to getLifeCategories and
     * getNuriProcessContents.
     */
    private int currentItemId;
    /**
     * The user's address parsed as an int, or 0 when parsing throws.
     */
    private int userNo;
    /**
     * Acquired without a timeout in onCreate and released in onDestroy, so it is held for the
     * whole life of the activity.
     */
    private PowerManager.WakeLock wakeLock;
    private ArrayList savedItems;
    private Contents_Version contentsVersion;

    /**
     * Shared by all twelve month checkboxes; it forwards each click to onCheckMenuClick.
     */
    View.OnClickListener menuClickListener;
    private boolean pending = false;
    /**
     * When not null it is removed in onBackPressed and returnToHome, then set to null so the
     * removal is not attempted twice.
     */
    private DownloadManagerFragment downloadFragment;

    /**
     * The listeners are built here. serviceConnection is declared further down without an
     * initializer, so it keeps the value assigned in this constructor.
     */
    public DownloadActivity() {
        this.checkBoxes = new ArrayList();
        this.busy = false;
        // onServiceConnected casts the binder to the service's own binder type and keeps the
        // service. The connection arrives asynchronously, so the field can still be null right
        // after bindService returns.
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                downloadService = ((ContentsDownloadService.ContentsDownloadBinder) binder).getService();
                Log.e(DownloadActivity.this.tag, "onServiceConntcted");
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                downloadService = null;
            }
        };
        this.serviceBound = false;
        this.menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.this.onCheckMenuClick(view);
            }
        };
    }


    /**
     * Opens the system folder picker; the chosen tree comes back in onActivityResult under
     * requestCode 112.
     */
    private void openDocumentTree() {
        startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), this.requestCode);
    }

    /**
     * Index 0 is the select tab and 1 the download tab of the view flipper, and showing tab 1 also
     * hides layoutFrame. Outside AUTO_CHECK mode the first button, which leads to tab 0, is hidden
     * whichever tab is shown.
     */
    private void showTab(int index) {
        binding.viewFlipper.setDisplayedChild(index);

        if (index == 1) {
            hideLayoutFrame();
        }
        if (!getIntent().getBooleanExtra("AUTO_CHECK", false)) {
            tab2Binding.firstButton.setVisibility(View.GONE);
        }
    }

    private void showPermissionDeniedToast() {
        // Shows a fixed message with duration 0, which is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, "\uad8c\ud55c \uc694\uccad\uc5d0 \ub3d9\uc758 \ud574\uc8fc\uc154\uc57c \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4. \uc124\uc815\uc5d0\uc11c \uad8c\ud55c \ud5c8\uc6a9 \ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.", 0).show();
    }

    /**
     * The three flags are FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_CLEAR_TASK and
     * FLAG_ACTIVITY_NEW_TASK, so HomeActivity starts as the root of a fresh task. returnToHome
     * uses the same three flags.
     */
    private void goHome() {
        Intent newIntent = new Intent(this.context, HomeActivity.class);
        newIntent.addFlags(67108864);
        newIntent.addFlags(32768);
        newIntent.addFlags(268435456);
        startActivity(newIntent);
    }

    /**
     * Rebuilds the confirm button state and the summary text from selectedMonths. With no month
     * the button is disabled and a prompt is shown. With all twelve the select-all box is checked
     * and its own label is appended. Otherwise the selected month numbers are parsed, sorted and
     * listed.
     */
    private void updateSelectionText() {
        if (selectedMonths.size() > 0) {
            tab2Binding.secondButton.setEnabled(true);
            if (isAllMonthsSelected()) {
                // Ticks the select-all box when the twelve months were checked one at a time.
                if (!tab2Binding.checkBox13.isChecked()) {
                    tab2Binding.checkBox13.setChecked(true);
                }
                tab2Binding.text3.setText(getString(R.string.nurinori_setting_define2) + tab2Binding.checkBox13.getText().toString());
                tab2Binding.text3.setTextColor(-10197916);
            } else {
                ArrayList monthNumbers = new ArrayList();
                int i = 0;
                while (i < selectedMonths.size()) {
                    monthNumbers.add(Integer.parseInt((String) selectedMonths.get(i)));
                    i++;
                }
                // The entries are sorted as numbers, not strings, so the order is natural.
                // Example: a selection of "12", "2" and "10" lists as 2, 10, 12, where a string
                // sort would give 10, 12, 2.
                Collections.sort(monthNumbers);
                StringBuffer monthList = new StringBuffer();
                for (Iterator it = monthNumbers.iterator(); it.hasNext(); ) {
                    int month = (Integer) it.next();
                    // Any entry equal to 100 is left out of the listing.
                    if (month != 100) {
                        monthList.append("[" + month + "\uc6d4] ");
                    }
                }
                tab2Binding.text3.setText(getString(R.string.nurinori_setting_define2) + monthList.toString());
                tab2Binding.text3.setTextColor(-10197916);
            }
        } else {
            // With nothing selected the confirm button is disabled, and onConfirmClick's own empty
            // check serves as a second guard.
            tab2Binding.secondButton.setEnabled(false);
            tab2Binding.text3.setText(getString(R.string.nurinori_setting_define));
            tab2Binding.text3.setTextColor(-7960954);
        }
    }


    /**
     * Assigned in the constructor and passed to both bindService and unbindService.
     */
    ServiceConnection serviceConnection;

    /**
     * Returns true only when a usable external storage tree grant exists, and shows the SD card
     * dialog on every false. A non-empty saved root that no longer resolves fails at once.
     * Otherwise the persisted grants are scanned for one whose uri contains "externalstorage" and
     * still resolves to an existing tree. The loop does not stop at the first match, so every
     * grant gets logged.
     */
    private boolean hasSdCardPermission() {
        List persistedUriPermissions = getContentResolver().getPersistedUriPermissions();
        String savedRoot = PreferenceUtils.getString2(this.context, "PREFERENCE_ROOT_ACCEPT_URI", "");
        Uri savedRootUri = Uri.parse(savedRoot);
        // An empty preference skips this check and falls through to the scan of persisted grants.
        if (!savedRoot.isEmpty() && !hasUriAccess(this.context, savedRootUri)) {
            showSdCardDialog();
            return false;
        }
        Iterator it = persistedUriPermissions.iterator();
        boolean granted = false;
        while (it.hasNext()) {
            UriPermission uriPermission = (UriPermission) it.next();
            Log.d(this.tag, "UriPermission :" + uriPermission.getUri() + ":" + uriPermission.toString());
            if (uriPermission.getUri().toString().contains("externalstorage") && hasUriAccess(this.context, uriPermission.getUri())) {
                granted = true;
                Log.d(tag, "isExternalSdPermission :" + granted);
            }
        }
        if (!granted) {
            showSdCardDialog();
            return false;
        }
        return true;
    }

    /**
     * Runtime permissions are checked first. When any is missing, a request is made and the tree
     * check is left to onRequestPermissionsResult. The boolean from hasSdCardPermission is not
     * used here, because its false case already shows the dialog.
     */
    private void checkStorageAccess() {
        if (!requestMissingPermissions()) {
            return;
        }
        hasSdCardPermission();
    }

    /**
     * Returns true when every entry in permissions is already granted, meaning checkSelfPermission
     * returns 0 (PERMISSION_GRANTED). Otherwise only the missing ones are requested with code 101
     * and false is returned, so the answer arrives later through onRequestPermissionsResult.
     */
    private boolean requestMissingPermissions() {
        ArrayList missing = new ArrayList();
        for (String permission : this.permissions) {
            if (ContextCompat.checkSelfPermission(this.context, permission) != 0) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) this.context, (String[]) missing.toArray(new String[missing.size()]), 101);
            return false;
        }
        return true;
    }

    // Collects activity and contents ids for the selected months and queues the missing files for download.
    private boolean enqueueSelectedContents() {
        // activityIds collects activity ids and contentsIds collects contents ids. Both are
        // de-duplicated with contains(), which keeps first-seen order but costs a linear scan per
        // insert.
        ArrayList activityIds = new ArrayList();
        ArrayList contentsIds = new ArrayList();
        String address = this.user.getAddress();
        // Each selected month string is parsed back to an int; a non-numeric entry would throw
        // NumberFormatException here.
        Iterator it = this.selectedMonths.iterator();
        while (it.hasNext()) {
            int month = Integer.parseInt((String) it.next());
            // For each life category of the month, its label drives the code, safety, story, song,
            // sound, pang-pang and OX queries below.
            ArrayList<CategoryCode> lifeCategoriesByMonth = this.contentsDbManager.getLifeCategoriesByMonth(month, this.user.getAddress());
            for (CategoryCode categoryCode : lifeCategoriesByMonth) {
                String label = categoryCode.getLabel();
                // This call is given currentItemId and the month but not the label, so every
                // category of the month repeats it with the same arguments; the contains checks
                // keep the ids unique.
                ArrayList nuriProcessGroups = this.contentsDbManager.getNuriProcessContents(this.currentItemId, month, this.user.getAddress());
                if (nuriProcessGroups.size() > 0) {
                    Iterator it2 = nuriProcessGroups.iterator();
                    while (it2.hasNext()) {
                        ArrayList processGroup = (ArrayList) it2.next();
                        // Null or empty groups are skipped.
                        if (processGroup != null && processGroup.size() > 0) {
                            Iterator it3 = processGroup.iterator();
                            while (it3.hasNext()) {
                                int activityId = ((Contents_NuriProcess) it3.next()).getActivityId();
                                if (!activityIds.contains(activityId)) {
                                    activityIds.add(activityId);
                                }
                            }
                        }
                    }
                }
                // Codes 00002, 00003, 00004, 00005 and 00007 are each queried with the category
                // label, and each contributes activity ids only.
                ArrayList<ContentsObject> eduObjects = this.contentsDbManager.getContentsByCode(Constants.CODE_00002, address, label);
                if (eduObjects != null && eduObjects.size() > 0) {
                    for (ContentsObject contentsObject : eduObjects) {
                        if (!activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
                ArrayList<ContentsObject> eduObjects2 = this.contentsDbManager.getContentsByCode(Constants.CODE_00003, address, label);
                if (eduObjects2 != null && eduObjects2.size() > 0) {
                    for (ContentsObject contentsObject : eduObjects2) {
                        if (!activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
                ArrayList<ContentsObject> eduObjects3 = this.contentsDbManager.getContentsByCode(Constants.CODE_00004, address, label);
                if (eduObjects3 != null && eduObjects3.size() > 0) {
                    for (ContentsObject contentsObject : eduObjects3) {
                        if (!activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
                ArrayList<ContentsObject> eduObjects4 = this.contentsDbManager.getContentsByCode(Constants.CODE_00005, address, label);
                if (eduObjects4 != null && eduObjects4.size() > 0) {
                    for (ContentsObject contentsObject : eduObjects4) {
                        if (!activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
                ArrayList<ContentsObject> eduObjects5 = this.contentsDbManager.getContentsByCode(Constants.CODE_00007, address, label);
                if (eduObjects5 != null && eduObjects5.size() > 0) {
                    for (ContentsObject contentsObject : eduObjects5) {
                        if (!activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
                // A safety object contributes its activity id when that id is positive. Only an
                // object without a positive activity id falls back to its contents id.
                ArrayList<ContentsObject> safetyObjects = this.contentsDbManager.getSafetyObjects(label, address, this.user.getCountry());
                if (safetyObjects != null && safetyObjects.size() > 0) {
                    for (ContentsObject contentsObject : safetyObjects) {
                        if (contentsObject.getActivityId() > 0) {
                            if (!activityIds.contains(contentsObject.getActivityId())) {
                                activityIds.add(contentsObject.getActivityId());
                            }
                        } else if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                            contentsIds.add(contentsObject.getContentsId());
                        }
                    }
                }
                // Only the first two STORY codes are used, and each has its own size check, so
                // having fewer codes simply skips the call.
                ArrayList storyCodes = this.contentsDbManager.getCategoryCodes("STORY", address);
                if (storyCodes.size() > 0) {
                    ArrayList<ContentsObject> stories = this.contentsDbManager.getStories(label, this.user.getAddress(), ((CategoryCode) storyCodes.get(0)).getLabel());
                    if (stories != null && stories.size() > 0) {
                        for (ContentsObject contentsObject : stories) {
                            if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                                contentsIds.add(contentsObject.getContentsId());
                            }
                        }
                    }
                }
                if (storyCodes.size() > 1) {
                    ArrayList<ContentsObject> stories2 = this.contentsDbManager.getStories(label, this.user.getAddress(), ((CategoryCode) storyCodes.get(1)).getLabel());
                    if (stories2 != null && stories2.size() > 0) {
                        for (ContentsObject contentsObject : stories2) {
                            if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                                contentsIds.add(contentsObject.getContentsId());
                            }
                        }
                    }
                }
                // The first two SONG codes are queried with the category label here; a third code,
                // if present, is queried once after the month loop with no label.
                ArrayList songCodes = this.contentsDbManager.getCategoryCodes("SONG", address);
                if (songCodes.size() > 0) {
                    ArrayList<ContentsObject> songObjects = this.contentsDbManager.getSongObjects(label, this.user.getAddress(), ((CategoryCode) songCodes.get(0)).getLabel());
                    if (songObjects != null && songObjects.size() > 0) {
                        for (ContentsObject contentsObject : songObjects) {
                            if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                                contentsIds.add(contentsObject.getContentsId());
                            }
                        }
                    }
                }
                if (songCodes.size() > 1) {
                    ArrayList<ContentsObject> songObjects2 = this.contentsDbManager.getSongObjects(label, this.user.getAddress(), ((CategoryCode) songCodes.get(1)).getLabel());
                    if (songObjects2 != null && songObjects2.size() > 0) {
                        for (ContentsObject contentsObject : songObjects2) {
                            if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                                contentsIds.add(contentsObject.getContentsId());
                            }
                        }
                    }
                }
                // A sound object can carry a main, a sub and an extra contents id plus an activity
                // id, and each positive one is added to its list.
                ArrayList<ContentsObject> soundObjectsList = this.contentsDbManager.getSoundObjectsList(label, this.user.getAddress());
                if (soundObjectsList != null && soundObjectsList.size() > 0) {
                    for (ContentsObject contentsObject : soundObjectsList) {
                        if (contentsObject.getMainContentsId() > 0 && !contentsIds.contains(contentsObject.getMainContentsId())) {
                            contentsIds.add(contentsObject.getMainContentsId());
                        }
                        if (contentsObject.getSubContentsId() > 0 && !contentsIds.contains(contentsObject.getSubContentsId())) {
                            contentsIds.add(contentsObject.getSubContentsId());
                        }
                        if (contentsObject.getExtraContentsId() > 0 && !contentsIds.contains(contentsObject.getExtraContentsId())) {
                            contentsIds.add(contentsObject.getExtraContentsId());
                        }
                        if (contentsObject.getActivityId() > 0 && !activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
                // Called with the flag "N"; the OX query below passes null in the same position.
                ArrayList<ContentsObject> pangPangObjects = this.contentsDbManager.getPangPangObjects(label, "N", this.user.getAddress());
                if (pangPangObjects != null && pangPangObjects.size() > 0) {
                    for (ContentsObject contentsObject : pangPangObjects) {
                        if (contentsObject.getActivityId() > 0 && !activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
                ArrayList<ContentsObject> oxPangObjects = this.contentsDbManager.getOxPangObjects(label, null, this.user.getAddress());
                if (oxPangObjects != null && oxPangObjects.size() > 0) {
                    for (ContentsObject contentsObject : oxPangObjects) {
                        if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                            contentsIds.add(contentsObject.getContentsId());
                        }
                    }
                }
            }
        }
        // From here the queries do not use the selected months, so these ids are collected on
        // every confirm, whatever months are chosen.
        ArrayList<ContentsObject> commonContents = this.contentsDbManager.getCommonContents();
        if (commonContents != null && commonContents.size() > 0) {
            for (ContentsObject contentsObject : commonContents) {
                if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                    contentsIds.add(contentsObject.getContentsId());
                }
            }
        }
        // SPECIAL_DAY codes are fetched with a null address, and the special days for every code
        // add their positive activity ids.
        ArrayList specialDayCodes = this.contentsDbManager.getCategoryCodes("SPECIAL_DAY", null);
        if (specialDayCodes.size() > 0) {
            Iterator it4 = specialDayCodes.iterator();
            while (it4.hasNext()) {
                ArrayList<ContentsObject> specialDays = this.contentsDbManager.getSpecialDays(((CategoryCode) it4.next()).getLabel(), address);
                if (specialDays != null && specialDays.size() > 0) {
                    for (ContentsObject contentsObject : specialDays) {
                        if (contentsObject.getActivityId() > 0 && !activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
            }
        }
        // Codes 00012 and 00013 are looked up by category code alone and add positive contents
        // ids.
        ArrayList<ContentsObject> hanSooObjects = this.contentsDbManager.getContentsByCategoryCode(Constants.CODE_00012);
        if (hanSooObjects != null && hanSooObjects.size() > 0) {
            for (ContentsObject contentsObject : hanSooObjects) {
                if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                    contentsIds.add(contentsObject.getContentsId());
                }
            }
        }
        ArrayList<ContentsObject> hanSooObjects2 = this.contentsDbManager.getContentsByCategoryCode(Constants.CODE_00013);
        if (hanSooObjects2 != null && hanSooObjects2.size() > 0) {
            for (ContentsObject contentsObject : hanSooObjects2) {
                if (contentsObject.getContentsId() > 0 && !contentsIds.contains(contentsObject.getContentsId())) {
                    contentsIds.add(contentsObject.getContentsId());
                }
            }
        }
        // The SONG codes are fetched again. Index 2 is the third code, and it is queried with a
        // null label so it is not tied to one category.
        ArrayList songCodes = this.contentsDbManager.getCategoryCodes("SONG", address);
        if (songCodes.size() > 2) {
            ArrayList<ContentsObject> songObjects3 = this.contentsDbManager.getSongObjects(null, address, ((CategoryCode) songCodes.get(2)).getLabel());
            if (songObjects3 != null && songObjects3.size() > 0) {
                for (ContentsObject contentsObject : songObjects3) {
                    if (!contentsIds.contains(contentsObject.getContentsId())) {
                        contentsIds.add(contentsObject.getContentsId());
                    }
                }
            }
        }
        // Every SOUND_LIFE code is expanded the same way as the per-category sound objects, with
        // the code label taking the place of a category label.
        ArrayList soundLifeCodes = this.contentsDbManager.getCategoryCodes("SOUND_LIFE", address);
        if (soundLifeCodes != null && soundLifeCodes.size() > 0) {
            Iterator it5 = soundLifeCodes.iterator();
            while (it5.hasNext()) {
                String soundLifeLabel = ((CategoryCode) it5.next()).getLabel();
                ArrayList<ContentsObject> soundObjectsList2 = this.contentsDbManager.getSoundObjectsList(soundLifeLabel, address);
                if (soundObjectsList2 != null && soundObjectsList2.size() > 0) {
                    for (ContentsObject contentsObject : soundObjectsList2) {
                        if (contentsObject.getMainContentsId() > 0 && !contentsIds.contains(contentsObject.getMainContentsId())) {
                            contentsIds.add(contentsObject.getMainContentsId());
                        }
                        if (contentsObject.getSubContentsId() > 0 && !contentsIds.contains(contentsObject.getSubContentsId())) {
                            contentsIds.add(contentsObject.getSubContentsId());
                        }
                        if (contentsObject.getExtraContentsId() > 0 && !contentsIds.contains(contentsObject.getExtraContentsId())) {
                            contentsIds.add(contentsObject.getExtraContentsId());
                        }
                        if (contentsObject.getActivityId() > 0 && !activityIds.contains(contentsObject.getActivityId())) {
                            activityIds.add(contentsObject.getActivityId());
                        }
                    }
                }
            }
        }
        Log.d(tag, "downActivity Count : " + activityIds.size());
        Log.d(tag, "downContents Count : " + contentsIds.size());
        // Each collected activity id is expanded into the contents ids of its files, so the final
        // list covers both direct contents and activity files. Example: with activityIds [7],
        // files of activity 7 holding contents ids 3 and 9, and contentsIds [3], the list ends as
        // [3, 9].
        if (activityIds.size() > 0) {
            Iterator it6 = activityIds.iterator();
            while (it6.hasNext()) {
                ArrayList filesForActivity = this.contentsDbManager.getFilesByActivity((Integer) it6.next());
                if (filesForActivity.size() > 0) {
                    Iterator it7 = filesForActivity.iterator();
                    while (it7.hasNext()) {
                        Contents_File file = (Contents_File) it7.next();
                        if (!contentsIds.contains(file.getContentsId())) {
                            contentsIds.add(file.getContentsId());
                        }
                    }
                }
            }
        }
        Log.d(tag, "downActivity Count : " + activityIds.size());
        Log.d(tag, "downContents Count : " + contentsIds.size());
        // The empty list created here is replaced at once by the result of addMissingDownloads.
        ArrayList filteredDownloads = new ArrayList();
        Log.d(this.tag, "arrayContentsPkid: arrayContentsPkid");
        // addMissingDownloads receives every collected contents id, and the list it returns is
        // what gets handed to the service.
        filteredDownloads = this.contentsDbManager.addMissingDownloads(contentsIds);
        // The hand-off needs a connected service, while the return value below depends only on the
        // size of the list.
        if (filteredDownloads.size() > 0 && this.downloadService != null) {
            this.downloadService.addContents(filteredDownloads);
        }
        // True means at least one entry came back; onConfirmClick maps this to RESULT_OK with
        // isAdd true.
        boolean added = filteredDownloads.size() > 0;

        Log.d(tag, "downContents Add : " + added);
        return added;
    }

    /**
     * The retry button (onConfirm) only closes the dialog, while the select-memory button
     * (onCancel) opens the folder picker first. Both callbacks dismiss through the dialog field,
     * which holds the dialog created here.
     */
    private void showSdCardDialog() {
        this.dialog = DialogUtils.createChoiceDialog(this, getString(R.string.dialog_title_external_sd), getString(R.string.dialog_message_external_sd), getString(R.string.dialog_btn_retry), getString(R.string.dialog_btn_select_memory), new OnEventDialog() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                openDocumentTree();
                dialog.dismiss();
            }
        });
        this.dialog.show();
    }

    /**
     * Enables every box in checkBoxes. It is called after onCreate's storage check and again once
     * a tree grant has been taken.
     */
    private void enableCheckBoxes() {
        Iterator it = this.checkBoxes.iterator();
        while (it.hasNext()) {
            ((CheckBox) it.next()).setEnabled(true);
        }
    }

    private void hideLayoutFrame() {
        binding.layoutFrame.setVisibility(View.GONE);
    }

    /**
     * Counts the entries rather than checking which months are present.
     */
    private boolean isAllMonthsSelected() {
        return this.selectedMonths.size() == 12;
    }

    /**
     * Without a network connection the click does nothing, and with no month selected a toast is
     * shown and the activity stays open. Otherwise the contents are queued and the activity
     * finishes. It returns RESULT_OK (-1) with isAdd true when something was added, or
     * RESULT_CANCELED (0) with isAdd false when nothing was.
     */
    public void onConfirmClick() {
        if (NetworkUtils.isNetworkConnected(this.context)) {
            if (this.selectedMonths.size() == 0) {
                Toast.makeText(this.context, "\ub2e4\uc6b4\ub85c\ub4dc\ud560 \uc218\uc5c5\uc790\ub8cc\ub97c \uc120\ud0dd\ud574\uc8fc\uc138\uc694.", 0).show();
            } else if (enqueueSelectedContents()) {
                this.busy = false;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("isAdd", true);
                setResult(-1, resultIntent);
                finish();
            } else {
                this.busy = false;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("isAdd", false);
                setResult(0, resultIntent);
                finish();
            }
        }
    }

    public void showSelectTab() {
        showTab(0);
    }

    /**
     * Handles only the folder picker's RESULT_OK. The chosen tree uri is saved as the root, and
     * its read and write grant is made persistent, which is the grant hasSdCardPermission later
     * finds among the persisted permissions.
     */
    @Override
    public final void onActivityResult(int request, int resultCode, Intent resultData) {
        super.onActivityResult(request, resultCode, resultData);
        if (request == this.requestCode && resultCode == -1) {
            Uri treeUri = resultData.getData();
            String path = "";
            String folderName = "";
            // A tree uri path has the form "/tree/<volume>:<relative path>". For example,
            // "/tree/primary:Download" splits into ["/tree/primary", "Download"], so folderName
            // becomes "Download" and path becomes the external storage directory plus "/Download".
            String[] pathParts = treeUri.getPath().split(":");
            // When the path has no colon, the whole path becomes part 0 and folderName stays
            // empty.
            if (pathParts.length > 0) {
                if (pathParts.length > 1) {
                    folderName = pathParts[1];
                }
                // The file path is only logged; the tree uri itself is stored as the root
                if (pathParts[0].contains("primary")) {
                    path = Environment.getExternalStorageDirectory().getPath() + "/" + folderName;
                } else {
                    path = treeUri.toString();
                }
            }
            Log.d(tag, "getTreeUri :" + treeUri.toString());
            Log.d(tag, "getFlags :" + resultData.getFlags());
            Log.d(tag, "pathSave:" + path + ":" + folderName);
            // The tree uri itself is stored as the root, and the folder name is saved separately
            // under NAME_PATH_SD.
            DocumentFileUtils.setRootAcceptUri(this, treeUri);
            PreferenceUtils.putString2(this, "NAME_PATH_SD", folderName);
            // The mask 3 keeps only FLAG_GRANT_READ_URI_PERMISSION (1) and
            // FLAG_GRANT_WRITE_URI_PERMISSION (2), the bits takePersistableUriPermission accepts.
            // Example: flags 0xC3 become 3.
            int flags = resultData.getFlags() & 3;
            Log.d(tag, "takeFlags :" + flags);
            getContentResolver().takePersistableUriPermission(treeUri, flags);
            enableCheckBoxes();
        }
    }

    /**
     * super.onBackPressed runs first. When a download fragment exists and busy is false, the
     * fragment is removed and layoutFrame hidden. Otherwise an AUTO_CHECK launch goes home and any
     * other launch finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(tag, "onBackPressed :");
        if (downloadFragment != null && !busy) {
            if (binding.layoutFrame.getVisibility() == View.VISIBLE) {
                binding.layoutFrame.setVisibility(View.GONE);
            }
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved.
            getSupportFragmentManager().beginTransaction().remove(downloadFragment).commitAllowingStateLoss();
            downloadFragment = null;
            return;
        }
        if (getIntent().getBooleanExtra("AUTO_CHECK", false)) {
            goHome();
        } else {
            finish();
        }
    }

    /**
     * Checking ticks the boxes found by the resource names checkbox_1m to checkbox_12m and adds
     * any missing month. Unchecking clears them, but removes a month only when its box was found.
     * These ids are looked up by name, separately from the checkBoxes list.
     */
    public void onCheckAllClick(View view) {
        boolean isChecked = ((CheckBox) view).isChecked();
        if (isChecked) {
            for (int i = 1; i <= 12; i++) {
                String idName = "checkbox_" + i + "m";
                CheckBox checkBox = (CheckBox) findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
                if (checkBox != null) {
                    checkBox.setChecked(true);
                }
                if (!this.selectedMonths.contains(String.valueOf(i))) {
                    this.selectedMonths.add(String.valueOf(i));
                }
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                String idName = "checkbox_" + i + "m";
                CheckBox checkBox = (CheckBox) findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
                if (checkBox != null) {
                    checkBox.setChecked(false);
                    this.selectedMonths.remove(String.valueOf(i));
                }
            }
        }
        updateSelectionText();
    }

    /**
     * Maps the clicked box to a month by its position in checkBoxes. The list starts with
     * checkBox4, so checkBox4 gives "1" and checkBox1 gives "10". Unchecking any month also clears
     * the select-all box.
     */
    public void onCheckMenuClick(View view) {
        int id = view.getId();
        int i = 0;
        String month = null;
        while (true) {
            // If the clicked view is not in checkBoxes, month stays null and the selection is left
            // unchanged.
            if (i >= this.checkBoxes.size()) {
                break;
            } else if (id == ((CheckBox) this.checkBoxes.get(i)).getId()) {
                month = String.valueOf(i + 1);
                break;
            } else {
                i = i + 1;
            }
        }
        if (((CheckBox) view).isChecked()) {
            if (month != null) {
                this.selectedMonths.add(month);
            }
        } else {
            if (tab2Binding.checkBox13.isChecked()) {
                tab2Binding.checkBox13.setChecked(false);
            }
            if (month != null) {
                this.selectedMonths.remove(month);
            }
        }
        updateSelectionText();
    }

    /**
     * Order matters here. The bindings and selectedMonths must exist before any listener can fire,
     * and checkBoxes must be built before showTab, checkStorageAccess and enableCheckBoxes run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.with_activity_download);
        tab1Binding = binding.layoutTab1;
        tab2Binding = binding.layoutTab2;
        // Level 6 is PowerManager.SCREEN_DIM_WAKE_LOCK, which keeps the screen on, at least
        // dimmed, while the lock is held.
        PowerManager manager = (PowerManager) getSystemService("power");
        this.wakeLock = manager.newWakeLock(6, getClass().getName());
        this.wakeLock.acquire();

        UIUtils.setImmersiveFlags(getWindow());

        context = this;
        selectedMonths = new ArrayList();

        // Set click listeners for month checkboxes
        tab2Binding.checkBox4.setOnClickListener(menuClickListener);
        tab2Binding.checkBox5.setOnClickListener(menuClickListener);
        tab2Binding.checkBox6.setOnClickListener(menuClickListener);
        tab2Binding.checkBox7.setOnClickListener(menuClickListener);
        tab2Binding.checkBox8.setOnClickListener(menuClickListener);
        tab2Binding.checkBox9.setOnClickListener(menuClickListener);
        tab2Binding.checkBox10.setOnClickListener(menuClickListener);
        tab2Binding.checkBox11.setOnClickListener(menuClickListener);
        tab2Binding.checkBox12.setOnClickListener(menuClickListener);
        tab2Binding.checkBox1.setOnClickListener(menuClickListener);
        tab2Binding.checkBox2.setOnClickListener(menuClickListener);
        tab2Binding.checkBox3.setOnClickListener(menuClickListener);

        // Both toolbar buttons return to the home screen
        binding.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToHome();
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToHome();
            }
        });

        // Select all checkbox
        tab2Binding.checkBox13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckAllClick(v);
            }
        });

        // Switch to the second tab when top layout is clicked
        tab1Binding.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadTab();
            }
        });

        // First button goes to select tab
        tab2Binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectTab();
            }
        });

        // Second button confirms download
        tab2Binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClick();
            }
        });

        // Any exception in this block, including one from a non-numeric address, sets userNo to 0.
        user = DBHelper.getInstance().findUser();
        try {
            userNo = Integer.parseInt(user.getAddress());
        } catch (Exception unused) {
            userNo = 0;
        }
        contentsDbManager = ContentsDBManager.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, hence
        // the +1; for example, a last weekday in March gives 2 + 1 = 3.
        Calendar lastWeekday = TimeUtils.getLastWeekday();
        ArrayMap weekDayInfo = contentsDbManager.getWeekDayInfo(lastWeekday.get(1), lastWeekday.get(2) + 1, lastWeekday.get(5));
        // Key 1 (Calendar.YEAR, the school year) of the week-day info is used as the current item id
        // for the category and process queries.
        currentItemId = (Integer) weekDayInfo.get(1);
        savedItems = contentsDbManager.getLifeCategories(currentItemId, user.getAddress());
        // This order sets the month mapping used in onCheckMenuClick, and the list replaces the
        // empty one created in the constructor.
        checkBoxes = new ArrayList(Arrays.asList(new AppCompatCheckBox[]{tab2Binding.checkBox4, tab2Binding.checkBox5, tab2Binding.checkBox6, tab2Binding.checkBox7, tab2Binding.checkBox8, tab2Binding.checkBox9, tab2Binding.checkBox10, tab2Binding.checkBox11, tab2Binding.checkBox12, tab2Binding.checkBox1, tab2Binding.checkBox2, tab2Binding.checkBox3}));
        // AUTO_CHECK launches start on the select tab (0), and all others start on the download
        // tab (1).
        if (!getIntent().getBooleanExtra("AUTO_CHECK", false)) {
            showTab(1);
        } else {
            showTab(0);
        }
        // The permission and tree checks may show a request or a dialog, and the boxes are enabled
        // either way.
        checkStorageAccess();
        enableCheckBoxes();
        // Binding is asynchronous, so downloadService stays null until onServiceConnected runs.
        bindDownloadService();
        // The version label is formatted from the latest version found for the user's address and
        // country.
        contentsVersion = contentsDbManager.getLatestVersion(user.getAddress(), user.getCountry());
        binding.textVersion.setText(String.format(getString(R.string.format_version), contentsVersion.getVersion()));
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Releases the wake lock taken in onCreate and unbinds the service; unbindDownloadService does
     * nothing when the service is not bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.wakeLock.release();
        unbindDownloadService();
    }

    /**
     * Acts only on code 101 from requestMissingPermissions. Each denied storage permission shows
     * the toast, so two denials show it twice. An empty result array also counts as denied, and
     * the tree check runs only when everything was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        if (requestCode == 101) {
            boolean allGranted = true;
            if (grantResults.length > 0) {
                for (int i = 0; i < requestedPermissions.length; i++) {
                    if (requestedPermissions[i].equals(this.permissions[0])) {
                        if (grantResults[i] != 0) {
                            showPermissionDeniedToast();
                            allGranted = false;
                        }
                    } else if (requestedPermissions[i].equals(this.permissions[1])) {
                        if (grantResults[i] != 0) {
                            showPermissionDeniedToast();
                            allGranted = false;
                        }
                    }
                }
            } else {
                showPermissionDeniedToast();
                allGranted = false;
            }
            if (allGranted) {
                hasSdCardPermission();
            }
        }
    }

    /**
     * Fullscreen is re-applied on every focus change, whether focus was gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UIUtils.enterFullscreen(getWindow());
    }

    /**
     * The activity itself is passed to fromTreeUri. A uri that makes fromTreeUri throw, or that
     * gives no document, counts as no access, and so does a tree that no longer exists.
     */
    public boolean hasUriAccess(Context context, Uri uri) {
        DocumentFile documentFile;
        try {
            documentFile = DocumentFile.fromTreeUri(this, uri);
        } catch (Exception unused) {
            documentFile = null;
        }
        if (documentFile == null) {
            return false;
        }
        return documentFile.exists();
    }

    /**
     * Flag 1 is BIND_AUTO_CREATE, so binding creates the service if it is not running.
     */
    public void bindDownloadService() {
        if (!this.serviceBound) {
            bindService(new Intent(this.context, ContentsDownloadService.class), this.serviceConnection, 1);
            this.serviceBound = true;
        }
    }

    /**
     * Guarded by serviceBound, so a second call does nothing.
     */
    public void unbindDownloadService() {
        if (this.serviceBound) {
            unbindService(this.serviceConnection);
            this.serviceBound = false;
        }
    }

    /**
     * Called when tab 1's top layout is clicked.
     */
    public void showDownloadTab() {
        showTab(1);
    }

    /**
     * Removes any download fragment first, then starts HomeActivity with the same flags as goHome;
     * finish is not called here.
     */
    public void returnToHome() {
        if (downloadFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(downloadFragment).commitAllowingStateLoss();
            downloadFragment = null;
        }
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(67108864);
        homeIntent.addFlags(32768);
        homeIntent.addFlags(268435456);
        startActivity(homeIntent);
    }


}

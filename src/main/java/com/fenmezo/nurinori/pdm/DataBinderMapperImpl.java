package com.fenmezo.nurinori.pdm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenmezo.nurinori.pdm.databinding.ActivityContentCompositionBackupBindingImpl;
import com.fenmezo.nurinori.pdm.databinding.ActivityContentCompositionBindingImpl;
import com.fenmezo.nurinori.pdm.databinding.ActivityContentCompositionRenewBindingImpl;
import com.fenmezo.nurinori.pdm.databinding.ActivityLoginBackupBindingImpl;
import com.fenmezo.nurinori.pdm.databinding.ActivityLoginBindingImpl;
import com.fenmezo.nurinori.pdm.databinding.ActivityLoginRenewBindingImpl;
import com.fenmezo.nurinori.pdm.databinding.ActivityWebViewHtmlBindingImpl;
import com.fenmezo.nurinori.pdm.databinding.WithActivityDownloadBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a case code from 1 to 8. SparseIntArray.get returns 0 for
     * unknown ids, which getDataBinder treats as not handled.
     */
    private static final SparseIntArray layoutIdToCode = new SparseIntArray(8);


    /**
     * A holder class, so the name map is built only when getLayoutId is first called. Its ids must
     * match the keys of layoutIdToCode.
     */
    private static abstract class InnerLayoutIdLookup {
        static final HashMap layoutIdByName = new HashMap(8);

        static {
            // Keys take the form "layout/<name>_0", the tag each layout's root view carries.
            layoutIdByName.put("layout/activity_content_composition_0", R.layout.activity_content_composition);
            layoutIdByName.put("layout/activity_content_composition_backup_0", R.layout.activity_content_composition_backup);
            layoutIdByName.put("layout/activity_content_composition_renew_0", R.layout.activity_content_composition_renew);
            layoutIdByName.put("layout/activity_login_0", R.layout.activity_login);
            layoutIdByName.put("layout/activity_login_backup_0", R.layout.activity_login_backup);
            layoutIdByName.put("layout/activity_login_renew_0", R.layout.activity_login_renew);
            layoutIdByName.put("layout/activity_web_view_html_0", R.layout.activity_web_view_html);
            layoutIdByName.put("layout/with_activity_download_0", R.layout.with_activity_download);
        }
    }


    private static abstract class InnerBrLookup {
        static final SparseArray brNameById = new SparseArray(1);

        static {
            // Id 0 is the only binding id known here, named "_all".
            brNameById.put(0, "_all");
        }
    }

    static {
        layoutIdToCode.put(R.layout.activity_content_composition, 1);
        layoutIdToCode.put(R.layout.activity_content_composition_backup, 2);
        layoutIdToCode.put(R.layout.activity_content_composition_renew, 3);
        layoutIdToCode.put(R.layout.activity_login, 4);
        layoutIdToCode.put(R.layout.activity_login_backup, 5);
        layoutIdToCode.put(R.layout.activity_login_renew, 6);
        layoutIdToCode.put(R.layout.activity_web_view_html, 7);
        layoutIdToCode.put(R.layout.with_activity_download, 8);
    }

    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        // The base adapters mapper is listed so its layouts are resolved too.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }


    public String convertBrIdToString(int i) {
        // Returns null for any id other than 0.
        return (String) InnerBrLookup.brNameById.get(i);
    }


    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int i2 = layoutIdToCode.get(i);
        // Layouts not in the table return null so another mapper can handle them.
        if (i2 <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            // A handled layout whose root has no tag is an error, not a null result.
            throw new RuntimeException("view must have a tag");
        }
        // Each code accepts only its exact tag string. Any other tag throws and the message shows
        // the tag received.
        switch (i2) {
            case 1:
                if ("layout/activity_content_composition_0".equals(tag)) {
                    return new ActivityContentCompositionBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_content_composition is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_content_composition_backup_0".equals(tag)) {
                    return new ActivityContentCompositionBackupBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_content_composition_backup is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_content_composition_renew_0".equals(tag)) {
                    return new ActivityContentCompositionRenewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_content_composition_renew is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_login_0".equals(tag)) {
                    return new ActivityLoginBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_login_backup_0".equals(tag)) {
                    return new ActivityLoginBackupBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_backup is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_login_renew_0".equals(tag)) {
                    return new ActivityLoginRenewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_renew is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_web_view_html_0".equals(tag)) {
                    return new ActivityWebViewHtmlBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_web_view_html is invalid. Received: " + tag);
            case 8:
                if ("layout/with_activity_download_0".equals(tag)) {
                    return new WithActivityDownloadBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for with_activity_download is invalid. Received: " + tag);
            default:
                return null;
        }
    }


    public int getLayoutId(String str) {
        Integer num;
        // A null name or an unknown name yields 0.
        if (str == null || (num = (Integer) InnerLayoutIdLookup.layoutIdByName.get(str)) == null) {
            return 0;
        }
        return num;
    }


    /**
     * For a multi-root layout this always returns null. It only throws when the layout is in the
     * table and the first view has no tag.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // A null or empty array skips the tag check.
        if ((viewArr != null) && (viewArr.length != 0) && (layoutIdToCode.get(i) > 0)) {
            if (viewArr[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }


}

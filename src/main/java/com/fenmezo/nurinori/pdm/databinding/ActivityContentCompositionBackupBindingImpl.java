/*
 * Connects the views of a layout to the fields of its abstract binding. The layout has a root
 * ConstraintLayout, eight LinearLayouts, each with an optional included guide layout, and seven
 * views found by id. mapBindings fills one array slot per view, the private constructor casts each
 * slot to its view type, and the included layouts get their own bindings. setVariable accepts
 * every id without storing anything, and no observable fields are tracked, so a rebind only clears
 * the dirty flag and writes nothing to any view.
 */
package com.fenmezo.nurinori.pdm.databinding;

import com.fenmezo.nurinori.pdm.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityContentCompositionBackupBindingImpl extends ActivityContentCompositionBackupBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id is mapped to its slot in the bindings array: the second image to 17, the
        // progress bar to 18, and so on up to the guide flipper at 23.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.second_image, 17);
        sViewsWithIds.put(R.id.progress_bar, 18);
        sViewsWithIds.put(R.id.subtitle_text, 19);
        sViewsWithIds.put(R.id.center_button, 20);
        sViewsWithIds.put(R.id.right_button, 21);
        sViewsWithIds.put(R.id.title_text, 22);
        sViewsWithIds.put(R.id.guide_flipper, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final com.fenmezo.nurinori.pdm.databinding.LayoutGuide01Binding mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    private final com.fenmezo.nurinori.pdm.databinding.LayoutGuide02Binding mboundView02;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @Nullable
    private final com.fenmezo.nurinori.pdm.databinding.LayoutGuide03Binding mboundView03;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @Nullable
    private final com.fenmezo.nurinori.pdm.databinding.LayoutGuide04Binding mboundView04;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @Nullable
    private final com.fenmezo.nurinori.pdm.databinding.LayoutGuide05Binding mboundView05;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @Nullable
    private final com.fenmezo.nurinori.pdm.databinding.LayoutGuide06Binding mboundView06;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @Nullable
    private final com.fenmezo.nurinori.pdm.databinding.LayoutGuide07Binding mboundView07;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @Nullable
    private final com.fenmezo.nurinori.pdm.databinding.LayoutGuide08Binding mboundView08;

    public ActivityContentCompositionBackupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 24 slots: 0 for the root, 1 to 8 for the LinearLayouts, 9 to 16 for the
        // included layouts, and 17 to 23 for the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityContentCompositionBackupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local observable fields are declared. The slots are passed in the parent
        // constructor's parameter order, not slot order: slot 20 first, then 21, 23, 17, 22, 18
        // and 19.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.ViewFlipper) bindings[23]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.TextView) bindings[19]
            );

        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // An included layout is bound only when its slot is non-null; otherwise the field stays
        // null, as @Nullable allows. The same check repeats for slots 10 to 16.
        this.mboundView01 = bindings[9] != null ? LayoutGuide01Binding.bind((android.view.View) bindings[9]) : null;
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView02 = bindings[10] != null ? LayoutGuide02Binding.bind((android.view.View) bindings[10]) : null;
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView03 = bindings[11] != null ? LayoutGuide03Binding.bind((android.view.View) bindings[11]) : null;
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView04 = bindings[12] != null ? LayoutGuide04Binding.bind((android.view.View) bindings[12]) : null;
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView05 = bindings[13] != null ? LayoutGuide05Binding.bind((android.view.View) bindings[13]) : null;
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView06 = bindings[14] != null ? LayoutGuide06Binding.bind((android.view.View) bindings[14]) : null;
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView07 = bindings[15] != null ? LayoutGuide07Binding.bind((android.view.View) bindings[15]) : null;
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView08 = bindings[16] != null ? LayoutGuide08Binding.bind((android.view.View) bindings[16]) : null;
        // setRootTag ties the root view to this binding, and invalidateAll then asks for the first
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used. The field starts with all bits set, this narrows it
                // to 1, and executeBindings resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from an invalidate until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change ever asks for a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, binding only marks this binding as up to date.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

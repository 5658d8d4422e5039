/*
 * Binds the download activity layout by handing its views to the superclass as typed fields. The
 * static table maps seven view ids to slots in a nine-slot array, which the data binding runtime
 * fills from the root view. The private constructor then passes each slot to the superclass,
 * wrapping the two tab includes with their own bind methods when they are present. No variables or
 * observable fields are bound, so the dirty flag only records whether a pass is pending:
 * invalidateAll sets it and schedules a rebind, and executeBindings clears it.
 */
package com.fenmezo.nurinori.pdm.databinding;

import com.fenmezo.nurinori.pdm.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class WithActivityDownloadBindingImpl extends WithActivityDownloadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the index in the bindings array where mapBindings puts the view with that
        // id; slots 0 and 1, the root and the ViewFlipper, have no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_tab1, 2);
        sViewsWithIds.put(R.id.layout_tab2, 3);
        sViewsWithIds.put(R.id.home_button, 4);
        sViewsWithIds.put(R.id.text_version, 5);
        sViewsWithIds.put(R.id.layout_frame, 6);
        sViewsWithIds.put(R.id.menu_layout, 7);
        sViewsWithIds.put(R.id.back_button, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // starts with every flag set until the constructor calls invalidateAll()
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WithActivityDownloadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array length, covering slots 0 through 8 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WithActivityDownloadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange never has
        // anything to report.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[4]
            , (FrameLayout) bindings[6]
            , (bindings[2] != null) ? WithLayoutDownloadTab1Binding.bind((View) bindings[2]) : null
            , (bindings[3] != null) ? WithLayoutDownloadTab2Binding.bind((View) bindings[3]) : null
            , (LinearLayout) bindings[7]
            , (TextView) bindings[5]
            , (ViewFlipper) bindings[1]
            );
        // Clears the tag these views carried for binding lookup, now that the lookup is done.
        this.viewFlipper.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Links the root view to this binding so the binding can be retrieved from the view later.
        setRootTag(root);
        // Runs last so the pending flag and rebind request come only after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since there is a single pass to run and nothing else to
                // track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flag is the whole pass, and
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}

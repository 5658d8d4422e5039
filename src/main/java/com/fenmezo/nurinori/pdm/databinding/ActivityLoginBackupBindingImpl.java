/*
 * Binds a login layout to the fields of its parent binding. The layout has a root ConstraintLayout
 * and twelve id-mapped views: id and password fields, login and save-account buttons, a logo,
 * texts and two inner layouts. There are no variables, expressions or observed fields, so binding
 * only clears the dirty flag.
 */
package com.fenmezo.nurinori.pdm.databinding;

import com.fenmezo.nurinori.pdm.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityLoginBackupBindingImpl extends ActivityLoginBackupBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 1 to 12, for example et_id to 5, et_password to 6 and btn_login to 7.
        sViewsWithIds.put(R.id.second_image, 1);
        sViewsWithIds.put(R.id.login_top_text, 2);
        sViewsWithIds.put(R.id.login_layout, 3);
        sViewsWithIds.put(R.id.logo_image, 4);
        sViewsWithIds.put(R.id.et_id, 5);
        sViewsWithIds.put(R.id.et_password, 6);
        sViewsWithIds.put(R.id.btn_login, 7);
        sViewsWithIds.put(R.id.btn_save_account, 8);
        sViewsWithIds.put(R.id.link_text, 9);
        sViewsWithIds.put(R.id.login_menu_layout, 10);
        sViewsWithIds.put(R.id.login_notice_text, 11);
        sViewsWithIds.put(R.id.login_bottom_text, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityLoginBackupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 13 slots: 0 for the root and 1 to 12 for the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBackupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the parent's parameter order, not slot order. The login button at slot
        // 7 comes first, and the save-account control is cast to ImageButton from slot 8.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            );

        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root layout.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set to 1 here, and executeBindings sets it back to 0;
                // hasPendingBindings reports whether it is non-zero.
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
        // Every variable id is accepted and ignored, with true returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

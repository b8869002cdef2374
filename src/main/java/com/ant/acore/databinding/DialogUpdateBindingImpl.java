/*
 * Concrete binding for the update dialog: mapBindings finds the root and eight views with ids, and
 * setVersion or setVariable sets the version bean. Two dirty bits drive rebinding, 0x1 when the
 * version changes and 0x2 from invalidateAll. executeBindings takes and clears the flags under the
 * lock, then copies the version name and description into tvVersion and tvDescription.
 */
package com.ant.acore.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ant.acore.R;

public class DialogUpdateBindingImpl extends DialogUpdateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers index the bindings array read by the private constructor, in the same order
        // as the superclass constructor's view parameters; slot 0 is the root.
        sViewsWithIds.put(R.id.btn_close, 1);
        sViewsWithIds.put(R.id.btn_update, 2);
        sViewsWithIds.put(R.id.layout_buttons, 3);
        sViewsWithIds.put(R.id.layout_content, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.tv_description, 6);
        sViewsWithIds.put(R.id.tv_progress, 7);
        sViewsWithIds.put(R.id.tv_version, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the root plus the eight views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for all bindings; with it set, executeBindings rewrites both
                // texts.
                mDirtyFlags = 0x2L;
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
        // Variable id 1 is newVersion, the layout's one variable.
        if (1 == variableId) {
            setVersion((com.ant.acore.entities.ResVersion.VersionBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVersion(@Nullable com.ant.acore.entities.ResVersion.VersionBean Version) {
        this.mVersion = Version;
        synchronized(this) {
            // Bit 0x1 records that the version changed; or-ing keeps any bit already pending.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setVersion during binding sets a fresh
            // bit that the next pass sees.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ant.acore.entities.ResVersion.VersionBean version = mVersion;
        java.lang.String versionVersionName = null;
        java.lang.String versionDescription = null;

        // The mask 0x3 tests both bits. After invalidateAll alone the flags are 0x2, and 0x2 & 0x3
        // = 2, so the texts are set; flags of 0 skip the work.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null version both strings stay null, and TextView.setText(null) shows
                // empty text, so both fields are cleared.
                if (version != null) {
                    versionVersionName = version.getVersionName();
                    versionDescription = version.getDescription();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvDescription.setText(versionDescription);
            this.tvVersion.setText(versionVersionName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Builds the binding for the verify-email OTP layout by walking the inflated tree once. The static
 * id-to-slot table tells mapBindings where to store each view, and the private constructor casts
 * those slots into the parent's fields. The dirty-flag methods keep the usual rebind cycle even
 * though there is nothing to bind.
 */
package com.calrenor.muthootandroidapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.R;

/**
 * No variables or observables: this binding only maps the eleven views, and executeBindings has
 * nothing to write.
 */
public class FragmentVerifyemailotpBindingImpl extends FragmentVerifyemailotpBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings has no include slots to
     * fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Every view is found by id. Indexes 1 to 10 are the bindings slots read in the
        // constructor, and 0 is the root.
        sViewsWithIds.put(R.id.navigationBar, 1);
        sViewsWithIds.put(R.id.textlabelVerifyEmailID, 2);
        sViewsWithIds.put(R.id.captionTextView, 3);
        sViewsWithIds.put(R.id.otp1EditTextView, 4);
        sViewsWithIds.put(R.id.otp2EditTextView, 5);
        sViewsWithIds.put(R.id.otp3EditTextView, 6);
        sViewsWithIds.put(R.id.otp4EditTextView, 7);
        sViewsWithIds.put(R.id.resendOtpTextView, 8);
        sViewsWithIds.put(R.id.textViewTimer, 9);
        sViewsWithIds.put(R.id.buttonVerify, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentVerifyemailotpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type at that id in the layout; a mismatch throws
     * ClassCastException as soon as the binding is built.
     */
    private FragmentVerifyemailotpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag leaves this binding stored on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the next frame runs executeBindings once, which here only
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used, because no variable owns a flag in this binding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers, so a flag set on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so every call reaches the false return and no rebind is
        // requested.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Once the flags are zero, hasPendingBindings reports false until invalidateAll sets
            // the bit again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag bits
    private long mDirtyFlags = 0xffffffffffffffffL;
}

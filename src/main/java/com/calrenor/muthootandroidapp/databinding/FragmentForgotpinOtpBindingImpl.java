/*
 * Locates the fourteen views of fragment_forgotpin_otp and exposes them through the fields of
 * FragmentForgotpinOtpBinding, with no data bound to them. Thirteen views are found by id into
 * slots 1 to 13, and the root RelativeLayout takes slot 0. With no expressions or observed fields,
 * the dirty flag only records the first pass, which executeBindings clears so hasPendingBindings
 * turns false.
 */
package com.calrenor.muthootandroidapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.R;

public class FragmentForgotpinOtpBindingImpl extends FragmentForgotpinOtpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id's slot number decides which bindings entry the private constructor casts for
        // that view.
        sViewsWithIds.put(R.id.navigationBar, 1);
        sViewsWithIds.put(R.id.imageViewLogo, 2);
        sViewsWithIds.put(R.id.textlabelVerifyEmailID, 3);
        sViewsWithIds.put(R.id.childLinearLayout, 4);
        sViewsWithIds.put(R.id.captionTextView, 5);
        sViewsWithIds.put(R.id.textDisplayMobile, 6);
        sViewsWithIds.put(R.id.otp_1_editTextView, 7);
        sViewsWithIds.put(R.id.otp_2_editTextView, 8);
        sViewsWithIds.put(R.id.otp_3_editTextView, 9);
        sViewsWithIds.put(R.id.otp_4_editTextView, 10);
        sViewsWithIds.put(R.id.resendOtpTextView, 11);
        sViewsWithIds.put(R.id.textViewTimer, 12);
        sViewsWithIds.put(R.id.buttonVerify, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentForgotpinOtpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: indices 1 to 13 from sViewsWithIds plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentForgotpinOtpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, since nothing in the layout is bound; each cast must match the
        // type of the view at that slot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 marks the one pending pass; there are no per-property bits.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag: there are no view updates to make, and clearing it makes
            // hasPendingBindings return false afterward.
            mDirtyFlags = 0;
        }
    }
    // dirty flag bits
    private long mDirtyFlags = 0xffffffffffffffffL;
}

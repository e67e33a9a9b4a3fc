/*
 * Binds the user profile screen's nine views to a UserProfileViewModel in both directions: eight
 * text fields show the viewmodel's strings and write edits back, and the button gets the
 * viewmodel's click handler and a toast message. setViewmodel and change notifications from the
 * viewmodel set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the instance lock and refreshes only the views whose mask matches. Bit 0x1
 * stands for the whole viewmodel, 0x2 to 0x200 for single properties, and 0x400 for a full
 * invalidate, which is also the only bit that attaches the text watchers.
 */
package com.calrenor.muthootandroidapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.userprofilescreen.viewmodel.UserProfileViewModel;

/**
 * Holds the viewmodel, its cached click listener and the dirty bits; each method that touches
 * mDirtyFlags does so inside synchronized(this).
 */
public class ActivityUserProfileBindingImpl extends ActivityUserProfileBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only navigationBar is looked up by id, into slot 10 of the bindings array; the root
        // takes slot 0 and the nine bound views take slots 1 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.navigationBar, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mViewmodelViewClickedAndroidViewViewOnClickListener;

    public ActivityUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering slots 0 to 10 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the viewmodel, registered as field 0
        // in setViewmodel. Each cast must match the view type at that slot, or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            );
        // Each bound view's tag is reset to null once it has been located, leaving no lookup data
        // on the views.
        this.btnSignUp.setTag(null);
        this.editTextBankAc.setTag(null);
        this.editTextBankName.setTag(null);
        this.editTextBranchName.setTag(null);
        this.editTextEmail.setTag(null);
        this.editTextMobile.setTag(null);
        this.editTextPanCard.setTag(null);
        this.editTextUserName.setTag(null);
        this.editTextifscCode.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can find it from that view later.
        setRootTag(root);
        // Field initializers, including the all-ones mDirtyFlags and the eight inverse listeners,
        // have already run when this line is reached. invalidateAll therefore replaces the
        // all-ones value with 0x400, and the first pass attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x400 alone suffices because every mask in
                // executeBindings contains it, so each view is refreshed, and it is the only bit
                // that attaches the text watchers.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it here, so the views change on a later
        // pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet consumed a pending change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // viewmodel
            if (18 == variableId) {
                setViewmodel((UserProfileViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewmodel(@Nullable UserProfileViewModel Viewmodel) {
        // Registers the viewmodel as observed local field 0, so its property changes arrive in
        // onFieldChange with localFieldId 0; any earlier viewmodel in that slot stops being
        // observed.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x1 alone is enough: it is part of every property mask, so all views reread the
            // new viewmodel while the text watchers, tied to 0x400, stay as they are.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewmodel property changed; the views update
        // only when the requested rebind runs.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered (see setViewmodel), so any other id falls through and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((UserProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(UserProfileViewModel Viewmodel, int fieldId) {
        // whole viewmodel
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // userName
        else if (fieldId == 16) {
            // Each property has its own bit from 0x2 to 0x200. A userName change sets 0x2, and
            // apart from the outer 0x7ff check only mask 0x403 contains 0x2, so only
            // editTextUserName is rewritten and no other getter runs.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // mobile
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // userEmail
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // panCard
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // branchName
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // bankName
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // bankAc
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // ifscCode
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // toastMessage
        else if (fieldId == 14) {
            // A toastMessage change sets 0x200, which only mask 0x601 contains, so showToast runs
            // again while the text fields are left alone.
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Returning false for any other field id tells the caller that nothing needs rebinding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the pending bits in one locked step; a change arriving while views are
        // updated sets new bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelBankAc = null;
        java.lang.String viewmodelUserName = null;
        java.lang.String viewmodelBankName = null;
        // Read once into a local so every value in this pass comes from the same viewmodel even if
        // setViewmodel runs meanwhile.
        UserProfileViewModel viewmodel = mViewmodel;
        OnClickListenerImpl viewmodelViewClickedAndroidViewViewOnClickListener = null;
        java.lang.String viewmodelPanCard = null;
        java.lang.String viewmodelMobile = null;
        java.lang.String viewmodelBranchName = null;
        java.lang.String viewmodelIfscCode = null;
        java.lang.String viewmodelUserEmail = null;
        java.lang.String viewmodelToastMessage = null;

        // 0x7ff covers all eleven bits. Each inner mask is 0x400 plus 0x1 plus one property bit;
        // for example 0x481 = 0x400 | 0x80 | 0x1, so bankAc is read after a full invalidate, a new
        // viewmodel or a bankAc change.
        if ((dirtyFlags & 0x7ffL) != 0) {
            if ((dirtyFlags & 0x481L) != 0) {

                    // With a null viewmodel the local stays null, so the field is later set to
                    // null text instead of keeping its old value.
                    if (viewmodel != null) {
                        // read viewmodel.bankAc
                        viewmodelBankAc = viewmodel.getBankAc();
                    }
            }
            if ((dirtyFlags & 0x403L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.userName
                        viewmodelUserName = viewmodel.getUserName();
                    }
            }
            if ((dirtyFlags & 0x441L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.bankName
                        viewmodelBankName = viewmodel.getBankName();
                    }
            }
            // 0x401 has no property bit: the click listener depends only on which viewmodel is
            // set, not on any property.
            if ((dirtyFlags & 0x401L) != 0) {

                    // For a null viewmodel the local listener stays null, so the button below
                    // loses its click listener.
                    if (viewmodel != null) {
                        // reuse the cached click listener, bound to the current viewmodel
                        if (mViewmodelViewClickedAndroidViewViewOnClickListener == null) {
                            // One listener instance is created lazily and kept; each later
                            // viewmodel is swapped into it by setValue instead of allocating a new
                            // one.
                            mViewmodelViewClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        viewmodelViewClickedAndroidViewViewOnClickListener = mViewmodelViewClickedAndroidViewViewOnClickListener.setValue(viewmodel);
                    }
            }
            if ((dirtyFlags & 0x501L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.ifscCode
                        viewmodelIfscCode = viewmodel.getIfscCode();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.panCard
                        viewmodelPanCard = viewmodel.getPanCard();
                    }
            }
            if ((dirtyFlags & 0x405L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.mobile
                        viewmodelMobile = viewmodel.getMobile();
                    }
            }
            if ((dirtyFlags & 0x421L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.branchName
                        viewmodelBranchName = viewmodel.getBranchName();
                    }
            }
            if ((dirtyFlags & 0x409L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.userEmail
                        viewmodelUserEmail = viewmodel.getUserEmail();
                    }
            }
            // A change reported for a text property alone sets only its own bit, which mask 0x601
            // lacks, so it never re-runs showToast.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.toastMessage
                        viewmodelToastMessage = viewmodel.getToastMessage();
                    }
            }
        }
        // Runs under 0x401 only, so a plain property change such as 0x2 leaves the button's
        // listener as it is.
        if ((dirtyFlags & 0x401L) != 0) {

            this.btnSignUp.setOnClickListener(viewmodelViewClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // showToast gets the button as its view and the current toastMessage, which is null
            // when no viewmodel is set; it runs on every pass that carries 0x200, 0x1 or 0x400.
            com.calrenor.muthootandroidapp.userprofilescreen.view.UserProfileActivityKt.showToast(this.btnSignUp, viewmodelToastMessage);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBankAc, viewmodelBankAc);
        }
        if ((dirtyFlags & 0x400L) != 0) {

            // Watchers are attached only under 0x400, that is at construction and on
            // invalidateAll. Each inverse listener reads mViewmodel when an edit happens, so it
            // keeps working after setViewmodel without being attached again.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBankAc, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBankAcandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBankName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBankNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBranchName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBranchNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextMobile, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextMobileandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextPanCard, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextPanCardandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextUserName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextUserNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextifscCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextifscCodeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBankName, viewmodelBankName);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBranchName, viewmodelBranchName);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextEmail, viewmodelUserEmail);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextMobile, viewmodelMobile);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextPanCard, viewmodelPanCard);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextUserName, viewmodelUserName);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            // ifscCode follows the same mask pattern as the other fields, with its property bit
            // 0x100.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextifscCode, viewmodelIfscCode);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * The viewmodel that clicks go to; it is overwritten on each pass that has a non-null
         * viewmodel.
         */
        private UserProfileViewModel value;
        public OnClickListenerImpl setValue(UserProfileViewModel value) {
            this.value = value;
            // Returning null for a null viewmodel lets the caller clear the button's listener;
            // otherwise the same cached instance is returned.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever the button calls this: the button receives this instance
            // only after setValue was given a non-null viewmodel.
            this.value.viewClicked(arg0);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editTextBankAcandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after the bankAc field's text changes, through the watcher attached under 0x400.
        // The text goes to the viewmodel that is current at that moment; if none is set the edit
        // is dropped and the field keeps the typed text. The seven listeners below repeat this for
        // their own field and setter.
        @Override
        public void onChange() {
            // Inverse of viewmodel.bankAc
            //         is viewmodel.setBankAc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBankAc);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            UserProfileViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setBankAc(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editTextBankNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.bankName
            //         is viewmodel.setBankName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBankName);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            UserProfileViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setBankName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editTextBranchNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.branchName
            //         is viewmodel.setBranchName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBranchName);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            UserProfileViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setBranchName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editTextEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.userEmail
            //         is viewmodel.setUserEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextEmail);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            UserProfileViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setUserEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editTextMobileandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.mobile
            //         is viewmodel.setMobile((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextMobile);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            UserProfileViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setMobile(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editTextPanCardandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.panCard
            //         is viewmodel.setPanCard((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextPanCard);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            UserProfileViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setPanCard(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editTextUserNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.userName
            //         is viewmodel.setUserName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextUserName);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            UserProfileViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setUserName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener editTextifscCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.ifscCode
            //         is viewmodel.setIfscCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextifscCode);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            UserProfileViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // As above, typed ifscCode text reaches setIfscCode only while a viewmodel is set.
                viewmodel.setIfscCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag bits
    private long mDirtyFlags = 0xffffffffffffffffL;
}

package com.calrenor.muthootandroidapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.signInScreen.viewModel.SignInViewModel;

/**
 * Binds the sign-in layout to a SignInViewModel. viewModel.mobile is bound both ways to the
 * identifier field, viewModel.toastMessage goes to the signInToastMessage adapter, and the guest
 * and OTP sign-in links call viewModel.viewClicked. Every other view is only mapped by id.
 */
public class ActivitySignInBindingImpl extends ActivitySignInBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // editEmailID (1) and tvGuestSignIn (2) are found through their binding tags. The views
        // below are looked up by id, in layout order after them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textViewSignin, 3);
        sViewsWithIds.put(R.id.emailIDView, 4);
        sViewsWithIds.put(R.id.tvLabelEmailId, 5);
        sViewsWithIds.put(R.id.pinview, 6);
        sViewsWithIds.put(R.id.tvLabelpin, 7);
        sViewsWithIds.put(R.id.editpin, 8);
        sViewsWithIds.put(R.id.textValidation, 9);
        sViewsWithIds.put(R.id.textViewSigninBtn, 10);
        sViewsWithIds.put(R.id.textForgotPassword, 11);
        sViewsWithIds.put(R.id.txtDonthaveanaccount, 12);
        sViewsWithIds.put(R.id.textViewRegisterBtn, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView14;
    // listeners
    private OnClickListenerImpl mViewModelViewClickedAndroidViewViewOnClickListener;

    public ActivitySignInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root LinearLayout at 0, the two tagged views at 1 and 2, the eleven ids
        // above, and the OTP sign-in link tagged at 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivitySignInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Slot 0 is the viewModel, matching
        // updateRegistration(0, ...) and case 0 in onFieldChange. The argument order follows the
        // superclass constructor, not the bindings indexes.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags mapBindings used to locate each view, so they do not stay on the views.
        this.editEmailID.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.tvGuestSignIn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. Every field mask in executeBindings includes it,
                // and the text watcher is attached only when it is set.
                mDirtyFlags = 0x8L;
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

    /**
     * Returns false for any id other than 17, the viewModel, so the caller can tell the variable
     * does not belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // viewModel
            if (17 == variableId) {
                setViewModel((SignInViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable SignInViewModel ViewModel) {
        // Moves the observer from the previous viewModel to this one under local field 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every field mask, so a new viewModel re-reads all values and
            // rebinds the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SignInViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id from the viewModel to its dirty bit. Unknown ids return false and cause
     * no rebind. fieldId 0 means the whole object changed, which sets the same bit as a new
     * viewModel.
     */
    private boolean onChangeViewModel(SignInViewModel ViewModel, int fieldId) {
        // whole viewModel
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // mobile
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // toastMessage
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMobile = null;
        java.lang.String viewModelToastMessage = null;
        java.lang.String viewModelToastMessageJavaLangObjectNullJavaLangStringViewModelToastMessage = null;
        SignInViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelViewClickedAndroidViewViewOnClickListener = null;

        // 0xf covers all four bits, 0x1 through 0x8.
        if ((dirtyFlags & 0xfL) != 0) {
            // Each mask is the field's own bit plus 0x1 and 0x8: mobile is 0x2 | 0x1 | 0x8 = 0xb.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mobile
                        viewModelMobile = viewModel.getMobile();
                    }
            }
            if ((dirtyFlags & 0x9L) != 0) {

                    if (viewModel != null) {
                        // reuse the cached click listener, bound to the current viewModel
                        if (mViewModelViewClickedAndroidViewViewOnClickListener == null) {
                            mViewModelViewClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        viewModelViewClickedAndroidViewViewOnClickListener = mViewModelViewClickedAndroidViewViewOnClickListener.setValue(viewModel);
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toastMessage
                        viewModelToastMessage = viewModel.getToastMessage();
                    }
                    // viewModel.toastMessage ?? "": with no viewModel the adapter gets the empty
                    // message, which it skips, instead of null, which it would dereference.
                    viewModelToastMessageJavaLangObjectNullJavaLangStringViewModelToastMessage = ((viewModelToastMessage) != (null)) ? (viewModelToastMessage) : ("");
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editEmailID, viewModelMobile);
        }
        // The watcher is attached once, on the full refresh. It reads mViewModel at the time of
        // the edit, so replacing the viewModel does not reattach it.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editEmailID, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editEmailIDandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // A null listener removes the previous one.
            this.tvGuestSignIn.setOnClickListener(viewModelViewClickedAndroidViewViewOnClickListener);
            this.mboundView14.setOnClickListener(viewModelViewClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.calrenor.muthootandroidapp.signInScreen.view.SignInActivityKt.showMessage(this.tvGuestSignIn, viewModelToastMessageJavaLangObjectNullJavaLangStringViewModelToastMessage);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        private SignInViewModel value;
        /**
         * Returns null for a null viewModel, so the caller installs no listener and onClick never
         * runs without a value.
         */
        public OnClickListenerImpl setValue(SignInViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewClicked(arg0);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editEmailIDandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes the edited text back into viewModel.mobile. With no viewModel the edit is
        // dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.mobile
            //         is viewModel.setMobile((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editEmailID);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setMobile(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag bits
    private long mDirtyFlags = 0xffffffffffffffffL;
}

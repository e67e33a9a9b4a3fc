package com.calrenor.muthootandroidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.userprofilescreen.viewmodel.UserProfileViewModel;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed view holder for R.layout.activity_user_profile, with the one layout variable viewmodel.
 * The views are assigned once in the constructor; the implementation keeps the variable in
 * mViewmodel.
 */
public abstract class ActivityUserProfileBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSignUp;
    @NonNull
    public final TextInputEditText editTextBankAc;
    @NonNull
    public final TextInputEditText editTextBankName;
    @NonNull
    public final TextInputEditText editTextBranchName;
    @NonNull
    public final TextInputEditText editTextEmail;
    @NonNull
    public final TextInputEditText editTextMobile;
    @NonNull
    public final TextInputEditText editTextPanCard;
    @NonNull
    public final TextInputEditText editTextUserName;
    @NonNull
    public final TextInputEditText editTextifscCode;
    @NonNull
    public final FrameLayout navigationBar;

    @Bindable
    protected UserProfileViewModel mViewmodel;

    /**
     * _localFieldCount is the number of observed fields. The implementation passes 1: the
     * viewmodel is observed for its property changes.
     */
    protected ActivityUserProfileBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Button btnSignUp, TextInputEditText editTextBankAc,
        TextInputEditText editTextBankName, TextInputEditText editTextBranchName,
        TextInputEditText editTextEmail, TextInputEditText editTextMobile,
        TextInputEditText editTextPanCard, TextInputEditText editTextUserName,
        TextInputEditText editTextifscCode, FrameLayout navigationBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSignUp = btnSignUp;
        this.editTextBankAc = editTextBankAc;
        this.editTextBankName = editTextBankName;
        this.editTextBranchName = editTextBranchName;
        this.editTextEmail = editTextEmail;
        this.editTextMobile = editTextMobile;
        this.editTextPanCard = editTextPanCard;
        this.editTextUserName = editTextUserName;
        this.editTextifscCode = editTextifscCode;
        this.navigationBar = navigationBar;
    }

    /**
     * Observes the new viewmodel, marks every expression that reads it dirty and asks for a
     * rebind. Null clears the fields on the next pass.
     */
    public abstract void setViewmodel(@Nullable UserProfileViewModel viewmodel);

    @Nullable
    public UserProfileViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Uses the default binding component. attachToRoot follows LayoutInflater: when true, the view
     * is added to root.
     */
    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityUserProfileBinding>inflateInternal(inflater, R.layout.activity_user_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the new view is not attached to anything.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityUserProfileBinding>inflateInternal(inflater, R.layout.activity_user_profile, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated activity_user_profile, because the binding is
     * looked up for that layout id.
     */
    @NonNull
    public static ActivityUserProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityUserProfileBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityUserProfileBinding)bind(bindingComponent, view, R.layout.activity_user_profile);
    }
}

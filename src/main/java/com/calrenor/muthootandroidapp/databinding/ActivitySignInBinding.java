/*
 * Gives the sign-in screen one typed handle on its layout. The static inflate and bind factories
 * build the concrete implementation, whose constructor fills the final view fields, and
 * setViewModel then feeds a SignInViewModel into the layout's expressions. Each overload without a
 * binding component passes DataBindingUtil's default component to its deprecated counterpart, so
 * both paths end in the same ViewDataBinding call for the same layout id. A caller inflates or
 * binds first and then sets the view model; until then getViewModel returns null.
 */
package com.calrenor.muthootandroidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.signInScreen.viewModel.SignInViewModel;

/**
 * Typed view holder for R.layout.activity_sign_in, with the one layout variable viewModel. The
 * views are assigned once in the constructor; the implementation keeps the variable in
 * mViewModel.
 */
public abstract class ActivitySignInBinding extends ViewDataBinding {
    /**
     * These fields match the constructor's parameters in order, and the implementation fills them
     * by position from its bindings array. Adding or reordering a view means changing the fields,
     * the parameters and the implementation's argument list together.
     */
    @NonNull
    public final EditText editEmailID;
    @NonNull
    public final EditText editpin;
    @NonNull
    public final LinearLayout emailIDView;
    @NonNull
    public final LinearLayout pinview;
    @NonNull
    public final TextView textForgotPassword;
    @NonNull
    public final TextView textValidation;
    @NonNull
    public final TextView textViewRegisterBtn;
    @NonNull
    public final TextView textViewSignin;
    @NonNull
    public final TextView textViewSigninBtn;
    @NonNull
    public final TextView tvGuestSignIn;
    @NonNull
    public final TextView tvLabelEmailId;
    @NonNull
    public final TextView tvLabelpin;
    @NonNull
    public final TextView txtDonthaveanaccount;

    /**
     * Only the implementation's setViewModel writes this field. That setter also notifies property
     * id 17, so outer bindings that read viewModel refresh.
     */
    @Bindable
    protected SignInViewModel mViewModel;

    /**
     * _localFieldCount is the number of observed fields. The implementation passes 1: the
     * viewModel is observed for its property changes.
     */
    protected ActivitySignInBinding(Object _bindingComponent, View _root,
        int _localFieldCount, EditText editEmailID, EditText editpin, LinearLayout emailIDView,
        LinearLayout pinview, TextView textForgotPassword, TextView textValidation,
        TextView textViewRegisterBtn, TextView textViewSignin, TextView textViewSigninBtn,
        TextView tvGuestSignIn, TextView tvLabelEmailId, TextView tvLabelpin,
        TextView txtDonthaveanaccount) {
        // The assignments below rely on the parameter order. Swapping two arguments of the same
        // type, such as two of the TextViews, still compiles but binds each field to the wrong
        // view.
        super(_bindingComponent, _root, _localFieldCount);
        this.editEmailID = editEmailID;
        this.editpin = editpin;
        this.emailIDView = emailIDView;
        this.pinview = pinview;
        this.textForgotPassword = textForgotPassword;
        this.textValidation = textValidation;
        this.textViewRegisterBtn = textViewRegisterBtn;
        this.textViewSignin = textViewSignin;
        this.textViewSigninBtn = textViewSigninBtn;
        this.tvGuestSignIn = tvGuestSignIn;
        this.tvLabelEmailId = tvLabelEmailId;
        this.tvLabelpin = tvLabelpin;
        this.txtDonthaveanaccount = txtDonthaveanaccount;
    }

    /**
     * Observes the new viewModel, marks every expression that reads it dirty and asks for a
     * rebind.
     */
    public abstract void setViewModel(@Nullable SignInViewModel viewModel);

    @Nullable
    public SignInViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
        // For example, inflate(inflater, parent, false) becomes inflate(inflater, parent, false,
        // defaultComponent), which then inflates R.layout.activity_sign_in through
        // inflateInternal.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout params, and the caller must add
        // getRoot() to a parent itself.
        return ViewDataBinding.<ActivitySignInBinding>inflateInternal(inflater, R.layout.activity_sign_in, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
        // No parent is passed, so the root view gets no layout params from a container, as fits an
        // activity's content view.
        return ViewDataBinding.<ActivitySignInBinding>inflateInternal(inflater, R.layout.activity_sign_in, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated activity_sign_in, because the binding is looked up
     * for that layout id.
     */
    @NonNull
    public static ActivitySignInBinding bind(@NonNull View view) {
        // Fails with a class cast or lookup error rather than returning a usable binding if the
        // view came from another layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySignInBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivitySignInBinding)bind(bindingComponent, view, R.layout.activity_sign_in);
    }
}

/*
 * Declares the views of the fragment_forgotpin_otp layout as public final fields and provides
 * static inflate and bind entry points that build a binding for that layout. Each inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.fragment_forgotpin_otp, and each bind
 * overload ends in the library's bind, so the concrete class returned comes from the binding
 * mapper for that layout. A subclass that has already located each view sets the fields once in
 * the constructor.
 */
package com.calrenor.muthootandroidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.R;

/**
 * Holds only view references, with no variables declared, so callers use it as a typed lookup of
 * the layout's views.
 */
public abstract class FragmentForgotpinOtpBinding extends ViewDataBinding {
    @NonNull
    public final TextView buttonVerify;
    @NonNull
    public final TextView captionTextView;
    @NonNull
    public final LinearLayout childLinearLayout;
    @NonNull
    public final ImageView imageViewLogo;
    @NonNull
    public final FrameLayout navigationBar;
    @NonNull
    public final EditText otp1EditTextView;
    @NonNull
    public final EditText otp2EditTextView;
    @NonNull
    public final EditText otp3EditTextView;
    @NonNull
    public final EditText otp4EditTextView;
    @NonNull
    public final TextView resendOtpTextView;
    @NonNull
    public final TextView textDisplayMobile;
    @NonNull
    public final TextView textViewTimer;
    @NonNull
    public final TextView textlabelVerifyEmailID;
    /**
     * _localFieldCount is passed straight to ViewDataBinding. The subclass passes the views in
     * this parameter order, so any reordering must be made on both sides.
     */
    protected FragmentForgotpinOtpBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView buttonVerify, TextView captionTextView,
        LinearLayout childLinearLayout, ImageView imageViewLogo, FrameLayout navigationBar,
        EditText otp1EditTextView, EditText otp2EditTextView, EditText otp3EditTextView,
        EditText otp4EditTextView, TextView resendOtpTextView, TextView textDisplayMobile,
        TextView textViewTimer, TextView textlabelVerifyEmailID) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonVerify = buttonVerify;
        this.captionTextView = captionTextView;
        this.childLinearLayout = childLinearLayout;
        this.imageViewLogo = imageViewLogo;
        this.navigationBar = navigationBar;
        this.otp1EditTextView = otp1EditTextView;
        this.otp2EditTextView = otp2EditTextView;
        this.otp3EditTextView = otp3EditTextView;
        this.otp4EditTextView = otp4EditTextView;
        this.resendOtpTextView = resendOtpTextView;
        this.textDisplayMobile = textDisplayMobile;
        this.textViewTimer = textViewTimer;
        this.textlabelVerifyEmailID = textlabelVerifyEmailID;
    }

    @NonNull
    public static FragmentForgotpinOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to whatever default component DataBindingUtil currently holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentForgotpinOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated layout is added to root; root can supply layout
        // params either way.
        return ViewDataBinding.<FragmentForgotpinOtpBinding>inflateInternal(inflater, R.layout.fragment_forgotpin_otp, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentForgotpinOtpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentForgotpinOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the root view gets no layout params
        // from a container.
        return ViewDataBinding.<FragmentForgotpinOtpBinding>inflateInternal(inflater, R.layout.fragment_forgotpin_otp, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentForgotpinOtpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentForgotpinOtpBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view tree already inflated from fragment_forgotpin_otp and casts the result to
        // this type.
        return (FragmentForgotpinOtpBinding)bind(bindingComponent, view, R.layout.fragment_forgotpin_otp);
    }
}

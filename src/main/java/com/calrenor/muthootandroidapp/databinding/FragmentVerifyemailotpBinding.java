/*
 * Gives typed access to the verify-email OTP layout's views. Every static inflate or bind overload
 * ends in a ViewDataBinding call with R.layout.fragment_verifyemailotp; the library resolves that
 * id to this layout's implementation class, whose constructor hands the found views to the
 * protected constructor here. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and otherwise behave the same.
 */
package com.calrenor.muthootandroidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.R;

/**
 * Typed view holder for R.layout.fragment_verifyemailotp. The layout declares no variables, so the
 * binding exposes only views, each assigned once in the constructor.
 */
public abstract class FragmentVerifyemailotpBinding extends ViewDataBinding {
    /**
     * Typed as TextView, not Button: a Button in the layout still fits because it extends
     * TextView, but any other view type breaks the implementation's cast.
     */
    @NonNull
    public final TextView buttonVerify;
    @NonNull
    public final TextView captionTextView;
    @NonNull
    public final FrameLayout navigationBar;
    /**
     * The four OTP inputs are separate fields, and nothing in this class links them, so moving
     * focus between them or joining their text falls to the caller.
     */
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
    public final TextView textViewTimer;
    @NonNull
    public final TextView textlabelVerifyEmailID;
    /**
     * The implementation passes 0 for _localFieldCount because there is nothing to observe. The
     * view arguments must follow its slot order, for example buttonVerify from slot 10 and
     * navigationBar from slot 1.
     */
    protected FragmentVerifyemailotpBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView buttonVerify, TextView captionTextView,
        FrameLayout navigationBar, EditText otp1EditTextView, EditText otp2EditTextView,
        EditText otp3EditTextView, EditText otp4EditTextView, TextView resendOtpTextView,
        TextView textViewTimer, TextView textlabelVerifyEmailID) {
        // The super call sets up the root, the component and one observer slot per local field
        // before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonVerify = buttonVerify;
        this.captionTextView = captionTextView;
        this.navigationBar = navigationBar;
        this.otp1EditTextView = otp1EditTextView;
        this.otp2EditTextView = otp2EditTextView;
        this.otp3EditTextView = otp3EditTextView;
        this.otp4EditTextView = otp4EditTextView;
        this.resendOtpTextView = resendOtpTextView;
        this.textViewTimer = textViewTimer;
        this.textlabelVerifyEmailID = textlabelVerifyEmailID;
    }

    /**
     * With attachToRoot false, root still supplies layout params for the inflated view but does
     * not receive it as a child.
     */
    @NonNull
    public static FragmentVerifyemailotpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentVerifyemailotpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and binds its root in one step, returning the
        // implementation typed as this class.
        return ViewDataBinding.<FragmentVerifyemailotpBinding>inflateInternal(inflater, R.layout.fragment_verifyemailotp, root, attachToRoot, bindingComponent);
    }

    /**
     * With no parent, the root's layout_ attributes have nothing to resolve against until the view
     * is added to a container.
     */
    @NonNull
    public static FragmentVerifyemailotpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentVerifyemailotpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentVerifyemailotpBinding>inflateInternal(inflater, R.layout.fragment_verifyemailotp, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated fragment_verifyemailotp, because the binding is
     * looked up for that layout id.
     */
    @NonNull
    public static FragmentVerifyemailotpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentVerifyemailotpBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when the view was inflated from this layout id, because that id
        // selects this layout's implementation.
        return (FragmentVerifyemailotpBinding)bind(bindingComponent, view, R.layout.fragment_verifyemailotp);
    }
}

/*
 * Maps a layout resource id and the root view's tag to the binding class for that layout, and maps
 * BR ids and layout tags back to names and ids. Each layout id first goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local number, and the switch then checks that the view's
 * tag matches the expected "layout/<name>_0" form before it builds the binding. Ids this module
 * does not know come back as null, and collectDependencies returns the mapper from the base
 * adapters library.
 */
package com.calrenor.muthootandroidapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calrenor.muthootandroidapp.databinding.ActivitySignInBindingImpl;
import com.calrenor.muthootandroidapp.databinding.ActivityUserProfileBindingImpl;
import com.calrenor.muthootandroidapp.databinding.FragmentForgotpinOtpBindingImpl;
import com.calrenor.muthootandroidapp.databinding.FragmentVerifyemailotpBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stands for
   * "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYSIGNIN = 1;

  private static final int LAYOUT_ACTIVITYUSERPROFILE = 2;

  private static final int LAYOUT_FRAGMENTFORGOTPINOTP = 3;

  private static final int LAYOUT_FRAGMENTVERIFYEMAILOTP = 4;

  /**
   * Sized for the four layouts put into it in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_in, LAYOUT_ACTIVITYSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_profile, LAYOUT_ACTIVITYUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forgotpin_otp, LAYOUT_FRAGMENTFORGOTPINOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verifyemailotp, LAYOUT_FRAGMENTVERIFYEMAILOTP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, a layout id not registered above looks up to 0, skips the switch and falls
    // through to return null.
    if(localizedLayoutId > 0) {
      // The tag identifies which layout variant inflated the view, so a view without one cannot be
      // matched and fails fast.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSIGNIN: {
          // Only the "_0" tag is accepted, so any other tag on an activity_sign_in view throws.
          if ("layout/activity_sign_in_0".equals(tag)) {
            return new ActivitySignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERPROFILE: {
          if ("layout/activity_user_profile_0".equals(tag)) {
            return new ActivityUserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGOTPINOTP: {
          if ("layout/fragment_forgotpin_otp_0".equals(tag)) {
            return new FragmentForgotpinOtpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forgotpin_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFYEMAILOTP: {
          if ("layout/fragment_verifyemailotp_0".equals(tag)) {
            return new FragmentVerifyemailotpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verifyemailotp is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so once the tag check passes, every registered layout still returns
      // null from this overload.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value that means "unknown tag", instead of failing the
    // HashMap lookup.
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder: for example, "layout/activity_sign_in_0" gives
    // R.layout.activity_sign_in.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so callers get null for ids outside 0
    // to 18.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Registers the base adapters library's mapper so that BR ids defined there can also be
    // resolved.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class whose table is filled only on first use, from the BR constants 0 to 18 in
   * order.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 19 matches the number of BR constants, _all included.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bankAc");
      sKeys.put(2, "bankName");
      sKeys.put(3, "branchName");
      sKeys.put(4, "city");
      sKeys.put(5, "form60Image");
      sKeys.put(6, "fullName");
      sKeys.put(7, "ifscCode");
      sKeys.put(8, "mobile");
      sKeys.put(9, "pANCardImage");
      sKeys.put(10, "pANCardNo");
      sKeys.put(11, "panCard");
      sKeys.put(12, "pincode");
      sKeys.put(13, "state");
      sKeys.put(14, "toastMessage");
      sKeys.put(15, "userEmail");
      sKeys.put(16, "userName");
      sKeys.put(17, "viewModel");
      sKeys.put(18, "viewmodel");
    }
  }

  /**
   * Maps each accepted root tag to its layout resource id. The keys must match the strings checked
   * in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_sign_in_0", R.layout.activity_sign_in);
      sKeys.put("layout/activity_user_profile_0", R.layout.activity_user_profile);
      sKeys.put("layout/fragment_forgotpin_otp_0", R.layout.fragment_forgotpin_otp);
      sKeys.put("layout/fragment_verifyemailotp_0", R.layout.fragment_verifyemailotp);
    }
  }
}

/*
 * Assigns a fixed int id to each bindable property name, counting up from _all at 0.
 * DataBinderMapperImpl.InnerBrLookup maps the same numbers back to these names, so both tables
 * must change together.
 */
package com.calrenor.muthootandroidapp;

/**
 * DataBinding-ready BR class. Use this class to provide BR constants to compiled
 * Observable classes.
 */
public class BR {
  /**
   * The default BR constants.
   */
  public static final int _all = 0;

  public static final int bankAc = 1;

  public static final int bankName = 2;

  public static final int branchName = 3;

  public static final int city = 4;

  public static final int form60Image = 5;

  public static final int fullName = 6;

  public static final int ifscCode = 7;

  public static final int mobile = 8;

  public static final int pANCardImage = 9;

  public static final int pANCardNo = 10;

  public static final int panCard = 11;

  public static final int pincode = 12;

  public static final int state = 13;

  public static final int toastMessage = 14;

  public static final int userEmail = 15;

  public static final int userName = 16;

  public static final int viewModel = 17;

  /**
   * Distinct from viewModel at 17, because ids are keyed by the exact, case-sensitive property
   * name.
   */
  public static final int viewmodel = 18;
}

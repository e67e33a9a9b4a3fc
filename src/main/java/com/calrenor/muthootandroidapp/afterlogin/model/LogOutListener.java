/*
 * Single-method callback that a listener implements to react when the user session is logged out.
 */
package com.calrenor.muthootandroidapp.afterlogin.model;

public interface LogOutListener {
  void onSessionLogout();
}

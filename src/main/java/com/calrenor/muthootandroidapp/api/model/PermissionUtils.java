/*
 * Wraps Android runtime permission prompts behind one shared instance. Each request method fills
 * in a deny message, the permission, a request code and four string resource ids. When the user
 * has not chosen never ask again, it goes through requestPermission, which either asks the system
 * directly or first shows a rationale dialog. Otherwise it shows a dialog that hands off to
 * SettingListener so settings can be opened. Dialogs are built from the stored context, which
 * starts as the application context and is replaced by the Activity passed to the latest request.
 * Button choices go to DialogButtonListener, and a negative choice also shows the deny text in a
 * Snackbar.
 */
package com.calrenor.muthootandroidapp.api.model;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.api.controller.Application;
import com.google.android.material.snackbar.Snackbar;

import java.util.LinkedHashMap;

public class PermissionUtils {

    /**
     * Request codes passed to ActivityCompat.requestPermissions. The Activity gets the same code
     * back in its permission result callback, which is how it can tell which request finished.
     */
    public static final int REQUEST_IMEI = 110;
    public static final int REQUEST_LOCATION = 120;
    public static final int REQUEST_EXTERNAL_STORAGE = 130;
    public static final int REQUEST_CONTACT = 140;
    public static final int REQUEST_RECORD_AUDIO = 150;
    public static final int REQUEST_PHONE_CALL = 160;
    public static final int REQUEST_GALLERY_EXTERNAL_STORAGE = 170;
    public static final int REQUEST_DOCUMENT_EXTERNAL_STORAGE = 180;
    public static final int REQUEST_PHONE_CALENDAR = 190;
    public static final int REQUEST_PERMISSION_SETTING = 200;
    public static final int REQUEST_PHONE_CAMERA = 200;
    public static final int REQUEST_READ_CONTACT = 205;
    /**
     * Created on the first sharedInstance call and kept afterwards, so the context and listener
     * fields below are shared by every caller of the class.
     */
    private static PermissionUtils utils;
    /**
     * Key under which each request method stores the text shown in the Snackbar when the user
     * picks a negative button.
     */
    public static final String DENY_STRING = "denyString";
    /**
     * Used to build dialogs, read string resources and reach system services. The constructor sets
     * it to the application context, and requestPermission and
     * showNeverAskAgainPermissionRationale replace it with the Activity they receive.
     */
    private Context context;
    /**
     * Read only when the never-ask-again dialog's positive button is clicked, not when the dialog
     * is shown. That is why the request methods can set it after showing the dialog.
     */
    private SettingListener listener;
    /**
     * Told which button the user picked in either dialog; when it is null, clicks still dismiss
     * the dialog but nobody is notified.
     */
    private DialogButtonListener buttonListener;

    public DialogButtonListener getButtonListener() {
        return buttonListener;
    }

    public void setButtonListener(DialogButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public SettingListener getListener() {
        return listener;
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    /**
     * Private, so the only way to get an instance is sharedInstance.
     */
    private PermissionUtils() {
        this.context = Application.appContext;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PermissionUtils sharedInstance() {
        if (utils == null) {
            utils = new PermissionUtils();
        }
        return utils;
    }


    /**
     * Request Permission
     *
     * @param activity          Activity
     * @param permission        Permission String
     * @param requestPermission Permission integer
     * @param permArray         Permission string Array
     * @param stringIds         String Id[]
     * @param baseLayout        View to show the deny message on
     * @param userInfo          Message data, holds the deny message under DENY_STRING
     */
    public void requestPermission(final Activity activity, String permission, final int requestPermission, final String[] permArray, int[] stringIds, final View baseLayout, LinkedHashMap<String, String> userInfo) {
        // Dialogs built later use this stored context, so the rationale dialog is attached to the
        // calling Activity. The never-ask-again path sets it the same way.
        this.context = activity;
        // Under Android's rules, this is true when the user denied the permission before without
        // choosing never ask again. It is false on the very first request and after never ask
        // again, so both of those cases go straight to the system prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission)) {
            showPermissionRationale(activity, stringIds, requestPermission, permArray, baseLayout, userInfo);
        } else {
            ActivityCompat.requestPermissions(activity, permArray, requestPermission);
        }
    }

    /**
     * Reads stringIds[0] to stringIds[3] as title, message, positive and negative text ids, so the
     * array needs at least four entries. The positive button launches the system request with the
     * same code. The negative button shows the deny text and requests nothing.
     */
    private void showPermissionRationale(final Activity activity, int[] stringIds, final int requestPermission, final String[] permArray, final View baseLayout, final LinkedHashMap<String, String> userInfo) {
        showPermissionRationaleDialog(stringIds[0], stringIds[1], stringIds[2], stringIds[3]
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Launching the request only after the rationale is accepted means the
                        // result reaches the Activity's permission callback under
                        // requestPermission, exactly as in the direct path.
                        ActivityCompat.requestPermissions(activity, permArray, requestPermission);
                        if (buttonListener != null) {
                            buttonListener.didPositiveButtonSelected();
                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The text comes from the DENY_STRING entry that each request method puts
                        // into userInfo before calling.
                        Snackbar.make(baseLayout, (CharSequence) userInfo.get(DENY_STRING), Snackbar.LENGTH_SHORT)
                                .show();
                        if (buttonListener != null) {
                            buttonListener.didNegativeButtonSelected();
                        }
                    }
                });
    }


    /**
     * Builds and shows a two-button AlertDialog with titles looked up by resource id through the
     * stored context. It returns at once; the listeners run later on click. A direct caller relies
     * on the context last stored, which is the application context until a request method has
     * replaced it with an Activity.
     */
    public void showPermissionRationaleDialog(int titleId, int messageId, int positiveTitleId,
                                              int negativeTitleId, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(titleId));
        builder.setMessage(context.getResources().getString(messageId));
        builder.setPositiveButton(context.getResources().getString(positiveTitleId),
                posListener
        );
        builder.setNegativeButton(context.getResources().getString(negativeTitleId),
                negListener
        );
        builder.show();
    }

    /**
     * For when the caller already knows the user chose never ask again, so a system prompt would
     * not appear. The positive button hands control to SettingListener instead of asking for the
     * permission. The negative button behaves as in the rationale dialog.
     */
    public void showNeverAskAgainPermissionRationale(final Activity activity, int[] stringIds, final int requestPermission,
                                                     final String[] permArray, final View baseLayout, final LinkedHashMap<String, String> userInfo) {
        this.context = activity;
        showPermissionRationaleDialog(stringIds[0], stringIds[1], stringIds[2], stringIds[3]
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            // Opening the settings screen is left to the listener; with no
                            // listener set, the dialog just closes.
                            listener.openSettingActivity();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the positive path here, the negative path still notifies
                        // DialogButtonListener.
                        dialog.dismiss();
                        Snackbar.make(baseLayout, (CharSequence) userInfo.get(DENY_STRING), Snackbar.LENGTH_SHORT)
                                .show();
                        if (buttonListener != null) {
                            buttonListener.didNegativeButtonSelected();
                        }
                    }
                });
    }


    /**
     * Request Runtime IMEI Permission
     *
     * @param isNeverAskAgain Is Never Ask Again Permission Check
     * @param settingListener Setting Listener
     * @param view            View To Show Message
     * @param activity        Activity
     */
    public void requestIMEIPersmission(boolean isNeverAskAgain, SettingListener settingListener, View view, Activity activity) {
        // Deny text that appears in the Snackbar if the user declines either dialog.
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put(DENY_STRING, "You denied phone state access.");
        String[] permArray = {Manifest.permission.READ_PHONE_STATE};
        // The slots are title, message, positive and negative text ids, in that order. Both
        // branches below overwrite all four before the array is read.
        int[] stringIdArray = new int[]{1, 2, 3, 4};
        // false goes through requestPermission, which may show the rationale or the system prompt;
        // true shows the dialog that leads to settings.
        if (!isNeverAskAgain) {
            stringIdArray[0] = R.string.permission_phone_state_title;
            stringIdArray[1] = R.string.permission_phone_state_message;
            stringIdArray[2] = R.string.permission_phone_state_positive_btn;
            stringIdArray[3] = R.string.permission_phone_state_negative_btn;
            requestPermission(activity, Manifest.permission.READ_PHONE_STATE, REQUEST_IMEI,
                    permArray, stringIdArray, view, dataMap);
        } else {
            stringIdArray[0] = R.string.never_asked_permission_phone_state_title;
            stringIdArray[1] = R.string.never_asked_permission_phone_state_message;
            stringIdArray[2] = R.string.never_asked_permission_phone_state_positive_btn;
            stringIdArray[3] = R.string.never_asked_permission_phone_state_negative_btn;
            showNeverAskAgainPermissionRationale(activity, stringIdArray, REQUEST_IMEI, permArray, view, dataMap);
        }
        // Set after the dialog call, which is enough because the dialog reads the listener only
        // when its positive button is clicked.
        setListener(settingListener);
    }


    /**
     * Request App Storage Permission
     *
     * @param isNeverAskAgain Never Ask Agaian permission Check
     * @param settingListener Setting Button Listener
     * @param view            View
     * @param activity        Activity
     */
    public void requestStoragePermission(boolean isNeverAskAgain, SettingListener settingListener, View view, Activity activity) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put(DENY_STRING, "You denied to allow to write on external storage.");
        String[] permArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Same four-slot layout as in the phone state request; both branches fill every slot.
        int[] stringIdArray = new int[]{1, 2, 3, 4};
        if (!isNeverAskAgain) {
            stringIdArray[0] = R.string.permission_write_external_title;
            stringIdArray[1] = R.string.permission_write_external_message;
            stringIdArray[2] = R.string.permission_write_external_positive_btn;
            stringIdArray[3] = R.string.permission_write_external_negative_btn;
            // Shares the permission and strings with the gallery and document requests; only the
            // request code, REQUEST_EXTERNAL_STORAGE here, tells the callback which flow asked.
            requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE,
                    permArray, stringIdArray, view, dataMap);
        } else {
            stringIdArray[0] = R.string.never_asked_permission_write_external_title;
            stringIdArray[1] = R.string.never_asked_permission_write_external_message;
            stringIdArray[2] = R.string.never_asked_permission_write_external_positive_btn;
            stringIdArray[3] = R.string.never_asked_permission_write_external_negative_btn;
            showNeverAskAgainPermissionRationale(activity, stringIdArray, REQUEST_EXTERNAL_STORAGE, permArray, view, dataMap);
        }
        setListener(settingListener);
    }


    /**
     * Request Permission For Read Contact
     *
     * @param isNeverAskAgain Never Ask Agaian permission Check
     * @param settingListener Setting Button Listener
     * @param view            View
     * @param activity        Activity
     */
    public void requestReadContactPermission(boolean isNeverAskAgain, SettingListener settingListener, View view, Activity activity) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put(DENY_STRING, "You denied to allow to read the Contacts.");
        String[] permArray = {Manifest.permission.READ_CONTACTS};
        int[] stringIdArray = new int[]{1, 2, 3, 4};
        if (!isNeverAskAgain) {
            stringIdArray[0] = R.string.permission_read_contact_title;
            stringIdArray[1] = R.string.permission_read_conatct_message;
            stringIdArray[2] = R.string.permission_read_contact_positive_btn;
            stringIdArray[3] = R.string.permission_read_contact_negative_btn;
            // Uses REQUEST_READ_CONTACT (205) as its code, not REQUEST_CONTACT (140), so the
            // Activity callback must check for 205.
            requestPermission(activity, Manifest.permission.READ_CONTACTS, REQUEST_READ_CONTACT,
                    permArray, stringIdArray, view, dataMap);
        } else {
            stringIdArray[0] = R.string.never_asked_permission_read_contact_title;
            stringIdArray[1] = R.string.never_asked_permission_read_conatct_message;
            stringIdArray[2] = R.string.never_asked_permission_read_contact_positive_btn;
            stringIdArray[3] = R.string.never_asked_permission_read_contact_negative_btn;
            showNeverAskAgainPermissionRationale(activity, stringIdArray, REQUEST_READ_CONTACT, permArray, view, dataMap);
        }
        setListener(settingListener);
    }


    /**
     * Request App Storage Permission For Gallery
     *
     * @param isNeverAskAgain Never Ask Agaian permission Check
     * @param settingListener Setting Button Listener
     * @param view            View
     * @param activity        Activity
     */
    public void requestStorageGalleryPermission(boolean isNeverAskAgain, SettingListener settingListener, View view, Activity activity) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put(DENY_STRING, "You denied to allow to write on external storage.");
        String[] permArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] stringIdArray = new int[]{1, 2, 3, 4};
        if (!isNeverAskAgain) {
            stringIdArray[0] = R.string.permission_write_external_title;
            stringIdArray[1] = R.string.permission_write_external_message;
            stringIdArray[2] = R.string.permission_write_external_positive_btn;
            stringIdArray[3] = R.string.permission_write_external_negative_btn;
            // Same permission and texts as requestStoragePermission, but
            // REQUEST_GALLERY_EXTERNAL_STORAGE lets the result callback route to the gallery flow.
            requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_GALLERY_EXTERNAL_STORAGE,
                    permArray, stringIdArray, view, dataMap);
        } else {
            stringIdArray[0] = R.string.never_asked_permission_write_external_title;
            stringIdArray[1] = R.string.never_asked_permission_write_external_message;
            stringIdArray[2] = R.string.never_asked_permission_write_external_positive_btn;
            stringIdArray[3] = R.string.never_asked_permission_write_external_negative_btn;
            showNeverAskAgainPermissionRationale(activity, stringIdArray, REQUEST_GALLERY_EXTERNAL_STORAGE, permArray, view, dataMap);
        }
        setListener(settingListener);
    }


    /**
     * Request App Storage Permission For Documents
     *
     * @param isNeverAskAgain Never Ask Agaian permission Check
     * @param settingListener Setting Button Listener
     * @param view            View
     * @param activity        Activity
     */
    public void requestStorageDocumentPermission(boolean isNeverAskAgain, SettingListener settingListener, View view, Activity activity) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put(DENY_STRING, "You denied to allow to write on external storage.");
        String[] permArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] stringIdArray = new int[]{1, 2, 3, 4};
        if (!isNeverAskAgain) {
            stringIdArray[0] = R.string.permission_write_external_title;
            stringIdArray[1] = R.string.permission_write_external_message;
            stringIdArray[2] = R.string.permission_write_external_positive_btn;
            stringIdArray[3] = R.string.permission_write_external_negative_btn;
            // Same permission and texts again, with REQUEST_DOCUMENT_EXTERNAL_STORAGE as the code
            // for the document flow.
            requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_DOCUMENT_EXTERNAL_STORAGE,
                    permArray, stringIdArray, view, dataMap);
        } else {
            stringIdArray[0] = R.string.never_asked_permission_write_external_title;
            stringIdArray[1] = R.string.never_asked_permission_write_external_message;
            stringIdArray[2] = R.string.never_asked_permission_write_external_positive_btn;
            stringIdArray[3] = R.string.never_asked_permission_write_external_negative_btn;
            showNeverAskAgainPermissionRationale(activity, stringIdArray, REQUEST_DOCUMENT_EXTERNAL_STORAGE, permArray, view, dataMap);
        }
        setListener(settingListener);
    }


    /**
     * Request Camera Permission
     *
     * @param isNeverAskAgain Is Never Ask Again Permission
     * @param settingListener Setting Listener
     * @param view            View
     * @param activity        Activity
     */
    public void requestPhoneCameraPermission(boolean isNeverAskAgain, SettingListener settingListener, View view, Activity activity) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put(DENY_STRING, "You denied to allow to use Camera.");
        String[] permArray = {Manifest.permission.CAMERA};
        int[] stringIdArray = new int[]{1, 2, 3, 4};
        if (!isNeverAskAgain) {
            stringIdArray[0] = R.string.permission_camera_title;
            stringIdArray[1] = R.string.permission_camera_message;
            stringIdArray[2] = R.string.permission_camera_positive_btn;
            stringIdArray[3] = R.string.permission_camera_negative_btn;
            // The code passed here comes back in the Activity callback and is how a camera result
            // is recognised there.
            requestPermission(activity, Manifest.permission.CAMERA, REQUEST_PHONE_CAMERA,
                    permArray, stringIdArray, view, dataMap);
        } else {
            stringIdArray[0] = R.string.never_asked_permission_camera_title;
            stringIdArray[1] = R.string.never_asked_permission_camera_message;
            stringIdArray[2] = R.string.never_asked_permission_camera_positive_btn;
            stringIdArray[3] = R.string.never_asked_permission_camera_negative_btn;
            showNeverAskAgainPermissionRationale(activity, stringIdArray, REQUEST_PHONE_CAMERA, permArray, view, dataMap);
        }
        setListener(settingListener);
    }


    /**
     * Request Phone Call Permission
     *
     * @param neverAsk        Is Never Ask Again Permission
     * @param settingListener Setting Listener
     * @param view            View
     * @param activity        Activity
     */
    public void requestPhoneCallPermission(boolean neverAsk, SettingListener settingListener, View view, Activity activity) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put(DENY_STRING, "You denied to make phone call.");
        String[] permArray = {Manifest.permission.CALL_PHONE};
        int[] stringIdArray = new int[]{1, 2, 3, 4};
        // The flag is named neverAsk here but works like isNeverAskAgain in the other request
        // methods: false asks, true shows the settings dialog.
        if (!neverAsk) {
            stringIdArray[0] = R.string.permission_phone_call_title;
            stringIdArray[1] = R.string.permission_phone_call_message;
            stringIdArray[2] = R.string.permission_phone_call_positive_btn;
            stringIdArray[3] = R.string.permission_phone_call_negative_btn;
            requestPermission(activity, Manifest.permission.CALL_PHONE, REQUEST_PHONE_CALL,
                    permArray, stringIdArray, view, dataMap);
        } else {
            stringIdArray[0] = R.string.never_asked_permission_phone_call_title;
            stringIdArray[1] = R.string.never_asked_permission_phone_call_message;
            stringIdArray[2] = R.string.never_asked_permission_phone_call_positive_btn;
            stringIdArray[3] = R.string.never_asked_permission_phone_call_negative_btn;
            showNeverAskAgainPermissionRationale(activity, stringIdArray, REQUEST_PHONE_CALL, permArray, view, dataMap);
        }
        setListener(settingListener);
    }


    //region Utils

    /**
     * Check Location Settings is Enable Or Not
     *
     * @return Is Location Settings is enable
     */
    public boolean isLocationServiceEnabled() {
        boolean gpsEnabled, networkEnabled;
        // Uses the stored context, so it works whether that is still the application context or
        // the last Activity passed to a request.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Counts location as on if either provider is enabled. For example, GPS off with network
        // on gives true; only both off gives false.
        return gpsEnabled || networkEnabled;
    }

    /**
     * Checks whether the app may modify system settings
     *
     * @param context Context
     * @return true if writing system settings is allowed, always false below API 23
     */
    public boolean checkWritePermission(Context context) {
        boolean retVal = false;
        // Settings.System.canWrite exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(context);
            Log.d("Permission", "Can Write Settings: " + retVal);
        }
        return retVal;
    }


    /**
     * Shows the ringtone permission dialog and opens the write settings screen
     *
     * @param context Context
     */
    public void showRingtonePermissionDialog(final Context context) {
        AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
        alertadd.setCancelable(true);

        // The setCancelable(false) in this chain overrides the earlier true, so back presses and
        // outside taps do not close the dialog; only OK does.
        alertadd.setMessage("Please give the permission to change ringtone. \n Thanks ").setCancelable(
                false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // The package URI opens this app's own write-settings page rather than the
                        // general list. The user's choice is not reported back, so it has to be
                        // checked again with checkWritePermission.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
        alertadd.show();
    }


    /**
     * Implemented by callers to open the settings screen when the never-ask-again dialog's
     * positive button is clicked.
     */
    public interface SettingListener {
        void openSettingActivity();
    }

    /**
     * didPositiveButtonSelected fires only from the rationale dialog, after the system request has
     * been launched. didNegativeButtonSelected fires from both dialogs, after the Snackbar is
     * shown.
     */
    public interface DialogButtonListener {
        void didPositiveButtonSelected();

        void didNegativeButtonSelected();
    }


    //endregion
}

/*
 * Gathers static helpers used across the app: error-message lookup, keyboard control, intents for
 * mail, dialer, browser, camera, gallery and crop, date parsing and formatting built around one
 * server pattern, number and text formatting, permission checks, and bitmap downsampling and
 * saving. Most date helpers get a fresh SimpleDateFormat from getServerDateFormat. On a parse
 * failure they print the stack trace and return a fallback ("", "na", 0 or the input) instead of
 * throwing. The camera flow shares the static cameraUri: loadCamera creates it through
 * getCameraURI(), and getCameraResultPath reads it back, so the capture intent must be built
 * before the result path is read. Image file names draw on a counter stored through
 * PreferenceManager.
 */
package com.calrenor.muthootandroidapp.api.model;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.api.controller.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class NimapUtils {

    /**
     * Shared MediaStore row for camera captures. Only getCameraURI() assigns it, and only while it
     * is null, so every capture in the process writes to the same row and getCameraResultPath
     * reads that row.
     */
    public static Uri cameraUri;

    /**
     * Logs at error level whatever the message is, so these lines appear even when lower log
     * levels are filtered out.
     */
    public static void show(String tag,String message){
        Log.e(tag,message);
    }

    public static void showToast(String content,Context context){
        Toast.makeText(context, content, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Maps numeric validation codes to string resources read through Application.appContext. Codes
     * without a branch, such as 105, 107 or 109, fall through to the empty string, so an unknown
     * code gives "" rather than an exception.
     */
    public static String getErrorMessage(int errorCode){
        if(errorCode==100){
            return Application.appContext.getString(R.string.error_invalid_email);
        }else if(errorCode==101){
          return  Application.appContext.getString(R.string.error_empty_email);
        }else if(errorCode==103){
            return  Application.appContext.getString(R.string.error_empty_password);
        }else if(errorCode==102){
            return  Application.appContext.getString(R.string.error_invalid_password);
        }else if(errorCode==104){
            return  Application.appContext.getString(R.string.error_password);
        }else if(errorCode==111){
            return  Application.appContext.getString(R.string.error_empty_mobile);
        }else if(errorCode==112){
            return  Application.appContext.getString(R.string.error_less_than_10_mobile);
        }else if(errorCode==113){
            return  Application.appContext.getString(R.string.error_more_than_10_mobile);
        }else if(errorCode==106){
            return  Application.appContext.getString(R.string.error_empty_username);
        }else if(errorCode==110){
            return  Application.appContext.getString(R.string.error_empty_company);
        }else if(errorCode==108){
            return  Application.appContext.getString(R.string.error_empty_city);
        }else if(errorCode==114){
            return  Application.appContext.getString(R.string.error_empty_pancard);
        }else if(errorCode==115){
            return  Application.appContext.getString(R.string.error_branch_name);
        }else if(errorCode==116){
            return  Application.appContext.getString(R.string.error_bank_name);
        }else if(errorCode==117){
            return  Application.appContext.getString(R.string.error_bank_account);
        }else if(errorCode==118){
            return  Application.appContext.getString(R.string.error_ifsc_code);
        }else if(errorCode==119){
            return  Application.appContext.getString(R.string.error_invalid_mobile);
        }else if(errorCode==120){
            return  Application.appContext.getString(R.string.error_full_name);
        }else if(errorCode==121){
            return  Application.appContext.getString(R.string.error_message);
        }
        return "";

    }

    public static final String FORM_PDF_FILE_NAME = "formPdfFileName";

    public static void showKeyBoard(Context context,View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
        // hideKeyBoard.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyBoard(Context context,View view){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window; passing 0
        // applies neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    public static void loadZoomImageFragment(FragmentManager fragmentManager,String url){
    }

    public  static void sendMail(Activity activity,File file,String mailID)
    {
        // The attachment travels as a file: URI built from the given File. The intent carries a
        // single recipient and an empty subject, and it goes through a chooser so the user picks
        // the mail app.
        Uri path = Uri.fromFile(file);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailID});
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Resets only the "isVerified" flag; the session token and login flag are handled by
     * clearDataForSession.
     */
    public static void clearData(Context context){
        PreferenceManager.saveBooleanForKey(context,"isVerified",false);
    }

    /**
     * Resets the verification flag first and then the session token and login flag, so both groups
     * of stored values end up cleared together.
     */
    public static void clearDataForUnauthorizedUser(Context context){
        clearData(context);
        clearDataForSession(context);
    }


    /**
     * Ends the signed-in session: the token and the login flag.
     */
    public static void clearDataForSession(Context context){
        PreferenceManager.saveStringForKey(context,"userToken","");
        PreferenceManager.saveBooleanForKey(context,"login",false);
    }

    public static String getEmailDomain(String email){
        // Splits on every '@' and keeps only the piece after the first one, prefixed with '@'.
        // Text after a second '@' is dropped. Input without '@' throws
        // ArrayIndexOutOfBoundsException, and so does input ending in '@', because split drops
        // trailing empty strings.
        return "@"+email.split("@")[1];
    }

    public static void openEmail(Context mActivity) {

        try {

            // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps. When none is
            // installed, startActivity throws ActivityNotFoundException, which the catch turns
            // into a toast.
            Intent mEmailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            mEmailIntent.setData(Uri.parse("mailto:"));
            mEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            mActivity.startActivity(mEmailIntent);
        } catch (ActivityNotFoundException e) {

            Toast.makeText(mActivity, "There are no email client installed on your device.", Toast.LENGTH_SHORT).show();

        }
    }
    public static void openWhatsApp(Context context){


        String toNumber = ""; // mobile phone number without + sign or leading zeros, but with country code
        // Checks the hard-coded package first. If present, its conversation activity is launched
        // directly with a jid built from toNumber. Otherwise a toast is shown and the store's
        // details page for that package is opened, and any failure there is only logged.
        boolean isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp",context);
        if (isWhatsappInstalled) {
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(toNumber) + "@s.whatsapp.net");//phone number without "+" prefix
            context. startActivity(sendIntent);
        }
        else {
            try {

                Uri uri = Uri.parse("market://details?id=com.whatsapp");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                context.startActivity(goToMarket);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error Activity No Found",""+e);
            }

        }
    }

        /**
         * getPackageInfo throws NameNotFoundException when PackageManager does not know the
         * package, so reaching the next line means the package is visible as installed. The uri
         * parameter is a package name, not a URI.
         */
        public static  boolean whatsappInstalledOrNot(String uri,Context context) {
            PackageManager pm =context. getPackageManager();
            boolean app_installed = false;
            try {
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            }
            catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed ;
        }




    /**
     * Each call builds a new instance, so no SimpleDateFormat (a class that is not thread-safe) is
     * shared, and callers such as getCurrentDateInUTC can change its time zone without affecting
     * others. The pattern is month-day-year on a 12-hour clock with seconds and an AM/PM marker.
     */
    public static SimpleDateFormat getServerDateFormat(){
        return new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a", AppConstant.locale);
    }

    public static SimpleDateFormat getServerDateFormat(String pattern){
        return new SimpleDateFormat(pattern, AppConstant.locale);
    }

    /**
     * The input's trailing Z is matched as a literal, so the timestamp is read in the device's
     * default zone rather than UTC. The output keeps only a 12-hour hh:mm:ss with no AM/PM marker:
     * a time part of 14:05:09.000 yields 02:05:09. Unparseable input returns "".
     */
    public static String convertMongoDate(String dt)
    {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat sdf= new SimpleDateFormat("hh:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());

        String time = "";
        try {
            time = sdf.format(sdf1.parse(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

/**
 * Parses a 12-hour hh:mm:ss value, adds 330 minutes (5 h 30 min) and formats it back the same way.
 * For example, 01:00:00 becomes 06:30:00, while 08:00:00 becomes 13:30 and prints as 01:30:00
 * because hh is a 12-hour field. Parse failures return "".
 */
public static String converttimetoIST(String date) {
    String formattedTimeStr= "";
    try {
        SimpleDateFormat fmt= new SimpleDateFormat("hh:mm:ss");
        Date fomattedDate= fmt.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fomattedDate);

        calendar.add(Calendar.MINUTE, 330);
        formattedTimeStr = fmt.format(calendar.getTime());
    } catch (ParseException e) {
        e.printStackTrace();
    }

    return formattedTimeStr;

}


    /**
     * Parses with the default server pattern and reformats with newPattern. If either step throws,
     * the original string comes back unchanged rather than an empty one.
     */
    public static String getDateStringInNewFormat(String dateString,String newPattern){
        SimpleDateFormat dateFormat=getServerDateFormat();
        Date startDate= null;
        String newDateString="";
        try {
            startDate = dateFormat.parse(dateString);
            dateFormat=getServerDateFormat(newPattern);
            newDateString=dateFormat.format(startDate);
        } catch (Exception e) {
            e.printStackTrace();
            newDateString=dateString;
        }
        return newDateString;
    }

    /**
     * The two steps are caught separately. When parsing fails, startDate stays null, formatting
     * null then throws as well, and the result is "" instead of the input.
     */
    public static String getDateStringInNewFormat(String dateString,String pattern,String newPattern){
        SimpleDateFormat dateFormat=getServerDateFormat(pattern);
        Date startDate= null;
        String newDateString="";
        try {
            startDate = dateFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            dateFormat=getServerDateFormat(newPattern);
            newDateString=dateFormat.format(startDate);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return newDateString;
    }

    /**
     * Truncates the given instant to local midnight of its day in the default zone by zeroing
     * hour, minute, second and millisecond.
     */
    private static Calendar getCalendar(long startTime){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar;
    }

    public static String getDateString(Date date,String pattern){
        SimpleDateFormat dateFormat=getServerDateFormat(pattern);
        return dateFormat.format(date);
    }

    public static String getDateString(Date date){
        SimpleDateFormat dateFormat=getServerDateFormat();
        return dateFormat.format(date);
    }

    /**
     * Returns null when dateString does not match pattern, so callers must check before using the
     * Date.
     */
    public static Date getDate(String dateString,String pattern){
        Date date=null;
        SimpleDateFormat dateFormat=getServerDateFormat(pattern);
        try {
            date=dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date getDate(String dateString){
        Date date=null;
        SimpleDateFormat dateFormat=getServerDateFormat();
        try {
            date=dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Formats in UTC as an ISO-style date and time with no zone suffix and no milliseconds, so
     * anyone reading the string must already know it is UTC.
     */
    public static String getUTCTimeStampString(Date date){
        DateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                AppConstant.locale);
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
       return dateFormatUTC.format(date);
    }

    /**
     * Counts days inclusively. The millisecond difference is truncated toward zero to whole days
     * and 1 is added, so equal values give 1 and values exactly 48 hours apart give 3. An end more
     * than a day before the start gives 0 or less, and a parse failure is logged and returns 0.
     */
    public static long getDateDifference(String startDate, String endDate,String pattern){
        long days=0;
        SimpleDateFormat dateFormat=getServerDateFormat(pattern);
        Date startDateNew= null;
        Date endDateNew= null;
        try {
            startDateNew = dateFormat.parse(startDate);
            endDateNew = dateFormat.parse(endDate);
            long difference = endDateNew.getTime() - startDateNew.getTime();
            days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)+1;
        } catch (ParseException e) {
            e.printStackTrace();
            NimapUtils.show("AppConstant","error "+e);
        }

        return days;
    }
    /**
     * TextUtils.isEmpty covers both null and "", so null returns false before the pattern runs;
     * matches() requires the whole text to fit Patterns.EMAIL_ADDRESS.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Same parse-then-reformat as getDateStringInNewFormat, but any failure yields the marker "na"
     * instead of the input.
     */
    public static String getDateString(String dateString,String pattern,String newPattern){
        SimpleDateFormat dateFormat=getServerDateFormat(pattern);
        Date startDate= null;
        String newDateString="";
        try {
            startDate = dateFormat.parse(dateString);
            dateFormat=getServerDateFormat(newPattern);
            newDateString=dateFormat.format(startDate);
        } catch (Exception e) {
            e.printStackTrace();
            newDateString="na";
        }
        return newDateString;
    }
    public static String getDateString(String dateString,String newPattern){
        SimpleDateFormat dateFormat=getServerDateFormat();
        Date startDate= null;
        String newDateString="";
        try {
            startDate = dateFormat.parse(dateString);
            dateFormat=getServerDateFormat(newPattern);
            newDateString=dateFormat.format(startDate);
        } catch (Exception e) {
            e.printStackTrace();
            newDateString="na";
        }
        return newDateString;
    }

    /**
     * Writing year through minute back into the same Calendar leaves seconds and milliseconds as
     * they were read, so the formatted value is the current local time.
     */
    public static String getCurrentDateString(String pattern){

        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        calendar.set(year,month,day,hourOfDay,minute);
        return getServerDateFormat(pattern).format(calendar.getTime());
    }

    public static String getCurrentDateString(){

        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        calendar.set(year,month,day,hourOfDay,minute);
        return getServerDateFormat().format(calendar.getTime());
    }

    /**
     * The dayOfMonth argument is the output pattern, formatted in the default locale. Calendar is
     * lenient, so a day beyond the current month rolls into the next one, and 0 gives the last day
     * of the previous month.
     */
    public static String getDateOfDay(String dayOfMonth,int day){
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,day);
        SimpleDateFormat sdf = new SimpleDateFormat(dayOfMonth);
        return sdf.format(calendar.getTime());
    }

    /**
     * Adds months to now; a negative count goes back. Calendar.add clamps the day, so the 31st
     * plus one month lands on the last day of a 30-day month. As in getDateOfDay, the first
     * argument is the output pattern.
     */
    public static String getDateFromMonths(String dayOfMonth,int months){
        Calendar calendar=Calendar.getInstance();
        calendar.add(Calendar.MONTH,months);
        SimpleDateFormat sdf = new SimpleDateFormat(dayOfMonth);
        return sdf.format(calendar.getTime());
    }

    /**
     * Whole minutes between two server-format strings, truncated toward zero: 90 s gives "1" and
     * -90 s gives "-1". A parse failure returns "0".
     */
    public static String timeBetweenInMins(String startDate,String endDate){
        long min=0;
        SimpleDateFormat dateFormat=getServerDateFormat();
        Date startDateNew= null;
        Date endDateNew= null;
        try {
            startDateNew = dateFormat.parse(startDate);
            endDateNew = dateFormat.parse(endDate);
            long difference = endDateNew.getTime() - startDateNew.getTime();
            min = TimeUnit.MILLISECONDS.toMinutes(difference);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  String.valueOf(min);
    }
    public static String timeBetweenInMins(String startDate,String endDate,String pattern){
        long min=0;
        SimpleDateFormat dateFormat=getServerDateFormat(pattern);
        Date startDateNew= null;
        Date endDateNew= null;
        try {
            startDateNew = dateFormat.parse(startDate);
            endDateNew = dateFormat.parse(endDate);
            long difference = endDateNew.getTime() - startDateNew.getTime();
            min = TimeUnit.MILLISECONDS.toMinutes(difference);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  String.valueOf(min);
    }

    /**
     * The difference in whole seconds is cast to int, so spans beyond about 68 years overflow. An
     * end before the start gives a negative count, and a parse failure gives 0.
     */
    public static Integer timeBetweenInSecs(String startDate,String endDate){
        int sec=0;
        SimpleDateFormat dateFormat=getServerDateFormat();
        Date startDateNew= null;
        Date endDateNew= null;
        try {
            startDateNew = dateFormat.parse(startDate);
            endDateNew = dateFormat.parse(endDate);
            long difference = endDateNew.getTime() - startDateNew.getTime();
            sec =(int) TimeUnit.MILLISECONDS.toSeconds(difference);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sec;
    }
    public static Integer timeBetweenInSecs(String startDate,String endDate,String pattern){
        int sec=0;
        SimpleDateFormat dateFormat=getServerDateFormat(pattern);
        Date startDateNew= null;
        Date endDateNew= null;
        try {
            startDateNew = dateFormat.parse(startDate);
            endDateNew = dateFormat.parse(endDate);
            long difference = endDateNew.getTime() - startDateNew.getTime();
            sec =(int) TimeUnit.MILLISECONDS.toSeconds(difference);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sec;
    }


    /**
     * Chooses the output pattern by length: up to 10 characters is treated as date-only ("dd MMM
     * yyyy"), and anything longer as date and time. Both branches parse with the full server
     * pattern through getDateStringInNewFormat, so input that does not match it comes back
     * unchanged. Blank input returns a single space, and null throws.
     */
    public static String getReadableDateForm(String pickedDate) {
        String dateTimeInNewFormat=" ";
       if(!pickedDate.trim().isEmpty()){
           if(pickedDate.trim().length()<=10){
           dateTimeInNewFormat = getDateStringInNewFormat(pickedDate, "dd MMM yyyy");
        }else{
            dateTimeInNewFormat=getDateStringInNewFormat(pickedDate,"dd MMM yyyy hh:mm a");
        }}
       return dateTimeInNewFormat;

    }


    /**
     * Full weekday name in the device's default locale and zone.
     */
    public static String getCurrentWeekday() {
        return new SimpleDateFormat("EEEE").format(new Date());
    }

    /**
     * Uses the server pattern but the default locale rather than AppConstant.locale, so the AM/PM
     * marker must be written in the device's language. A parse failure returns 0.
     */
    public static long getServerDateTimeInMill(String pickedDate) {
        long timeInMillisecond=0;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a");
        try {
            Date mDate = sdf.parse(pickedDate);
            timeInMillisecond = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  timeInMillisecond;
    }

    /**
     * Same server pattern as getCurrentDate, but the fresh formatter is switched to UTC, so the
     * clock part differs from local time by the zone offset.
     */
    public static String getCurrentDateInUTC(){
        String utcDateString="";
        DateFormat dateFormatUTC = getServerDateFormat();
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currentDate=new Date();
        utcDateString=dateFormatUTC.format(currentDate);
        return utcDateString;
    }

    /**
     * getCurrentDate and getCurrentDateTime both format the current instant in local time with the
     * full server pattern, time included.
     */
    public static String getCurrentDate(){
        Calendar now = Calendar.getInstance();
        Date date = now.getTime();

        SimpleDateFormat dateFormat=getServerDateFormat();
        return  dateFormat.format(date);
    }

    public static String getCurrentDateTime(){
        Calendar now = Calendar.getInstance();
        Date date = now.getTime();

        SimpleDateFormat dateFormat=getServerDateFormat();
        return  dateFormat.format(date);
    }

    /**
     * Divides by 1000 and keeps two decimals with DecimalFormat's default HALF_EVEN rounding: 1500
     * gives "1.50K", and 500 gives ".50K" because the integer digits in "##.00" are optional.
     */
    public static String getStringFrom(int number){
        DecimalFormat formatter = new DecimalFormat("##.00");
        return formatter.format(number/1000f)+"K";
    }

    public static String getStringFrom(double number){
        DecimalFormat formatter = new DecimalFormat("##.00");
        return formatter.format(number/1000.0)+"K";
    }

    public static String getStringFrom(float number){
        DecimalFormat formatter = new DecimalFormat("##.00");
        return formatter.format(number/1000f)+"K";
    }

    /**
     * Returns "" when the package lookup fails; the returned versionName can itself be null if the
     * manifest declares none.
     */
    public static String getPackageVersionName(Context context){
        String versionName="";
        try {
            PackageInfo pInfo =context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName=pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Compares the package of the top activity in the first task from getRunningTasks(1). An empty
     * list makes get(0) throw.
     */
    public static boolean isForeground(String myPackage,Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > runningTaskInfo = manager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        return componentInfo.getPackageName().equals(myPackage);
    }

    /**
     * Returns the fully qualified class name of that same top activity.
     */
    public static String getActivityRunning(Context context){
        ActivityManager activityManager=(ActivityManager)context. getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        return componentInfo.getClassName();
    }

    /**
     * Produces HTML for a "Read More" label. Text longer than length is cut to its first length
     * characters plus "..." in black, followed by "Read More" in blue; shorter text is wrapped
     * whole. With length 5, "Hello world" gives "Hello..." and then the label.
     */
    public static String configureForReadMore(String text,int length){
        String finalString="";
        if(text.length()>length){
            String shortText=text.substring(0,length)+"...";
            finalString="<font color='#000000',font size ='1sp'>"+shortText+"</font>"+"<font color='#03A9F4',font size ='1sp'>"+"Read More"+"</font>";
        }else{
            finalString=" </font></b><font color='#000000',font size ='1sp'>"+text+"</font>";
        }
        return finalString;
    }

    /**
     * When readMore is false, the full text is shown even if it exceeds length, which lets a
     * caller switch between the collapsed and expanded views.
     */
    public static String configureForReadMore(boolean readMore,String text,int length){
        String finalString="";
        if(text.length()>length){
            if(readMore) {
                String shortText=text.substring(0,length)+"...";
                finalString="<font color='#000000',font size ='1sp'>"+shortText+"</font>"+"<font color='#03A9F4',font size ='1sp'>"+"Read More"+"</font>";
            }else{
                finalString=" </font></b><font color='#000000',font size ='1sp'>"+text+"</font>";
            }
        }else{
            finalString=" </font></b><font color='#000000',font size ='1sp'>"+text+"</font>";
        }
        return finalString;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so the null check has to
     * come before isConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Joins the ids with commas and no spaces: [3, 7, 9] gives "3,7,9". An empty list gives "",
     * and null throws.
     */
    public static String getCommaSeparatedIds(ArrayList<Integer> ids){

        StringBuilder values = new StringBuilder();

        if(!ids.isEmpty()){

            for(int i=0;i<ids.size();i++){

               values.append(ids.get(i));

                if(i!=ids.size()-1){
                    values.append(",");
                }


            }

        }
        return values.toString();
    }


    /**
     * Joins titles with commas and no separator after the last item; the single-item branch writes
     * the same text as the last-item branch. Two models titled A and B give "A,B".
     */
    public static String getCommaSeparated(ArrayList<NimapBaseModel> modelArrayList) {
        StringBuilder names = new StringBuilder("");

        for (int i = 0; i < modelArrayList.size(); i++) {

            NimapBaseModel model = modelArrayList.get(i);
            if (modelArrayList.size() == 1) {
                names.append(
                        (model.getTitle()));
            } else if (i == ((modelArrayList.size()) - 1)) {
                names.append(
                        (model.getTitle()));
            } else {
                names.append(
                        (model.getTitle())
                                + ",");
            }
        }

        return names.toString();
    }

    /**
     * Same joining, but each entry is written as title-subtitle: two models give "t1-s1,t2-s2". A
     * null title or subtitle prints as "null".
     */
    public static String getCommasSeparated(ArrayList<NimapBaseModel> modelArrayList) {
        StringBuilder names = new StringBuilder("");

        for (int i = 0; i < modelArrayList.size(); i++) {

            NimapBaseModel model = modelArrayList.get(i);
            if (modelArrayList.size() == 1) {
                names.append(
                        (model.getTitle()+"-"+model.getSubtitle()));
            } else if (i == ((modelArrayList.size()) - 1)) {
                names.append(
                        (model.getTitle()+"-"+model.getSubtitle()));
            } else {
                names.append(
                        (model.getTitle()+"-"+model.getSubtitle())
                                + ",");
            }
        }

        return names.toString();
    }


    /**
     * Logs the list size, then joins state ids with semicolons: ids 4 and 12 give "4;12".
     */
    public static String getSemicolonSeparated(ArrayList<NimapBaseModel> modelArrayList) {
        StringBuilder names = new StringBuilder("");
        show("Size",modelArrayList.size()+"");

        for (int i = 0; i < modelArrayList.size(); i++) {

            NimapBaseModel model = modelArrayList.get(i);

            if (i == ((modelArrayList.size()) - 1) || modelArrayList.size() == 1) {
                names.append(String.valueOf(
                        model.getStateid()));
            } else {
                names.append(String.valueOf(
                        model.getStateid())
                        + ";");
            }


        }

        return names.toString();
    }

    /**
     * Joins state ids with commas, giving "4,12" for the same ids; an empty list gives "".
     */
    public static String getCommaSeparated_selectedid(ArrayList<NimapBaseModel> modelArrayList) {
        StringBuilder names = new StringBuilder("");

        for (int i = 0; i < modelArrayList.size(); i++) {

            NimapBaseModel model = modelArrayList.get(i);
            if (i == ((modelArrayList.size()) - 1) || modelArrayList.size() == 1) {
                names.append(String.valueOf(
                        model.getStateid()));
            } else {
                names.append(String.valueOf(
                        model.getStateid())
                        + ",");
            }


        }

        return names.toString();
    }

    /**
     * Math.random() is always below 1, so the index stays within 0 to length-1. An empty resource
     * array returns "".
     */
    public static String getRandomHexColor(Context context) {
        String array[]= context.getResources().getStringArray(R.array.randomColorCode);

        if(array.length>0){
            return array[(int)(Math.random()*array.length)];
        }else{
            return "";
        }
    }
    /**
     * Empty or null input throws inside substring, and the catch turns that into "". Otherwise the
     * method returns the first character upper-cased in the default locale.
     */
    public static String getInitials(String value){
       String result="";
        try {
            result = value.substring(0, 1);
        }catch (Exception e){
        }

        return result.toUpperCase();
    }

    /**
     * parseDouble throws NumberFormatException on non-numeric text and NullPointerException on
     * null. DecimalFormat uses only the last grouping interval, so "##,##,###.##" groups by
     * threes: 1234567.891 gives "1,234,567.89", and 12.5 gives "12.5" because fraction digits are
     * optional.
     */
    public static String currencyFormatter(String input){

        Double amount=Double.parseDouble(input);

        DecimalFormat formatter = new DecimalFormat("##,##,###.##");
        return formatter.format(amount);
    }

    /**
     * True means the permission still has to be requested. This only applies on API 23 or later,
     * where permissions are granted at runtime, so below that level these checks return false. For
     * storage, the result is true only when neither write nor read access is granted.
     */
    public static Boolean checkStoragePermission(Context context ){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same rule for the camera: true means the runtime CAMERA permission is missing.
     */
    public static Boolean checkCameraPermission(Context context){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ;
    }

    /**
     * loadPhoneCall's ACTION_CALL needs this permission, so a true result means it must be
     * requested before that intent is started.
     */
    public static Boolean checkPhoneCallPermission(Context context){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ;
    }

    public static Boolean checkContactPermission(Context context){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ;
    }

    /**
     * Below API 11 only the legacy text ClipboardManager exists; newer levels store a plain-text
     * ClipData labelled "Copied Text".
     */
    public static void copytoClipboard(Context context, String text) {
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

  /*
Image Compression and Bitmap Stuff
   */

    public static Bitmap resizeBitMapImage1(String filePath,int targetWidth,int targetHeight){
        Bitmap bitmap=null;
        BitmapFactory.Options options;
        double scale;
        int maxSide=0;
        try {
            options = new BitmapFactory.Options();
            // This first decode only reads the header into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds=true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(filePath, options);
            maxSide=Math.max(options.outWidth,options.outHeight);
            scale=0.0;
            // Scaling follows the side whose size differs more from its target.
            Boolean scaleByHeight=Math.abs(options.outHeight-targetHeight)>=Math.abs(options.outWidth-targetWidth);
            if(options.outHeight*options.outWidth*2>=1638){
                // The sample size is the largest power of two not above the integer ratio. A
                // 4000×3000 image for a 400×300 target scales by width: 4000/400 = 10, floor(log2
                // 10) = 3, so 8. Images with outHeight*outWidth*2 below 1638 keep 0, which
                // BitmapFactory treats as 1, and a zero target throws in the integer division.
                scale=(int)Math.pow(2.0,Math.floor(Math.log(scaleByHeight?(double)(options.outHeight/targetHeight):options.outWidth/targetWidth)/Math.log(2.0)));
            }
            options.inJustDecodeBounds=false;
            options.inTempStorage=new byte[128];
        }catch (Exception e){
            // Any failure while reading the header or computing the scale returns null.
            return bitmap;
        }
        // retry decoding with a doubled sample size until it succeeds or exceeds the image size
        while (true){
            try {
                options.inSampleSize=(int)scale;
                bitmap=BitmapFactory.decodeFile(filePath, options);
                ByteArrayOutputStream bout=new ByteArrayOutputStream();
                // Compressing to WEBP into a throwaway buffer checks that the decoded bitmap is
                // usable. A null bitmap or any exception sends the loop to the retry below.
                bitmap.compress(Bitmap.CompressFormat.WEBP,100,bout);
                break;
            }catch (Exception e){
                // Doubles the sample size, starting from at least 2, and gives up with null once
                // it exceeds the larger image side.
                scale=Math.max(scale*2.0,2.0);
                if(scale>maxSide){
                    return null;
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads the "_data" column of the first row for cameraUri, so loadCamera or getCameraURI()
     * must have run first. A null cursor or an empty result gives null, and the cursor is closed
     * before returning.
     */
    public static String getCameraResultPath(){
        Context mContext=Application.appContext;
        String[] projection={"_data"};
        Cursor cursor=mContext.getContentResolver().query(cameraUri,projection,null,null,null);
        String result=null;
        if(cursor==null){
            return null;
        }
        if(cursor.moveToFirst()){
            result=cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        }
        cursor.close();
        return result;
    }

    /**
     * Resolves the picked URI to a path through FileOperation and calls remove on fileName before
     * copying to the path getFilePath gives for that name. It then decodes the copy with
     * BitmapOperation. An unresolved path returns null before any of those calls.
     */
    public static Bitmap saveImageURI(Uri uri,String fileName,Context context){

        FileOperation fileOperation=new FileOperation(context);
        BitmapOperation operation=new BitmapOperation(context);

        String selectedImagePath=fileOperation.getPath(uri);

        if(selectedImagePath!=null){
            fileOperation.remove(fileName);
            NimapUtils.show("NimapUtils","selectedImagePath "+selectedImagePath);
            NimapUtils.show("NimapUtils","fileName "+fileName);
            NimapUtils.show("NimapUtils","filePath "+fileOperation.getFilePath(fileName));
            fileOperation.copy(selectedImagePath,fileOperation.getFilePath(fileName));
            return operation.createBitmapFromFileAtPath(fileOperation.getFilePath(fileName));
        }else{
            return null;
        }
    }

    /**
     * Each call takes a new name, "formfileName" plus the next imageCounter value, so successive
     * picks get different names. The source file is first rewritten in place by saveBitmapToFile.
     * If the result is over 1024 KB the method returns null; otherwise it copies and decodes the
     * file and returns the name rather than the bitmap.
     */
    public static String saveImageURI(Uri uri,Context context){

        String fileName="formfileName"+imageCounter(context);

        FileOperation fileOperation=new FileOperation(context);
        BitmapOperation operation=new BitmapOperation(context);

        String selectedImagePath=fileOperation.getPath(uri);

        if(selectedImagePath!=null){
            fileOperation.remove(fileName);
            NimapUtils.show("NimapUtils","selectedImagePath "+selectedImagePath);
            NimapUtils.show("NimapUtils","fileName "+fileName);
            NimapUtils.show("NimapUtils","filePath "+fileOperation.getFilePath(fileName));

            File file=new File(selectedImagePath);
            File bitmapFile=saveBitmapToFile(file);
            long fileSizeInKB=new File(String.valueOf(bitmapFile)).length()/1024;
            long fileSizeInMB =(fileSizeInKB/1024);

            if(fileSizeInKB>1024){
                return null;
            }else{
                try {
                    fileOperation.copy(selectedImagePath,fileOperation.getFilePath(fileName));
                    Bitmap bitmap=operation.createBitmapFromFileAtPath(fileOperation.getFilePath(fileName));
                    return fileName;
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }

            }

        }else{
            return null;
        }
    }
    /**
     * Writes the bitmap as PNG to the root of external storage under fileNameToSave, replacing any
     * existing content. On an exception, the File reference built so far is returned as is,
     * possibly null or only partly written.
     */
    public static File bitmapToFile(Context context,Bitmap bitmap,
                                    String fileNameToSave) {

        File file = null;
        try {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + fileNameToSave);
            file.createNewFile();

//Convert bitmap to byte array

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
            byte[] bitmapdata = bos.toByteArray();

//write the bytes in file

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();


            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }

    /**
     * Decodes at a fixed sample size of 4 (4000×3000 becomes 1000×750) and round-trips through
     * JPEG at quality 80 to shrink the data. It then applies the EXIF rotation from getImageMatrix
     * with filtering. An unreadable path leaves bitmap null, and compress then throws
     * NullPointerException.
     */
    public static Bitmap compressBitmapFromFileAtPath(String path){

       final int inSampleSize=4;
       Bitmap bitmap=null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = inSampleSize;

        options.inJustDecodeBounds=false;

        bitmap= BitmapFactory.decodeFile(path, options);

                ByteArrayOutputStream bout =new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bout);
        byte[] compressByte=bout.toByteArray();
        Bitmap returnBitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(compressByte));
        returnBitmap=Bitmap.createBitmap(returnBitmap,0,0, returnBitmap.getWidth(), returnBitmap.getHeight(), getImageMatrix(path), true);

        return returnBitmap;
    }

    /**
     * The file is decoded at reduced size and rewritten in place as JPEG at quality 100, so the
     * caller's original content is replaced. Any exception returns null.
     */
    public static File saveBitmapToFile(File file){
        try {
            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE=75;

            // Find the correct scale value. It should be the power of 2.
            int scale=1;
            // Doubles the scale while halving still leaves both sides at least 75. For bounds of
            // 1200×900 it stops at 8, since 1200/8/2 = 75 but 900/8/2 = 56, so the decode comes
            // out at about 150×112.
            while(o.outWidth/scale/2>=REQUIRED_SIZE &&
                    o.outHeight/scale/2>=REQUIRED_SIZE) {
                scale*=2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = null;
            selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            // overwrite the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , outputStream);
            outputStream.close();

            return file;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Same "_data" lookup as getCameraResultPath, but for any content URI: null when the resolver
     * gives no cursor or no row.
     */
    public static String getRealPathFromURI(Uri contentURI,Context context) {
        String[] projection={"_data"};
        Cursor cursor = context.getContentResolver().query(contentURI, projection, null, null, null);
        String result=null;
        if (cursor == null) {
            return null;
        }
        if(cursor.moveToFirst()){
            result = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        }
        cursor.close();
        return result;
    }

    /**
     * Reads, increments and stores the counter in one call, so the first call returns 1 and each
     * later call returns one more than the previous.
     */
    public static Long imageCounter(Context context){
         Long count=0l;
        count=PreferenceManager.getLongForKey(context,"formImageCounter",0L)+1;
        PreferenceManager.saveLongForKey(context,"formImageCounter",count);

        return count;
    }

    /**
     * Returns the identity matrix when the orientation tag is missing or the file cannot be read;
     * otherwise it applies a rotation from BitmapOperation.exifToDegrees.
     */
    public static Matrix getImageMatrix(final String path) {
        final Matrix matrix = new Matrix();
        try {
            final ExifInterface exif = new ExifInterface(path);
            final int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (rotation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.postRotate(BitmapOperation.exifToDegrees(rotation));
            }
        } catch (IOException e) {
            e.printStackTrace();
            NimapUtils.show("BitmapOperation","Rotation e "+e);
        }
        return matrix;
    }

    /**
     * Inserts the bitmap into MediaStore images with the title "Title" and returns the URI of the
     * new entry, so each call adds a new gallery item.
     */
    public static Uri getImageUri(Bitmap image, Context context) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds the system crop intent. When the URI resolves to a path, the bitmap is decoded at the
     * ImageView's size and written back to that path. It is then turned by
     * BitmapOperation.getImageMatrix and inserted into MediaStore, and the crop uses that new URI.
     * The crop is square with output sized to the ImageView, so the view must be laid out. On any
     * exception a toast is shown and the intent, configured only up to the failing step, is still
     * returned.
     */
    public static Intent performCrop(Context context,Uri uri,ImageView imageView) {
        FileOperation fileOperation=new FileOperation(context);
        Intent cropIntent = null;
        try {
            //call the standard crop action intent (the user device may not support it)
            cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            String selectedImagePath = fileOperation.getSelectedPath(uri);
            if(selectedImagePath!=null){
               Bitmap bitmap=getBitmapFromUri(uri,context,imageView);
               fileOperation.writeImageToFilePath(
                        selectedImagePath,bitmap);
               Matrix rotation=BitmapOperation.getImageMatrix(selectedImagePath);
                uri=getImageUri(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true),context);
            }
            cropIntent.setDataAndType(uri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", true);
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", imageView.getWidth());
            cropIntent.putExtra("outputY", imageView.getHeight());
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE,"New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION,"From your device");
            // EXTRA_OUTPUT points at a new, empty MediaStore row for the cropped result, alongside
            // the return-data flag.
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        }
        //respond to users whose devices do not support the crop action
        catch (Exception anfe) {
            Toast toast = Toast
                    .makeText(context, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();
        }
      return cropIntent;
    }

    /**
     * Decodes with ImageDecoder on API 28 and later, otherwise from the resolver's stream. It then
     * takes an ImageView-sized region from the top-left corner and applies the EXIF rotation. The
     * view must be laid out and no larger than the decoded image, and a failed decode leaves
     * bitmap null, which makes createBitmap throw.
     */
    public static Bitmap getBitmapFromUri(Uri uri,Context context,ImageView imageView) {
        FileOperation fileOperation=new FileOperation(context);
        String selectedImagePath = fileOperation.getSelectedPath(uri);
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.getContentResolver(), uri));
            } else {
                InputStream is = context.getContentResolver().openInputStream(uri);
                if(is!=null) {
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
            }
        } catch (IOException e) {
            show("NimapUtils", "getBitmapFromUri ");
            e.printStackTrace();
        }
        Matrix matrix = getImageMatrix(selectedImagePath);
        return Bitmap.createBitmap(bitmap,0,0,imageView.getWidth(),imageView.getHeight(), matrix, true);
    }

    /**
     * Inserts a new MediaStore row on every call, unlike getCameraURI(), which keeps reusing
     * cameraUri.
     */
    public static Uri getCameraURI(Context context){
        Context mContext=Application.appContext;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE,"New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION,"From your Camera");

       return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }
    /**
     * Creates the shared capture row once; later calls leave the existing cameraUri in place.
     */
    public static void getCameraURI(){
        Context mContext=Application.appContext;
        if(cameraUri==null){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE,"New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION,"From your Camera");

        cameraUri= mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
        }
    }

    /**
     * The camera app writes the photo into cameraUri through EXTRA_OUTPUT, and getCameraResultPath
     * later reads that row's file path.
     */
    public static Intent loadCamera(){
        getCameraURI();
        Intent camera= new Intent("android.media.action.IMAGE_CAPTURE");
        camera.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
        return camera;
    }

    public static Intent loadGallery(){
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("image/*");

        Intent pickIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(getContentIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

        pickIntent.putExtra("return-data",true);
        return chooserIntent;

    }

    /**
     * Uri.parse does not validate the text; a URL that no app handles makes startActivity throw
     * ActivityNotFoundException.
     */
    public static Intent loadBrowser(String url)
    {
        Intent in=new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse(url));
        return in;
    }

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE at runtime (see checkPhoneCallPermission);
     * the number is appended to tel: as given.
     */
    public static Intent loadPhoneCall(String number)
    {
        Intent in=new Intent(Intent.ACTION_CALL);
        in.setData(Uri.parse("tel:" + number));
        return in;
    }

    /**
     * Returns the paid share of the loan as a truncated percentage: a loan of 20000 with 5000 paid
     * gives 25, and 4999 paid gives 24. A loan of 0 gives Infinity, which the int cast turns into
     * Integer.MAX_VALUE, or NaN and so 0 when paid is also 0. Non-numeric input throws
     * NumberFormatException.
     */
    public static int getLoanProgress(String loanAmount,String paidAmount)
    {
        double colorPercent = 0.0;
        double loanAmount_=Double.parseDouble(loanAmount);
        double paidAmount_=Double.parseDouble(paidAmount);
        colorPercent=(paidAmount_/loanAmount_)*100;
        return (int)colorPercent;
    }


}

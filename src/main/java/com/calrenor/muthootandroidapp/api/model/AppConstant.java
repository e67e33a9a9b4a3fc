/*
 * Shared constants read across the app: endpoint URLs built from BASE_DOMAIN,
 * SimpleDateFormat-style pattern strings, activity request codes, validation error codes, bundle
 * and preference keys, colour indices, status codes, screen ids and precompiled regex Patterns.
 * The Pattern fields are compiled once when the class loads and can be reused from any thread.
 * isServerLogin and locale are the only mutable fields, so a change to them is seen process-wide.
 */
package com.calrenor.muthootandroidapp.api.model;

import java.util.Locale;
import java.util.regex.Pattern;

public class AppConstant {

    /**
     * Not final, so any class can change this flag for the whole process.
     */
    public static boolean isServerLogin = false;

    public static final String BASE_DOMAIN = "https://gold-app.example";
    public static final String TnC_URL = "https://www.partner.example/";
    public static final String PRIVACY_POLICY = "https://www.partner.example/privacy-policy";
    /**
     * Joined at compile time: BASE_DOMAIN followed by "/customer-api/".
     */
    public static final String BASE_URL = BASE_DOMAIN+"/customer-api/";
    /**
     * Where the demo home's promotional, partner and offer banner images are served.
     */
    public static final String BANNER_IMAGE_URL = "https://images.example/uploads/images/";
    public static final String MASK_EMAIL_PATTERN = "(?<=.).(?=[^@]*?.@)";
    public static final long MAX_FILE_SIZE = 1024;
    /**
     * Written in the SERVER_DATE_FORMAT layout, month first with a 12-hour clock and an AM/PM
     * marker.
     */
    public static final String BASE_DATE = "01-01-2017 12:00:00 AM";
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String TIME_FORMAT = "hh:mm:ss";
    public static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * In these patterns hh is the 12-hour clock and needs the a marker, while HH is the 24-hour
     * clock.
     */
    public static final String SERVER_DATE_FORMAT = "MM-dd-yyyy hh:mm:ss a";
    public static final String SERVER_ONLY_DATE_FORMAT = "MM-dd-yyyy";
    public static final String UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String API_DATE_FORMAT = "dd/M/yyyy";
    public static final String ORDER_DATE_FORMAT = "dd MMM yyyy";
    public static final String SQLITE_DATE_FORMAT = "YYYYY-MM-DD HH:MM:SS.SSS";
    public static final String NOTIFICATION_DATE_FORMAT = "MMM dd yyyy 'at' hh:mm a";
    public static final String READABLE_ONLY_DATE_FORMAT = "dd MMM yyyy";
    public static final String READABLE_ONLY_TIME_FORMAT = "hh:mm:ss a";
    public static final String READABLE_DATE_FORMAT = "dd MMM yyyy hh:mm a";
    public static final String SIMPLEST_DATEFORMAT = "dd/MM/yyyy";
    public static final String SIMPLEST_FORMAT = "DD/MM/YYYY";
    public static final String READABLE_DATE_AT_FORMAT = "MMM dd yyyy 'at' hh:mm a";
    /**
     * The Z is quoted, so it is read and written as a literal letter rather than as a zone offset.
     */
    public static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String DEFAULT_IMAGE_FILE_NAME = "nimapTempImage";

    public static final String WHATSAPP_SUPPORT_NUMBER = "";
    public static final String EMAIL_SUPPORT = "";

    public static final String DEFAULT_VALUE="na";

    public static final String UPDATE="UPDATE";
    public static final String DELETE="DELETE";
    public static final String INSERT="INSERT";

    /**
     * Mutable static: reassigning it changes the locale for every reader.
     */
    public static Locale locale = new Locale("en","us");
    /**
     * configureLocalSearch filters only when the query is longer than this, that is, from three
     * characters upward.
     */
    public static final int MINIMUM_SEARCH_LIMIT = 2;

    public static final String FORM_SIGNATURE_NAME = "formSignatureName";
    public static final String FORM_FILE_NAME = "formfileName";
    public static final String FORM_PDF_FILE_NAME = "formPdfFileName";


    /**
     * Values in different groups overlap (REQUEST_CITY and EMPTY_EMAIL are both 101), so a code
     * has meaning only within its own group.
     */
    public static final int REQUEST_CITY= 101;
    public static final int REQUEST_GALLERY= 102;
    public static final int REQUEST_CAMERA= 103;
    public static final int REQUEST_IMAGE_CROP= 104;
    public static final int REQUEST_CALL= 105;

    public static final int USER_IMAGE_POST = 2;

    public static final int INVALID_EMAIL= 100;
    public static final int EMPTY_EMAIL= 101;
    public static final int INVALID_PASSWORD= 102;
    public static final int EMPTY_PASSWORD= 103;
    public static final int ERROR_PASSWORD= 104;
    public static final int INVALID_USER_NAME= 105;
    public static final int EMPTY_USER_NAME= 106;
    public static final int INVALID_CITY= 107;
    public static final int EMPTY_CITY= 108;
    public static final int INVALID_COMPANY= 109;
    public static final int EMPTY_COMPANY= 110;
    public static final int EMPTY_MOBILE= 111;
    public static final int ERROR_MOBILE_LESS_THAN_10= 112;
    public static final int ERROR_MOBILE_MORE_THAN_10= 113;
    public static final int EMPTY_PANCARD= 114;
    public static final int EMPTY_BRANCH_NAME= 115;
    public static final int EMPTY_BANK_NAME= 116;
    public static final int EMPTY_BANK_ACCOUNT = 117;
    public static final int EMPTY_IFSC_CODE = 118;
    public static final int INVALID_MOBILE = 119;
    public static final int EMPTY_NAME = 120;
    public static final int EMPTY_MESSAGE = 121;

    public static final String KEY_MOBILE_NO="mobileNo";
    public static final String KEY_REFERENCE_CODE="referenceCode";
    public static final String KEY_CUSTOMER_MODEL="customerModel";
    public static final String KEY_USER_MODEL="userModel";
    public static final String KEY_EXIT="exit";
    public static final String KEY_IMAGE_COUNTER="formImageCounter";
    public static final String KEY_LOAN_MODEL="loanModel";

    public static final String KEY_GALLERY="Gallery";
    public static final String KEY_CAMERA="Camera";
    public static final String KEY_PAN_CARD="PAN Card";
    public static final String KEY_FORM_SIXTY="Form 60";

    public static final int TEXTLIGHT_COLOR = 8;
    public static final int TEXTVIEW_COLOR = 7;
    public static final int SUBTITLE_COLOR = 6;
    public static final int PRIMARY_GREY_COLOR = 1;
    public static final int SECONDARY_GREY_COLOR = 2;
    public static final int HINT_GREY_COLOR = 3;
    public static final int DARKBLUE_COLOR = 9;
    public static final int GOLD_COLOR = 5;
    public static final int WHITE_COLOR = 4;

    /**
     * The positive values match HTTP status codes; the negative ones cannot collide with any HTTP
     * status.
     */
    public static final int SUCCESS = 200;
    public static final int CREATED = 201;
    public static final int BAD_REQUEST = 400;
    public static final int AUTHENTICATION_ERROR = 401;
    public static final int USER_NOT_FOUND = 404;
    public static final int PROCESSING_ERROR = -2;
    public static final int CONNECTION_ERROR = -1;

    public static final int MENUTYPE = 1;
    public static final int MENUTYPE_PROFILE = 0;

    public static final int PROFILE_SCREEN = 0;
    public static final int HOME_SCREEN = 1;
    public static final int LOAN_LIST_SCREEN = 2;
    public static final int SCHEME_SCREEN = 3;
    public static final int CONTACT_US_SCREEN = 4;
    public static final int CATEGORY_SCREEN = 5;
    public static final int SUBCATEGORY_SCREEN = 6;
    public static final int LIVE_DATA_SCREEN = 7;
    public static final int ROOM_DB_SCREEN = 8;
    public static final int SIGN_UP_SCREEN = 9;
    public static final int OTP_SCREEN = 10;
    public static final int LOAN_DETAILS_SCREEN = 11;
    public static final int CITY_SCREEN = 12;
    public static final int NO_SCREEN = 13;
    public static final int IMAGE_PICKER_SCREEN = 14;
    public static final int IMAGE_ZOOM_SCREEN = 15;
    public static final int MY_PROFILE_SCREEN = 16;
    public static final int TNC_SCREEN = 17;
    public static final int PRIVACY_POLICY_SCREEN = 18;
    public static final int SELL_SCREEN = 19;

    /**
     * Not anchored: with matches() the whole input must be like "ABCDE1234F", but find() also
     * accepts it inside longer text.
     */
    public static final Pattern PAN_CARD_PATTERN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    /**
     * Ten digits, the first one 6 to 9: "9876543210" passes and "5876543210" fails.
     */
    public static final Pattern MOBILE_PATTERN = Pattern.compile("^[6-9]\\d{9}$");
    /**
     * Four uppercase letters followed by seven uppercase letters or digits, 11 characters in
     * total.
     */
    public static final Pattern IFSCCODE_PATTERN = Pattern.compile("^[A-Z]{4}[A-Z0-9]{7}$");
    public static final Pattern NAME_PATTERN = Pattern.compile("^[\\p{L} ]+$");
    public static final Pattern INDIANBANKACC_PATTERN = Pattern.compile("^\\d{9,18}$");
    public static final Pattern INDIANPINCODE = Pattern.compile("^[1-9][0-9]{5}$");
    /**
     * Twelve digits in whitespace-separated groups of four, the first digit 2 to 9, for example
     * "2345 6789 0123".
     */
    public static final Pattern ADHARCARD_PATTERN = Pattern.compile("^[2-9]{1}[0-9]{3}\\s[0-9]{4}\\s[0-9]{4}$");
    public static final Pattern PASSPORT_PATTERN = Pattern.compile("^[a-zA-Z]{1}([0-9]){7}?$");
    /**
     * Either 15 characters from the A-z range or the form "12/345/6789".
     */
    public static final Pattern DRIVING_LICENSE_PATTERN = Pattern.compile("^[A-z0-9]{15}$|^[0-9]{2}[/][0-9]{3}[/][0-9]{4}$");
    public static final Pattern VOTERID_PATTERN = Pattern.compile("^([A-Z]){3}([0-9]){7}?$");
    /**
     * Two letters, then 2, 3 and 6 digits, each group separated by a slash or whitespace.
     */
    public static final Pattern VOTERID_PATTERN_16DIGITS = Pattern.compile("^([a-zA-Z]){2}[/\\s]([0-9]){2}[/\\s]([0-9]){3}[/\\s]([0-9]){6}?$");
    public static final Pattern ONLY_DIGIT_PATTERN = Pattern.compile("[0-9]+");
    /**
     * With find(), any ascending three-digit run or doubled digit matches, so "1123" is caught by
     * "11".
     */
    public static final Pattern SEQUENCE_PATTERN = Pattern.compile("(123|234|345|456|567|678|789|012|11|22|33|44|55|66|77|88|99|00)",Pattern.CASE_INSENSITIVE);
    /**
     * 6 to 24 letters and digits only, with at least one lowercase letter, one uppercase letter
     * and one digit: "Abc123" passes and "abc123" fails.
     */
    public static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,24}$");
    /**
     * Optional plus signs and "0 " or "91 " prefixes followed by 12 or 10 digits, or else five
     * digits, an optional dash or space, and six digits.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("((\\+*)((0[ -]+)*|(91 )*)(\\d{12}+|\\d{10}+))|\\d{5}([- ]*)\\d{6}");
    /**
     * Accepts either the PASSWORD_PATTERN rule or four digits; with matches(), "1234" passes as
     * the four-digit alternative.
     */
    public static final Pattern LOGIN_PASSWORDPATTERN = Pattern.compile("(^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[a-zA-Z0-9]{6,24}$|[0-9]{4})");

    public static final String PREFERENCE_SCREEN = "user";
    public static final String PREFERENCE_IS_SIP_LOGIN = "siplogin";
    public static final String PREFERENCE_IS_LOGIN = "login";
    public static final String PREFERENCE_KEY_USER = "user";
    public static final String PREFERENCE_KEY_ISVERIFIED = "isVerified";
    public static final String PREFERENCE_KEY_JEWELLERY_RELEASE = "jewelletyReleaseData";
    public static final String PREFERENCE_KEY_RELEASE_ORNAMENT = "releaseOrnament";
    public static final String PREFERENCE_KEY_MY_LOAN = "myLoan";
    public static final String PREFERENCE_KEY_LOAN_DETAIL = "loanDetails";
    public static final String PREFERENCE_KEY_CATEGORY = "category";
    public static final String PREFERENCE_KEY_SESSION_TIME = "session_time";
    public static final String PREFERENCE_KEY_STATE = "state";
    public static final String PREFERENCE_KEY_USER_TOKEN = "userToken";
    public static final String PREFERENCE_KEY_CUSTOMER = "customerDetails";


    public static final int SESSION_TIME = 600000;

}

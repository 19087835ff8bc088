/*
 * Gathers the app's shared constants: keys used for the user's preferences file and for JSON
 * fields, server endpoint paths joined to a base URL, picker option arrays and menu item ids. All
 * members are static and most are final, so callers use them without an instance. HOST_URL and
 * IMAGE_STORAGE_PATH are computed once, when the class is first loaded.
 */
package com.solderia.in.util;

import android.os.Environment;

public class Constants {

    public static final String USER_ID = "user_id";
    public static final int LIMIT_FOR_DENIED_UPDATE = 5;
    public static final String DESCRIPTION = "description";
    public static final String DEVICE_ID = "device_id";
    public static final String DOB = "dob";
    public static final String DEAFULT_UOM = "Unit";
    public static final String DISPLAY_MESSAGE_ACTION = "com.solderia.in.DISPLAY_NOTIFICATION";
    public static final String EMAIL = "email";
    public static final String ACTION_ID = "action_id";
    public static final String FIRST_NAME = "first_name";
    public static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String HOUSE = "house";
    /**
     * Read from the solderia.host_url system property, falling back to the default; because it is
     * set at class load, changing the property later has no effect. The default ends with a slash,
     * matching the relative paths below.
     */
    public static final String HOST_URL = System.getProperty("solderia.host_url", "http://203.0.113.10/");
    public static final String ADDRESS_NAME = "address_name";
    public static final String NOTIFICATION_ID="notification_id";
    public static final String NOTIFICATION_TYPE="type";
    public static final String INVITE = "invite";
    public static final String CITY_NAME = "city_name";
    public static final String CONTACTS = "contacts";
    public static final String OBJECT_ID = "object_id";
    public static final String LANDMARK = "landmark";
    public static final String LAST_NAME = "last_name";
    public static final String LOCATION_NAME = "location_name";
    public static final String MESSAGE = "message";
    /**
     * Key of the stored mobile id in USER_PREF; Wallet reads it there but sends it to the server
     * under MOBILE_NO, so the two keys differ.
     */
    public static final String MOBILE_ID = "id";
    public static final String MOBILE_NO = "mobile_no";
    public static final String OTP = "otp";
    /**
     * Serves as both the preferences key for the stored password and the JSON field name in
     * Wallet's request.
     */
    public static final String PASSWORD = "password";
    public static final String PHONE = "phone";
    public static final String PIN_CODE = "pincode";
    public static final String SENDER_ID = "sender_id";
    public static final String SENDER_NAME = "sender_name";
    public static final String SEX = "sex";
    /**
     * Wallet reads this reply field as a boolean and shows the message only when it is true.
     */
    public static final String STATUS = "status";
    public static final String STREET = "street";
    public static final String ADD = "add";
    public static final String URL_ITEM = "urlItem";
    public static final String URL_LINK = "urlLink";
    public static final String URL_VALUE = "urlValue";
    public static final String DATA = "data";
    public static final String SUCCESS = "Success";
    public static final String SERVER_FAILURE_MESSEGE = "Server Failure!";
    public static final String USER_PREF = "user_pref";
    /**
     * Endpoint paths are relative with no leading slash and are appended directly to a base URL,
     * as Wallet does with GET_WALLET_AMT_URL.
     */
    public static final String CHECK_USER_LOGGED_IN_URL = "test_24x7/API/appapi/getstatus";
    public static final String LOGIN_URL = "test_24x7/API/appapi/user_login";
    public static final String USER_LOGOUT_URL = "test_24x7/API/appapi/user_logout";
    public static final String ADDRESS_FORM_URL = "test_24x7/API/otp/address";
    public static final String REGISTRATION_URL = "test_24x7/API/otp/x";
    public static final String USER_DETAILS_URL = "test_24x7/API/otp/details";
    public static final String PROFILE_UPDATE_URL = "test_24x7/API/otp/detais";
    public static final String OTP_URL = "test_24x7/API/otp/validate";
    public static final String SYNC_GET_DETAILS_URL = "test_24x7/API/appapi/fetchTable";
    public static final String SYNC_POST_ALL_USER_DETAILS_URL = "test_24x7/API/sync/sync_table";
    public static final String CONTACT_URL = "test_24x7/API/invite_api/get_contacts";
    public static final String FRIEND_REQUEST_SEND_URL = "test_24x7/API/invite_api/send_friend_request";
    public static final String FRIEND_APPROVE_URL="test_24x7/API/invite_api/fr_approve";
    public static final String GET_WALLET_AMT_URL="test_24x7/API/wallet_amount/get_data";
    public static final String GET_PROFILE_DATA_URL="test_24x7/API/appapi/getuserdetails";
    public static final String FRIEND_INVITE_SEND_URL = "test_24x7/API/invite_api/send_invitation";
    public static final String PRODUCT_CATEGORIES_URL="test_24x7/API/appapi/productCategory";
    /**
     * Unlike the other paths this one ends with a slash, so anything appended becomes a further
     * path segment.
     */
    public static final String PRODUCTS_SEARCH_URL="test_24x7/API/products/xs/search/";
    public static final String SEND_TODO_REQ_URL = "test_24x7/API/appapi/add_alarm_referal";
    public static final String TODO_REQUEST_URL="test_24x7/API/appapi/get_todo_data";
    public static final String TODO_DONE_URL = "test_24x7/API/invite_api/send_friend_request";
    public static final String SHARE_NOTIFICATION = "test_24x7/API/send_msg/send";
    /**
     * Not final, unlike the paths around it, so this and the next field can be reassigned at run
     * time and every reader then sees the new value.
     */
    public static  String  UPDATE= "test_24x7/API/appapi/appdetails5";
    public static String MAKE_ACTION_PERFORMED_1 ="test_24x7/API/appapi/notify_approve";
    /**
     * Built at class load from the external storage directory; the trailing slash lets file names
     * be appended directly.
     */
    public static final String IMAGE_STORAGE_PATH = Environment.getExternalStorageDirectory() + "/24x7fresh_pics/";

    /**
     * Order matters where these are read by index: Day starts at Monday, so index 0 is Monday and
     * 6 is Sunday, and Date index i holds day i+1, e.g. index 30 is "31".
     */
    public static final String[] Periodicity = {"Daily", "Weekly", "Monthly"};
    public static final String[] Day = {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
    public static final String[] Date = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};


    // menu item constants

    public static final int HOME_FRAGMENT = 0;
    /**
     * The menu ids are all distinct and not consecutive: 0, 4, 5, 9, then 10 through 13.
     */
    public static final int MY_ACCOUNT_FRAGMENT = 4;
    public static final int SETTINGS_FRAGMENT = 5;
    public static final int LOGOUT = 9;
    public static final int MY_LIST_FRAGMENT = 10;
    public static final int TODO_FRAGMENT = 11;
    public static final int WALLET_FRAGMENT = 12;
    public static final int FRIENDS_FRAGMENT = 13;



}

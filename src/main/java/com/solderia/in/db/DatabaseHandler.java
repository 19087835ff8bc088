/*
 * Owns the app's local SQLite file through SQLiteOpenHelper. onCreate builds nine tables from the
 * name constants below, and onUpgrade drops every table it knows and re-runs onCreate, so stored
 * rows do not survive a version change. The write helpers open a writable database per call and
 * close it afterwards. getAllAddress and the two JSON exporters read through getReadableDatabase
 * and close only their cursor. The JSON exporters turn each row into a JSONObject keyed by column
 * name, with every value as a string, so callers can send rows on without knowing the schema.
 */
package com.solderia.in.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import com.solderia.in.dao.Address;
import com.solderia.in.dao.UserDetails;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table and column names are public constants, so the SQL built here and the ContentValues keys
 * share a single spelling.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

//	Database Version
	  private static final int DATABASE_VERSION = 2;

//	Database Name
	  private static final String DATABASE_NAME = "app_details.db";

    // Table names
    public static final String TABLE_USERDETAILS = "user_details";
    public static final String TABLE_ADDRESS = "address";
    public static final String TABLE_LIST = "list";
    public static final String TABLE_TODOLIST = "to_do_list";
    public static final String TABLE_TODOLISTLINEITEM = "to_do_list_line_item";
    public static final String TABLE_CONTACTLIST = "contact_list";
    public static final String TABLE_ALARM_SETTINGS = "alarm_settings";
    public static final String TABLE_WALLET = "wallet";
    /**
     * The stored table name really is "notificationss", so hand-written SQL must match that
     * spelling; using the constant avoids mistakes.
     */
    public static final String TABLE_NOTIFICATION = "notificationss";
    public static final String TABLE_UPDATE_CHECK = "updates";




//	Common table columns
    public static final String ID = "id";
    public static final String CREATE_U_ID = "create_user_id";
    public static final String WRITE_U_ID = "write_user_id";
    public static final String CREATE_D_T = "create_date_time";
    public static final String WRITE_D_T = "write_date_time";

//	USERDETAILS Table columns names
    public static final String USERNAME = "username";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String SEX = "sex";
    public static final String DOB = "dob";
    public static final String PASSWORD = "password";
    public static final String MOBILE_NO = "mobile_no";
    public static final String PHONE_NO = "phone";
    public static final String EMAIL = "email";
    public static final String USER_CREATION_D = "user_creation_date";
    public static final String USER_CREATION_ID = "user_creation_id";
    public static final String LAST_LOGIN_T = "last_login_time";
    public static final String LAST_SYNC_T = "last_sync_time";
    public static final String WALLET_AMOUNT = "wallet_amount";
    public static final String LAST_WALLET_SYNC_T = "last_wallet_sync_time";
    public static final String PARENT_U_ID = "parent_user_id";
    public static final String UNREAD_NOTIFICATION = "unread_notification";
    public static final String LAST_OPEN_D_T = "last_open_date_time";

//	ADDRESS Table columns names
    public static final String USER_ID = "user_id";
    public static final String ADDRESS_NAME = "address_name";
    public static final String CITY_NAME = "city_name";
    public static final String LOCATION_NAME = "location_name";
    public static final String STREET = "street";
    public static final String LANDMARK = "landmark";
    public static final String HOUSE = "house";
    public static final String PINCODE = "pincode";

//	LIST Table columns names
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String CATEGORY_NAME = "category_name";
    public static final String UOM = "uom";
    public static final String QTY = "qty";
    public static final String PERIODICITY = "periodicity";
    public static final String ACTIVE = "active";
    public static final String PUBLIC = "public";
    public static final String ALARM_ID = "alarm_id";
    public static final String SUGGESTED_BY = "suggested_by";
    public static final String SUGGESTED_BY_NAME  = "suggested_by_name";

    //	TODOList Table columns names
    public static final String TIME_HOUR = "time_hour";
    public static final String TIME_MINUTE = "time_minute";
    public static final String DATE = "date";
    public static final String DAY = "day";
    public static final String STATE = "state";
    /**
     * The value is the literal column name "getIdFromToDOListLineItem", not "list_id", and it is
     * created under that name in to_do_list_line_item.
     */
    public static final String LIST_ID = "getIdFromToDOListLineItem";

    //	AlarmSettings Table columns names
    public static final String DAILY_TIME_HOUR = "daily_time_hour";
    public static final String DAILY_TIME_MINUTE = "daily_time_minute";
    public static final String WEEKLY_DAY = "weekly_day";
    public static final String WEEKLY_TIME_HOUR = "weekly_time_hour";
    public static final String WEEKLY_TIME_MINUTE = "weekly_time_minute";
    public static final String MONTHLY_DATE = "monthly_date";
    public static final String ALARM_TONE = "alarm_tone";
    public static final String ALARM_ENABLED = "alarm_enabled";
    public static final String MONTHLY_TIME_HOUR = "monthly_time_hour";
    public static final String MONTHLY_TIME_MINUTE = "monthly_time_minute";

    //	Updates Table columns names
    public static final String COLUMN_ID1 = "_id1";
    /**
     * The Java constant says version code, but the column it names is "_current_version_no".
     */
    public static final String COLUMN_CURRENT_VERSION_CODE = "_current_version_no";
    public static final String COLUMN_CURRENT_VERSION_NAME = "_current_version_name";
    public static final String COLUMN_SERVER1 = "_server1";
    public static final String COLUMN_SERVER2 = "_server2";
    public static final String COLUMN_SERVER3 = "_server3";
    public static final String COLUMN_SERVER_IN_USE = "_server_in_use";
    public static final String COLUMN_COUNTER = "_counter";
    public static final String COLUMN_DEADLINE = "_deadline";

    //	Notification Table columns names
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CREATE_USER_ID = "_create_user_id";
    public static final String COLUMN_WRITE_USER_ID = "_write_user_id";
    public static final String COLUMN_CREATE_DATE_TIME = "_create_date_time";
    public static final String COLUMN_WRITE_DATE_TIME = "_write_date_time";
    public static final String COLUMN_DESCRIPTION = "_description";
    public static final String COLUMN_ACTION_ID = "_action_id";
    public static final String COLUMN_OBJECT_ID = "_object_id";
    public static final String COLUMN_READ = "_read";
    public static final String COLUMN_ACTION_PERFORMED = "_action_performed";
    public static final String COLUMN_VIEWED = "_viewed";
    public static final String COLUMN_SENDER_ID = "_sender_id";
    public static final String COLUMN_SENDER_NAME = "_sender_name";
    public static final String COLUMN_REFERENCE = "_reference";
    public static final String COLUMN_IMAGE = "_image";
    public static final String COLUMN_THUMB = "_thumb";
    public static final String COLUMN_NOTIFICATION_ID = "_notification_id";

    //	Contactlist Table columns names
    public static final String APP_INSTALLED = "app_installed";
    public static final String APPROVED = "approved";
    public static final String INVITE = "invite";
    public static final String FRIEND_REQUEST = "friend_request";
    public static final String CONTACT_NAME = "contact_name";


    /**
     * Kept only in this instance's memory and never written to any table, so a new DatabaseHandler
     * starts without it.
     */
    String currentUserMobileNumber = "";
    public String srvrInUse = null;
    public int checkServerCounter=0;

    /**
     * Passing a null CursorFactory makes SQLiteOpenHelper use its default cursors. The file is
     * opened or created lazily on the first getReadableDatabase or getWritableDatabase call, which
     * also runs onCreate or onUpgrade if needed.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
//		3rd argument to be passed is CursorFactory instance
    }

    /**
     * The name and version arguments are not used: DATABASE_NAME and DATABASE_VERSION are always
     * passed on, so only the factory argument has an effect.
     */
    public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        //	3rd argument to be passed is CursorFactory instance
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

            // onCreate runs once, when the file does not exist yet, and again from onUpgrade. The
            // _read, _action_performed and _viewed flags are INTEGER columns, so they are stored
            // as numbers.
            String CREATE_NOTIFICATION_TABLE = "create table " + TABLE_NOTIFICATION + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_CREATE_USER_ID + " TEXT ," +
                    COLUMN_WRITE_USER_ID + " TEXT ," +
                    COLUMN_CREATE_DATE_TIME + " TEXT ," +
                    COLUMN_WRITE_DATE_TIME + " TEXT ," +
                    COLUMN_DESCRIPTION + " TEXT ," +
                    COLUMN_ACTION_ID + " TEXT ," +
                    COLUMN_OBJECT_ID + " TEXT ," +
                    COLUMN_READ + " INTEGER," +
                    COLUMN_ACTION_PERFORMED + " INTEGER," +
                    COLUMN_VIEWED + " INTEGER," +
                    COLUMN_SENDER_ID + " TEXT ," +
                    COLUMN_SENDER_NAME + " TEXT ," +
                    COLUMN_REFERENCE + " TEXT ," +
                    COLUMN_IMAGE + " TEXT," +
                    COLUMN_THUMB + " TEXT ," +
                    COLUMN_NOTIFICATION_ID + " INTEGER " +
                    " );";

            db.execSQL(CREATE_NOTIFICATION_TABLE);
            // CREATE TABLE fails if the table already exists, so this drop clears any leftover
            // updates table first. The other CREATE statements below have no such guard and rely
            // on the file being new or on onUpgrade having dropped them.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPDATE_CHECK);
            // _id1 is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid.
            // After the row holding the largest id is deleted, that id may be handed out again.
            String CREATE_UPDATE_CHECK_TABLE = "create table " + TABLE_UPDATE_CHECK + " ("
                    + COLUMN_ID1 + " INTEGER PRIMARY KEY," +
                    COLUMN_CURRENT_VERSION_CODE + " INTEGER," +
                    COLUMN_CURRENT_VERSION_NAME + " TEXT," +
                    COLUMN_SERVER1 + " TEXT," +
                    COLUMN_SERVER2 + " TEXT," +
                    COLUMN_SERVER3 + " TEXT," +
                    COLUMN_SERVER_IN_USE + " TEXT," +
                    COLUMN_COUNTER + " INTEGER," +
                    COLUMN_DEADLINE + " TEXT " +
                    " );";

            db.execSQL(CREATE_UPDATE_CHECK_TABLE);


        // The password column receives the "salt:hash" text that hashPassword builds. Nothing
        // makes mobile_no unique, so one number can appear in several rows.
        String CREATE_USER_DETAILS_TABLE = "CREATE TABLE " + TABLE_USERDETAILS + "("
                +ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + USERNAME + " TEXT,"
                + FIRST_NAME + " TEXT,"
                + LAST_NAME + " TEXT,"
                + SEX + " TEXT,"
                + DOB + " TEXT,"
                + PASSWORD + " TEXT,"
                + MOBILE_NO + " TEXT,"
                + EMAIL + " TEXT,"
                + USER_CREATION_D + " TEXT,"
                + USER_CREATION_ID + " INTEGER,"
                + LAST_LOGIN_T + " TEXT,"
                + LAST_SYNC_T + " TEXT,"
                + WALLET_AMOUNT + " INTEGER,"
                + LAST_WALLET_SYNC_T + " TEXT,"
                + PARENT_U_ID + " INTEGER,"
                + UNREAD_NOTIFICATION + " TEXT,"
                + LAST_OPEN_D_T + " TEXT,"
                + CREATE_U_ID + " INTEGER,"
                + CREATE_D_T + " TEXT,"
                + WRITE_U_ID + " INTEGER,"
                + WRITE_D_T + " TEXT" + ");";

        	db.execSQL(CREATE_USER_DETAILS_TABLE);

        // city_name and location_name have INTEGER affinity: SQLite stores numeric-looking text as
        // integers and keeps any other text as TEXT.
        String CREATE_ADDRESS_TABLE = "CREATE TABLE " + TABLE_ADDRESS + "("
                +ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + USER_ID + " TEXT,"
                + ADDRESS_NAME + " TEXT,"
                + CITY_NAME + " INTEGER,"
                + LOCATION_NAME + " INTEGER,"
                + STREET + " TEXT,"
                + LANDMARK + " TEXT,"
                + HOUSE + " TEXT,"
                + CREATE_U_ID + " INTEGER,"
                + CREATE_D_T + " TEXT,"
                + WRITE_U_ID + " INTEGER,"
                + WRITE_D_T + " TEXT,"
                + PINCODE + " TEXT" + ");";

        db.execSQL(CREATE_ADDRESS_TABLE);

        // id here is a plain INTEGER with no PRIMARY KEY, so SQLite neither assigns it nor rejects
        // duplicates. The caller must supply it. BOOLEAN columns such as alarm_enabled hold 0 or
        // 1.
        String CREATE_ALARM_SETTINGS_TABLE = "CREATE TABLE " + TABLE_ALARM_SETTINGS + "("
                        +ID + " INTEGER," + DAILY_TIME_HOUR + " INT,"
                + DAILY_TIME_MINUTE + " INT," + WEEKLY_DAY + " TEXT,"
                + WEEKLY_TIME_HOUR + " INT," + WEEKLY_TIME_MINUTE + " INT,"
                + MONTHLY_DATE + " TEXT," + ALARM_TONE + " TEXT,"
                + ALARM_ENABLED + " BOOLEAN,"
                + MONTHLY_TIME_HOUR + " INT," + MONTHLY_TIME_MINUTE + " INT"  + ");";

        db.execSQL(CREATE_ALARM_SETTINGS_TABLE);

        // qty is TEXT in this table, while to_do_list_line_item declares the same column INTEGER.
        String CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_LIST + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + PRODUCT_ID + " INTEGER,"
                + PRODUCT_NAME + " TEXT,"
                + CATEGORY_NAME + " TEXT,"
                + CREATE_D_T + " TEXT,"
                + CREATE_U_ID + " INTEGER,"
                + WRITE_D_T + " TEXT,"
                + WRITE_U_ID + " INTEGER,"
                + UOM + " TEXT,"
                + QTY + " TEXT,"
                + PERIODICITY + " TEXT,"
                + ACTIVE + " BOOLEAN,"
                + PUBLIC + " BOOLEAN,"
                + ALARM_ID + " INTEGER,"
                + SUGGESTED_BY + " TEXT, "
                + SUGGESTED_BY_NAME  + " TEXT "+ ");";

        db.execSQL(CREATE_LIST_TABLE);
        String CREATE_TODOLIST_TABLE = "CREATE TABLE " + TABLE_TODOLIST + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TIME_HOUR + " INTEGER,"
                + TIME_MINUTE + " INTEGER,"
                + DATE + " INTEGER,"
                + PERIODICITY + " TEXT,"
                + ALARM_TONE + " TEXT,"
                + DAY + " TEXT"+ ");";

        db.execSQL(CREATE_TODOLIST_TABLE);

        String CREATE_TODOLISTLINEITEM_TABLE = "CREATE TABLE " + TABLE_TODOLISTLINEITEM + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + PRODUCT_ID + " INTEGER,"
                + PRODUCT_NAME + " TEXT,"
                + CATEGORY_NAME + " TEXT,"
                + UOM + " TEXT,"
                + QTY + " INTEGER,"
                + STATE + " BOOLEAN,"
                + ALARM_ID + " INTEGER,"
                + SUGGESTED_BY_NAME  + " TEXT, "
                + SUGGESTED_BY + " TEXT, "
                + LIST_ID + " INTEGER ,"
                + PUBLIC     + " BOOLEAN"+ ");";

        db.execSQL(CREATE_TODOLISTLINEITEM_TABLE);



        // This is the only table built in onCreate that has a phone column, which
        // getJsonTableDetails filters on.
        String CREATE_CONTACT_LIST_TABLE = "CREATE TABLE " + TABLE_CONTACTLIST + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + USER_ID + " TEXT,"
                + CONTACT_NAME + " TEXT,"
                + PHONE_NO + " TEXT,"
                + CREATE_D_T + " TEXT,"
                + CREATE_U_ID + " INTEGER,"
                + WRITE_D_T + " TEXT,"
                + WRITE_U_ID + " INTEGER,"
                + APP_INSTALLED + " BOOLEAN,"
                + APPROVED + " BOOLEAN,"
                + INVITE + " BOOLEAN,"
                + FRIEND_REQUEST + " BOOLEAN" + ");";

        db.execSQL(CREATE_CONTACT_LIST_TABLE);
    }

//	Upgrading Tables
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //	Drop older tables and create them again
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERDETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDRESS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TODOLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TODOLISTLINEITEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        // DROP TABLE IF EXISTS does nothing when the table is absent, and onCreate never creates a
        // wallet table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLET);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARM_SETTINGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPDATE_CHECK);
        // Rebuilds through the same path as a fresh install, so an upgrade from any oldVersion
        // leaves every table empty.
        onCreate(db);
    }
    /**
     * Only replaces the in-memory field; the database is not touched.
     */
    public void setUserMobileNum(String usrPhNum ) {

            currentUserMobileNumber = usrPhNum;
    }
    public String getUserMoblieNumber() {

        return currentUserMobileNumber;

    }
    /**
     * Writes only the seven address fields taken from the Address object. id autoincrements, and
     * user_id plus the create and write audit columns are left NULL. Each call opens and closes
     * its own writable connection.
     */
    public void addAddress(Address address) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ADDRESS_NAME, address.getAddressName()); //	AddressName
        values.put(CITY_NAME, address.getCityName()); //	CityName
        values.put(LOCATION_NAME , address.getLocationName()); //	LocationName
        values.put(STREET, address.getStreet()); //	Street
        values.put(LANDMARK, address.getLandmark()); //	Landmark
        values.put(HOUSE, address.getHouse()); // House
        values.put(PINCODE, address.getPincode()); // Pin Code

//	Inserting Row
        db.insert(TABLE_ADDRESS, null, values);
        db.close();	//	Closing database connection
    }

    /**
     * Reads every address row but copies only address_name into each Address, so the other getters
     * on the returned objects carry no stored data.
     */
    public ArrayList<Address> getAllAddress() {
        ArrayList<Address> addressList = new ArrayList<Address>();

//		Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_ADDRESS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

//		Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Address address = new Address();
                address.setAddressName(cursor.getString(cursor.getColumnIndex("address_name")));
                addressList.add(address);
            } while (cursor.moveToNext());
        }
        cursor.close();
//		Return address list
        return addressList;
    }

    /**
     * Inserts a new row with mobile number, hashed password and username; every other column stays
     * NULL. Calling this again for the same number adds another row, because no constraint
     * prevents it.
     */
    public void addRegistrationDetails(UserDetails user_details) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MOBILE_NO, user_details.getMobileNo()); //	MobileNumber
        values.put(PASSWORD, hashPassword(user_details.getPassword())); //	Password, as a salted hash
        values.put(USERNAME, user_details.getUsername()); //	Username

//	Inserting Row
        db.insert(TABLE_USERDETAILS, null, values);
        db.close();	//	Closing database connection

    }

    /**
     * A salted PBKDF2 hash of the password as base64 "salt:hash", so the plain password is never
     * stored.
     */
    private static String hashPassword(String password) {
        try {
            // A fresh 16-byte random salt on every call means the same password hashes to a
            // different string each time. To check a password, split the stored value on ":",
            // decode the salt, and rerun PBKDF2 with the same 10000 iterations and 256-bit length.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // A 256-bit key gives 32 bytes. Base64 turns the 16-byte salt into 24 characters and
            // the hash into 44, so the stored value is 24 + 1 + 44 = 69 characters. NO_WRAP keeps
            // newlines out. A null password throws NullPointerException at toCharArray.
            byte[] hash = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrows as an unchecked exception. Because the hash is computed before db.insert, a
            // failure here means no row is written.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Matches on mobile_no, so every row with that number is updated and a number with no row
     * changes nothing, without raising an error. Username and password are not touched.
     */
    public void updateUserDetails(UserDetails user_details) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FIRST_NAME, user_details.getFirstname()); //	FirstName
        values.put(LAST_NAME, user_details.getLastname()); //	LastName
        values.put(SEX, user_details.getSex()); //	Sex
        values.put(EMAIL, user_details.getEmail()); //	Email

//	Updating Row
        db.update(TABLE_USERDETAILS, values, MOBILE_NO + " = ?",
                new String[]{String.valueOf(user_details.getMobileNo())});
        db.close();

//	Closing database connection
    }
    /**
     * Removes rows but keeps the tables. Notifications, updates and alarm_settings are left as
     * they are. AUTOINCREMENT counters are kept in sqlite_sequence, so new ids continue after the
     * deleted ones.
     */
    public void deleteTable(){

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_CONTACTLIST);
        db.execSQL("delete from "+ TABLE_ADDRESS);
        db.execSQL("delete from "+ TABLE_LIST);
        db.execSQL("delete from "+ TABLE_TODOLIST);
        db.execSQL("delete from "+ TABLE_TODOLISTLINEITEM);
        db.execSQL("delete from "+ TABLE_USERDETAILS);
    }




    /**
     * myTable is joined into the SQL text, while ph is bound as a parameter. The table must have a
     * phone column; of the tables onCreate builds, only contact_list does, and any other table
     * makes rawQuery throw. LIKE treats % and _ in ph as wildcards. Without them it matches the
     * whole value, ignoring ASCII case.
     */
    public JSONArray getJsonTableDetails(String myTable , String ph) {
        SQLiteDatabase db = this.getReadableDatabase();
        String searchQuery = "select * from " + myTable + " where "+ PHONE_NO +" LIKE ?;";
        Cursor cursor = db.rawQuery(searchQuery, new String[]{String.valueOf(ph)});
        JSONArray resultSet = new JSONArray();
        // A new cursor sits before the first row, so moveToNext visits every row; no matches
        // yields an empty JSONArray.
        while (cursor.moveToNext()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        // getString returns the text form of numeric columns, so an INTEGER 5
                        // becomes "5". NULL is written as "" so that every column key is present
                        // in each object.
                        if (cursor.getString(i) != null) {
                            Log.d("GET_COLUMN", cursor.getColumnName(i));
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        Log.d("EXCEPTION", e.getMessage());
                    }
                }
            }
            resultSet.put(rowObject);
        }
        cursor.close();
        Log.d("JSON_PARSE", "rows: " + resultSet.length());
        return resultSet;
    }
    /**
     * Does the same row-to-JSON conversion as getJsonTableDetails but with no filter, so every row
     * of myTable is returned. myTable is again placed directly into the SQL text, so it must be
     * one of the table names above.
     */
    public JSONArray getJsonTable2Details(String myTable ) {
        SQLiteDatabase db = this.getReadableDatabase();
        String searchQuery = "select * from " + myTable + ";";
        Cursor cursor = db.rawQuery(searchQuery, null);
        JSONArray resultSet = new JSONArray();
        while (cursor.moveToNext()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            Log.d("GET_COLUMN", cursor.getColumnName(i));
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        Log.d("EXCEPTION", e.getMessage());
                    }
                }
            }
            resultSet.put(rowObject);
        }
        cursor.close();
        Log.d("JSON_PARSE", "rows: " + resultSet.length());
        return resultSet;
    }




}

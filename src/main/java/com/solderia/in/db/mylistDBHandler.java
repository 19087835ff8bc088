/*
 * Reads and writes the app's SQLite tables through the connection inherited from DatabaseHandler:
 * list holds products with periodicity, active and public flags and an alarm_id, to_do_list holds
 * schedules (periodicity, day name, day of month, hour, minute, tone), to_do_list_line_item holds
 * today's items and alarm_settings holds per-frequency alarm times. A list row's alarm_id refers
 * to a to_do_list id, such as the one updateToDoList returns. createTodayList rebuilds the line
 * items from active list rows whose schedule is due today, and updateTodayList appends single
 * items. getAlarmList, getProduct and the per-id getters read those lines, and setLineState
 * records each line's state.
 */
package com.solderia.in.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solderia.in.dao.Alarm;
import com.solderia.in.dao.MyListItems;
import com.solderia.in.dao.ProductState;
import com.solderia.in.dao.ToDoList;
import com.solderia.in.dao.ToDoListLineItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every method opens its own connection through getReadableDatabase or getWritableDatabase; the
 * class has no fields, so nothing is kept between calls.
 */
public class mylistDBHandler extends DatabaseHandler {

    public mylistDBHandler(Context context) {
        super(context);
    }

    /**
     * Inserts one list row from the item's getters; alarm_id links it to a to_do_list schedule,
     * which createTodayList and getNext7DaysList follow to decide when the item is due.
     */
    public void addList(MyListItems list){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("product_name", list.getProductName());
        values.put("category_name", list.getCategoryName());
        values.put("uom", list.getUOM());
        values.put("qty", list.getQty());
        values.put("periodicity", list.getPeriodicity());
        values.put("active", list.getActive());
        values.put("public", list.getPublic());
        values.put("suggested_by_name", list.getSuggested_by_name());
        values.put("suggested_by", list.getSuggestedBy());
        values.put("alarm_id",list.getAlarmId());

        db.insert("list", null, values);
        db.close();
    }

    /**
     * Active public items; only the fields the list views read are copied, so public, active and
     * category are not set by this method.
     */
    public ArrayList<MyListItems> getPublicList(){
        ArrayList<MyListItems> publicList = new ArrayList<MyListItems>();


        String selectQuery = "SELECT  * FROM list WHERE public = 1 AND active = 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, so no matching rows give an empty list,
        // never null.
        if (cursor.moveToFirst()) {
            do {
                MyListItems publiclist = new MyListItems();
                publiclist.setId(cursor.getInt(cursor.getColumnIndex("id")));
                publiclist.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                publiclist.setQty(cursor.getString(cursor.getColumnIndex("qty")));
                publiclist.setPeriodicity(cursor.getString(cursor.getColumnIndex("periodicity")));
                publiclist.setUom(cursor.getString(cursor.getColumnIndex("uom")));
                publiclist.setSuggested_by_name(cursor.getString(cursor.getColumnIndex("suggested_by_name")));
                publiclist.setSuggestedBy(cursor.getString(cursor.getColumnIndex("suggested_by")));
                publiclist.setAlarmId(cursor.getString(cursor.getColumnIndex("alarm_id")));



                publicList.add(publiclist);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return publicList;
    }

    /**
     * Every inactive item, public or private; unlike the other two lists it also copies the public
     * flag, turning the stored integer into a boolean where any nonzero value is true.
     */
    public ArrayList<MyListItems> getDeactivatedList(){
        ArrayList<MyListItems> deactivatedList = new ArrayList<MyListItems>();

        String selectQuery = "SELECT  * FROM list WHERE active = 0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                MyListItems deactivatedlist = new MyListItems();
                deactivatedlist.setId(cursor.getInt(cursor.getColumnIndex("id")));
                deactivatedlist.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                deactivatedlist.setQty(cursor.getString(cursor.getColumnIndex("qty")));
                deactivatedlist.setPeriodicity(cursor.getString(cursor.getColumnIndex("periodicity")));
                deactivatedlist.setUom(cursor.getString(cursor.getColumnIndex("uom")));
                deactivatedlist.setSuggested_by_name(cursor.getString(cursor.getColumnIndex("suggested_by_name")));
                deactivatedlist.setSuggestedBy(cursor.getString(cursor.getColumnIndex("suggested_by")));
                deactivatedlist.setAlarmId(cursor.getString(cursor.getColumnIndex("alarm_id")));
                deactivatedlist.setPublic(cursor.getInt(cursor.getColumnIndex("public")) != 0);

                deactivatedList.add(deactivatedlist);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return deactivatedList;
    }

    /**
     * Active private items (public = 0); together with getPublicList this splits the active rows
     * when public holds only 0 or 1.
     */
    public ArrayList<MyListItems> getPrivateList(){
        ArrayList<MyListItems> privateList = new ArrayList<MyListItems>();

        String selectQuery = "SELECT  * FROM list WHERE public = 0 AND active = 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                MyListItems privatelist = new MyListItems();
                privatelist.setId(cursor.getInt(cursor.getColumnIndex("id")));
                privatelist.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                privatelist.setQty(cursor.getString(cursor.getColumnIndex("qty")));
                privatelist.setPeriodicity(cursor.getString(cursor.getColumnIndex("periodicity")));
                privatelist.setUom(cursor.getString(cursor.getColumnIndex("uom")));
                privatelist.setSuggested_by_name(cursor.getString(cursor.getColumnIndex("suggested_by_name")));
                privatelist.setSuggestedBy(cursor.getString(cursor.getColumnIndex("suggested_by")));
                privatelist.setAlarmId(cursor.getString(cursor.getColumnIndex("alarm_id")));

                privateList.add(privatelist);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return privateList;
    }

    /**
     * Formats the hour and minute of the to_do_list row whose id is alarmId, zero-padded, e.g.
     * hour "7" and minute "5" give "07 : 05". Returns "" for a null or empty alarmId or when no
     * row has that id.
     */
    public String getTime(String alarmId){
        String time = "";
        if (alarmId != null && !alarmId.equals("")){

            // Integer.valueOf throws NumberFormatException if alarmId is not a decimal integer.
            String selectQuery = "SELECT  * FROM to_do_list WHERE id = " + Integer.valueOf(alarmId);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst()){

                String hour = c.getString(c.getColumnIndex("time_hour"));
                String min = c.getString(c.getColumnIndex("time_minute"));

                // Hour and minute are read as strings and parsed back to integers so %02d can pad
                // them.
                time = String.format("%02d : %02d", Integer.valueOf(hour), Integer.valueOf(min));
            }
            c.close();
        }
        return time;
    }

    /**
     * Deactivates without deleting: the row stays in list with active 0, so getDeactivatedList
     * shows it and putbackDeactivated can restore it.
     */
    public void updateDeactivatedList(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("active", false);

        db.update("list", values, "id = ?", new String[] { String.valueOf(id) });
        db.close();
    }

    /**
     * Sets active back for this id; the item then shows again in the public or private list
     * according to its unchanged public flag, and the next createTodayList includes it.
     */
    public void putbackDeactivated(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("active", true);

        db.update("list", values, "id = ?", new String[] { String.valueOf(id) });
        db.close();
    }

    /**
     * Every current line item with only product name and quantity filled; the table holds just
     * what createTodayList and updateTodayList put there.
     */
    public ArrayList<ToDoListLineItem> getTodayList(){
        ArrayList<ToDoListLineItem> todayList = new ArrayList<ToDoListLineItem>();

        String selectQuery = "SELECT  * FROM to_do_list_line_item";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ToDoListLineItem todaylist = new ToDoListLineItem();
                todaylist.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                todaylist.setQty(cursor.getString(cursor.getColumnIndex("qty")));

                todayList.add(todaylist);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return todayList;
    }
    /**
     * Distinct categories among today's line items, in the order SQLite returns them; DISTINCT
     * folds all null category names into one null entry.
     */
    public ArrayList<String> getCategory(){

        ArrayList<String> categoryList = new ArrayList<>();

        String selectQuery = "SELECT DISTINCT category_name FROM to_do_list_line_item";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()){
            do{
                String category = c.getString(c.getColumnIndex("category_name"));
                categoryList.add(category);
            } while (c.moveToNext());
        }
        c.close();
        return categoryList;
    }

    /**
     * Line items of one category as name, checked state (stored state > 0) and line id. The
     * category is bound as a parameter; a null category is turned into the string "null" by
     * String.valueOf.
     */
    public ArrayList<ProductState> getProduct(String category){
        ArrayList<ProductState> productList = new ArrayList<>();

        String selectQuery = "SELECT *FROM to_do_list_line_item WHERE category_name = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(category) });

        if (c.moveToFirst()){
            do{
                String product = c.getString(c.getColumnIndex("product_name"));
                boolean state = c.getInt(c.getColumnIndex("state")) > 0;
                int id = c.getInt(c.getColumnIndex("id"));

                ProductState product_state = new ProductState(product, state, id);

                productList.add(product_state);
            }while (c.moveToNext());
        }
        c.close();
        return productList;
    }

    /**
     * Deletes every line item with this product name, whichever schedule or list row it came from,
     * so duplicates of the name all go.
     */
    public void deleteTodoLine(String product){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("to_do_list_line_item", "product_name = ?", new String[] { String.valueOf(product) });

    }
    /**
     * Empties the named table but keeps its schema; createTodayList calls it before rebuilding.
     * The name is concatenated into the SQL, so it must be a plain table name.
     */
    private void deleteTable(String table_name){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ table_name);
    }

    /**
     * Removes the alarm_settings row with this id; an unknown id deletes nothing.
     */
    public void deleteAlarm(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("alarm_settings", "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Stores daily, weekly and monthly times in one row under the caller's id; a null tone is
     * written as "", which getAlarmDetails turns back into null.
     */
    public void createAlarm(Alarm alarm) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", alarm.id);
        values.put("daily_time_hour", alarm.dailytimeHour);
        values.put("daily_time_minute", alarm.dailytimeMinute);
        values.put("weekly_time_hour", alarm.weeklytimeHour);
        values.put("weekly_time_minute", alarm.weeklytimeMinute);
        values.put("monthly_time_hour", alarm.monthlytimeHour);
        values.put("monthly_time_minute", alarm.monthlytimeMinute);
        values.put("weekly_day", alarm.weekly_day);
        values.put("monthly_date", alarm.monthly_date);
        values.put("alarm_tone", alarm.alarmTone != null ?  alarm.alarmTone.toString() : "");
        values.put("alarm_enabled", alarm.isEnabled);

        db.insert("alarm_settings", null, values);
        db.close();
    }

    /**
     * Returns null when no alarm_settings row has this id; otherwise every column createAlarm
     * writes is read back.
     */
    public Alarm getAlarmDetails(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        String select = "SELECT * FROM alarm_settings WHERE id = "+id;
        Cursor c = db.rawQuery(select,null);
        Alarm alarm = null;

        // On a fresh cursor moveToNext moves to the first row, so this behaves like moveToFirst.
        if (c.moveToNext()){
            alarm = new Alarm();
            alarm.id = c.getInt(c.getColumnIndex("id"));
            alarm.dailytimeHour = c.getInt(c.getColumnIndex("daily_time_hour"));
            alarm.dailytimeMinute = c.getInt(c.getColumnIndex("daily_time_minute"));
            alarm.monthlytimeHour = c.getInt(c.getColumnIndex("monthly_time_hour"));
            alarm.monthlytimeMinute = c.getInt(c.getColumnIndex("monthly_time_minute"));
            alarm.weeklytimeHour = c.getInt(c.getColumnIndex("weekly_time_hour"));
            alarm.weeklytimeMinute = c.getInt(c.getColumnIndex("weekly_time_minute"));
            alarm.monthly_date = c.getString(c.getColumnIndex("monthly_date"));
            alarm.weekly_day = c.getString(c.getColumnIndex("weekly_day"));
            // Requires a non-null alarm_tone: getString returns null for SQL NULL and equals would
            // then throw; createAlarm writes "" instead of null.
            alarm.alarmTone = !c.getString(c.getColumnIndex("alarm_tone")).equals("") ? Uri.parse(c.getString(c.getColumnIndex("alarm_tone"))) : null;
            alarm.isEnabled = c.getInt(c.getColumnIndex("alarm_enabled")) != 0;

        }
        c.close();
        return alarm;
    }

    private ToDoList populateModel(Cursor c){
        ToDoList model = new ToDoList();
        model.id = c.getInt(c.getColumnIndex("id"));
        model.time_hour = c.getInt(c.getColumnIndex("time_hour"));
        model.time_minute = c.getInt(c.getColumnIndex("time_minute"));
        model.alarm_tone = !c.getString(c.getColumnIndex("alarm_tone")).equals("") ? Uri.parse(c.getString(c.getColumnIndex("alarm_tone"))) : null;
        return model;
    }

    /**
     * One schedule by id, or null when no row has it.
     */
    public ToDoList getAlarm(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        String select = "SELECT * FROM to_do_list WHERE id = "+id;
        Cursor c = db.rawQuery(select,null);
        ToDoList list = null;

        if (c.moveToNext()){
            list = populateModel(c);
        }
        c.close();

        return list;
    }

    /**
     * All schedules in the order returned; the result is null, not an empty list, when the table
     * is empty, so callers must check for null.
     */
    public List<ToDoList> getAlarms(){
        SQLiteDatabase db = this.getReadableDatabase();
        String select = "SELECT * FROM to_do_list";
        Cursor c = db.rawQuery(select, null);
        List<ToDoList> alarmList = new ArrayList<>();

        while (c.moveToNext()){
            ToDoList list = populateModel(c);
            alarmList.add(list);
        }

        c.close();

        if (alarmList.isEmpty()) alarmList = null;

        return alarmList;
    }

    /**
     * Inserts one line item; the source list row's id goes into the column named by the inherited
     * LIST_ID constant, whereas updateTodayList(MyListItems) writes it to
     * getIdFromToDOListLineItem.
     */
    public void addToDoItem(ToDoListLineItem listItem){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("alarm_id", listItem.getAlarmId());
        values.put("product_name", listItem.getProductName());
        values.put("category_name", listItem.getCategoryName());
        values.put("uom", listItem.getUOM());
        values.put("qty", listItem.getQty());
        values.put("state", listItem.getState());
        values.put("suggested_by_name", listItem.getSuggested_by_name());
        values.put("suggested_by", listItem.getSuggestedBy());
        values.put(LIST_ID, listItem.getListId());

        db.insert("to_do_list_line_item", null, values);

    }

    /**
     * Find-or-create for a schedule: returns, as a string, the id of a to_do_list row with the
     * same hour and minute (plus the same day for Weekly, the same date for Monthly), inserting
     * one through AddToDoList first when none exists. E.g. Daily 07:30 with no match inserts a row
     * and the repeated query returns its new id. Any other periodicity, including other letter
     * case, returns ""; a null periodicity makes the switch throw NullPointerException.
     */
    public String updateToDoList(ToDoList todolist){
        String val = "";
        SQLiteDatabase db = this.getReadableDatabase();
        // The daily query matches on time alone, so an existing Weekly or Monthly row at the same
        // time also answers a Daily request.
        String dailyQuery = "SELECT id FROM to_do_list WHERE time_hour ="+todolist.time_hour+
                " AND time_minute ="+todolist.time_minute;
        String weeklyQuery = "SELECT id FROM to_do_list WHERE time_hour ="+todolist.time_hour+
                " AND time_minute ="+todolist.time_minute +
                " AND day = ?";
        // day is text and is bound as a parameter; date is concatenated into the SQL as a number.
        String[] weeklyArgs = new String[] { String.valueOf(todolist.day) };
        String monthlyQuery ="SELECT id FROM to_do_list WHERE time_hour ="+todolist.time_hour+
                " AND time_minute ="+todolist.time_minute +
                " AND date ="+todolist.date;


        switch (todolist.periodicity){
            case "Daily":
                Cursor c = db.rawQuery(dailyQuery,null);
                // After the insert the same query is run again to read the new row back; when
                // several rows match, the first one returned is used.
                if (c.moveToFirst() == false){
                    AddToDoList(todolist);
                    Cursor d = db.rawQuery(dailyQuery, null);
                    d.moveToFirst();
                    val = d.getString(0);
                    d.close();
                }
                else {
                    val = c.getString(0);
                }
                c.close();

                break;
            case "Weekly":
                c = db.rawQuery(weeklyQuery, weeklyArgs);
                if (c.moveToFirst() == false){
                    AddToDoList(todolist);
                    Cursor d = db.rawQuery(weeklyQuery, weeklyArgs);
                    d.moveToFirst();
                    val = d.getString(0);
                    d.close();
                }
                else{
                    val= c.getString(0);
                }
                c.close();
                break;
            case "Monthly":
                c = db.rawQuery(monthlyQuery,null);
                if (c.moveToFirst()==false){
                    AddToDoList(todolist);
                    Cursor d = db.rawQuery(monthlyQuery,null);
                    d.moveToFirst();
                    val = d.getString(0);
                    d.close();
                }
                else{
                    val = c.getString(0);
                }
                c.close();
                break;
        }

        return val;
    }

    /**
     * Inserts a schedule row, storing a null tone as ""; the id is not returned, so callers that
     * need it query it back as updateToDoList does.
     */
    public void AddToDoList(ToDoList todolist){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("periodicity", todolist.getPeriodicity());
        values.put("day", todolist.getDay());
        values.put("date", todolist.getDate());
        values.put("time_hour", todolist.getTimeHour());
        values.put("time_minute", todolist.getTimeMinute());
        values.put("alarm_tone", todolist.alarm_tone != null ?  todolist.alarm_tone.toString() : "");

        db.insert("to_do_list", null, values);

    }
    /**
     * Rebuilds today's line items: a schedule is due if it is Daily, if its day equals today's
     * name, or if its date equals today's day of month. Each active list row whose alarm_id is a
     * due schedule becomes a line item with state false. E.g. on Tuesday the 14th, Daily rows,
     * rows with day 'Tuesday' and rows with date 14 qualify.
     */
    public void createTodayList(){
        SQLiteDatabase db = this.getReadableDatabase();

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which getDayOfWeek turns into
        // the stored name.
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int nowDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        //Query for create today list
        String todolistQuery = "SELECT id FROM to_do_list WHERE periodicity ='Daily'" +
                " OR day ='"+getDayOfWeek(nowDay)+
                "' OR date ="+nowDate;

        String listQuery = "SELECT id, product_name, category_name, uom, qty, periodicity, suggested_by_name, suggested_by FROM list WHERE active = 1 AND alarm_id = ";

        Cursor idCursor = db.rawQuery(todolistQuery, null);
        // All existing line items are dropped first, so their states are reset and repeated calls
        // do not duplicate rows.
        deleteTable("to_do_list_line_item");

        if (idCursor.moveToFirst()) {
            do {
                final String id = idCursor.getString(0);
                String listQuery1 = listQuery + Integer.valueOf(id);

                // A failure while copying one schedule's items is printed and skipped, so the
                // remaining schedules are still processed.
                try{
                    Cursor listCursor = db.rawQuery(listQuery1, null);
                    if (listCursor.moveToFirst()) {
                        do {
                            ToDoListLineItem listline = new ToDoListLineItem();
                            listline.setAlarmId(Integer.valueOf(id));
                            listline.setProductName(listCursor.getString(listCursor.getColumnIndex("product_name")));
                            listline.setCategoryName(listCursor.getString(listCursor.getColumnIndex("category_name")));
                            listline.setUom(listCursor.getString(listCursor.getColumnIndex("uom")));
                            listline.setQty(listCursor.getString(listCursor.getColumnIndex("qty")));
                            listline.setSuggested_by_name(listCursor.getString(listCursor.getColumnIndex("suggested_by_name")));
                            listline.setSuggestedBy(listCursor.getString(listCursor.getColumnIndex("suggested_by")));
                            // The list row's id is stored on the line so it can be traced back to
                            // its source item.
                            listline.setListId(Integer.valueOf(listCursor.getString(listCursor.getColumnIndex("id"))));
                            listline.setState(false);
                            addToDoItem(listline);
                        } while (listCursor.moveToNext());
                    }
                    listCursor.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            } while (idCursor.moveToNext());
        }
        idCursor.close();
    }

    /**
     * The active list items whose alarm falls due on one of the next seven days after today, by
     * the Daily / day name / day of month rule of createTodayList.
     */
    public ArrayList<MyListItems> getNext7DaysList(){
        // The first seven args are day names and the last seven are day-of-month numbers, in the
        // same order as the two IN lists.
        ArrayList<MyListItems> nextList = new ArrayList<>();
        String[] args = new String[14];
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // The day is advanced before it is read, so today is excluded; Calendar rolls over
            // month ends, e.g. from the 30th of a 31-day month the dates are 31, 1, 2, 3, 4, 5 and
            // 6.
            day.add(Calendar.DAY_OF_MONTH, 1);
            args[i] = getDayOfWeek(day.get(Calendar.DAY_OF_WEEK));
            args[i + 7] = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        }
        // Seven consecutive days yield all seven names, so every schedule whose day holds one of
        // the names getDayOfWeek returns matches.
        String query = "SELECT list.* FROM list JOIN to_do_list ON list.alarm_id = to_do_list.id WHERE list.active = 1"
                + " AND (to_do_list.periodicity = 'Daily' OR to_do_list.day IN (?,?,?,?,?,?,?)"
                + " OR to_do_list.date IN (?,?,?,?,?,?,?))";
        Cursor cursor = this.getReadableDatabase().rawQuery(query, args);
        // suggested_by and public are not copied into these items.
        while (cursor.moveToNext()) {
            MyListItems item = new MyListItems();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
            item.setQty(cursor.getString(cursor.getColumnIndex("qty")));
            item.setPeriodicity(cursor.getString(cursor.getColumnIndex("periodicity")));
            item.setUom(cursor.getString(cursor.getColumnIndex("uom")));
            item.setSuggested_by_name(cursor.getString(cursor.getColumnIndex("suggested_by_name")));
            item.setAlarmId(cursor.getString(cursor.getColumnIndex("alarm_id")));
            nextList.add(item);
        }
        cursor.close();
        return nextList;
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK value to an English name: 1 is Sunday through 6 Friday, and 7 %
     * 7 = 0 gives Saturday; 8 wraps to Sunday. A negative argument leaves a negative remainder and
     * returns "".
     */
    public  static String getDayOfWeek(int day) {
        String s="";

        switch (day % 7){
            case 0:
                s = "Saturday";
                break;
            case 1:
                s = "Sunday";
                break;
            case 2:
                s = "Monday";
                break;
            case 3:
                s = "Tuesday";
                break;
            case 4:
                s = "Wednesday";
                break;
            case 5:
                s = "Thursday";
                break;
            case 6:
                s = "Friday";
                break;
        }
        return s;
    }
    /**
     * Deletes line items whose getIdFromToDOListLineItem column equals list_id, the column
     * updateTodayList(MyListItems) fills with the list id.
     */
    public void removeFromToDoListLine(int list_id){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("to_do_list_line_item", "getIdFromToDOListLineItem=?", new String[]{String.valueOf(list_id)});
    }

    /**
     * Requires a list row with this id: with no row the cursor is empty and getInt throws.
     */
    public boolean getActiveState(int list_id){
        SQLiteDatabase db = this.getReadableDatabase();

        String listQuery = "SELECT active FROM list WHERE id = " + list_id;
        Cursor stateCursor = db.rawQuery(listQuery, null);
        stateCursor.moveToFirst();

        // active is stored as 1/0
        boolean active = stateCursor.getInt(0) != 0;
        stateCursor.close();
        return active;
    }

    /**
     * Appends the active list row with this id as an unchecked line item, taking its alarm id from
     * the row; an inactive or unknown id adds nothing. Unlike the MyListItems overload it does not
     * check whether the alarm is due today.
     */
    public void updateTodayList(int id){


        SQLiteDatabase db = this.getReadableDatabase();

        String listQuery = "SELECT alarm_id,product_name, id, category_name, uom, qty, periodicity, suggested_by_name, suggested_by FROM list WHERE active = 1 AND id = " + id;
        Cursor listCursor = db.rawQuery(listQuery, null);
        if (listCursor.moveToFirst()) {
            do {

                ToDoListLineItem listline = new ToDoListLineItem();
                listline.setAlarmId(listCursor.getInt(listCursor.getColumnIndex("alarm_id")));
                listline.setProductName(listCursor.getString(listCursor.getColumnIndex("product_name")));
                listline.setCategoryName(listCursor.getString(listCursor.getColumnIndex("category_name")));
                listline.setUom(listCursor.getString(listCursor.getColumnIndex("uom")));
                listline.setQty(listCursor.getString(listCursor.getColumnIndex("qty")));
                listline.setSuggested_by_name(listCursor.getString(listCursor.getColumnIndex("suggested_by_name")));
                listline.setSuggestedBy(listCursor.getString(listCursor.getColumnIndex("suggested_by")));
                listline.setListId(Integer.valueOf(listCursor.getString(listCursor.getColumnIndex("id"))));

                listline.setState(false);
                addToDoItem(listline);
            } while (listCursor.moveToNext());

        }
        listCursor.close();
    }

    /**
     * Appends the item to today's lines only if its own alarm is due today, by the same Daily, day
     * name or day-of-month rule as createTodayList.
     */
    public void updateTodayList(MyListItems listItem){

            SQLiteDatabase db = this.getReadableDatabase();

            int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            int nowDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            //Query whether the item's alarm is due today
            String todolistQuery = "SELECT id FROM to_do_list WHERE id = "+listItem.getAlarmId()+
                                    " AND (periodicity ='Daily'" +
                                    " OR day ='"+getDayOfWeek(nowDay)+
                                    "' OR date ="+nowDate+" )";


            Cursor idCursor = db.rawQuery(todolistQuery, null);
            if (idCursor.moveToFirst()){

                    db = this.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("alarm_id", listItem.getAlarmId());
                    values.put("product_name", listItem.getProductName());
                    values.put("category_name", listItem.getCategoryName());
                    values.put("uom", listItem.getUOM());
                    values.put("qty", listItem.getQty());
                    // getMaxId("list") is the highest list id, which is this item's id only when
                    // the item was the last row inserted by addList; removeFromToDoListLine
                    // deletes by this column.
                    values.put("getIdFromToDOListLineItem", getMaxId("list")); //list_id
                    values.put("state", false);
                    values.put("suggested_by",listItem.getSuggestedBy());
                    values.put("suggested_by_name",listItem.getSuggested_by_name());

                    db.insert("to_do_list_line_item", null, values);

            }
            idCursor.close();
    }

    /**
     * Collects the line items of every schedule set for this hour and minute, e.g. 7 and 30 for
     * 07:30, whatever their periodicity; state is set to false in the result rather than read from
     * the row.
     */
    public ArrayList<ToDoListLineItem> getAlarmList(int timeHour, int timeMinute){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ToDoListLineItem> alarmlist = new ArrayList<>();

        //Query for alarms at the given time
        String todolistQuery = "SELECT id FROM to_do_list WHERE time_hour ="+timeHour+
                " AND time_minute ="+timeMinute;

        String listQuery = "SELECT id, product_name, category_name, uom, qty,suggested_by_name, suggested_by FROM to_do_list_line_item WHERE alarm_id = ";

        Cursor idCursor = db.rawQuery(todolistQuery, null);

        if (idCursor.moveToFirst()) {
            do {
                final String id = idCursor.getString(0);
                String listQuery1 = listQuery + Integer.valueOf(id);

                // An error for one schedule is printed and the loop moves on to the next schedule
                // at this time.
                try{
                    Cursor listCursor = db.rawQuery(listQuery1, null);
                    if (listCursor.moveToFirst()) {
                        do {
                            ToDoListLineItem listline = new ToDoListLineItem();
                            listline.setId(listCursor.getInt(listCursor.getColumnIndex("id")));
                            listline.setAlarmId(Integer.valueOf(id));
                            listline.setProductName(listCursor.getString(listCursor.getColumnIndex("product_name")));
                            listline.setCategoryName(listCursor.getString(listCursor.getColumnIndex("category_name")));
                            listline.setUom(listCursor.getString(listCursor.getColumnIndex("uom")));
                            listline.setQty(listCursor.getString(listCursor.getColumnIndex("qty")));
                            listline.setSuggested_by_name(listCursor.getString(listCursor.getColumnIndex("suggested_by_name")));
                            listline.setState(false);
                            listline.setSuggestedBy(listCursor.getString(listCursor.getColumnIndex("suggested_by")));
                            alarmlist.add(listline);
                        } while (listCursor.moveToNext());
                    }
                    listCursor.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            } while (idCursor.moveToNext());
        }
        idCursor.close();

        return alarmlist;
    }
    /**
     * Returns the id itself when a line item with that id exists, otherwise -1, so the result
     * works as an existence check.
     */
    public int getIdFromToDOListLineItem(int id){
        int list_id = -1;
        String selectQuery = "select id from to_do_list_line_item where id = '" + id + "' ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();
        if (c.moveToFirst()) {
            c.moveToFirst();


            try {
                list_id= Integer.parseInt(c.getString(0));
            } catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
            c.close();
        } else list_id = -1;

        return list_id;
    }

    /**
     * Returns the suggested_by_name of the line item with this id, or null when no line has it;
     * the next four getters follow the same pattern for one column each.
     */
    public String sugestedBy(int id){
        getIdFromToDOListLineItem(id);
        String suggested_by = null;
        String selectQuery = "select suggested_by_name from to_do_list_line_item where id = '" + id + "' ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();
        if (c.moveToFirst()) {
            c.moveToFirst();
            try {
                suggested_by = c.getString(0);
            } catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
            c.close();
        } else suggested_by = null;

        return suggested_by;
    }

    /**
     * Returns the line item's suggested_by value, or null if no line has this id.
     */
    public String suggestedNum(int id){
        getIdFromToDOListLineItem(id);
        String suggested_num=null;
        String selectQuery = "select suggested_by from to_do_list_line_item where id = '" + id + "' ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();
        if (c.moveToFirst()) {
            c.moveToFirst();
            try {
                suggested_num = c.getString(0);
            } catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
            c.close();
        } else suggested_num = null;

        return suggested_num;
    }

    /**
     * Returns the line item's product name, or null if no line has this id.
     */
    public String product_name(int id){
        getIdFromToDOListLineItem(id);
        String prod_name = null;
        String selectQuery = "select product_name from to_do_list_line_item where id = '" + id + "' ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();
        if (c.moveToFirst()) {
            c.moveToFirst();
            try {
                prod_name = c.getString(0);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            c.close();
        } else prod_name = null;

        return prod_name;
    }

    /**
     * Returns the line item's quantity as stored text, or null if no line has this id.
     */
    public String qty(int id){
        getIdFromToDOListLineItem(id);
        String qty = null;
        String selectQuery = "select qty from to_do_list_line_item where id = '" + id + "' ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();
        if (c.moveToFirst()) {
            c.moveToFirst();
            try {
                qty = c.getString(0);
            } catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
            c.close();
        } else qty = null;

        return qty;
    }

    /**
     * Returns the line item's unit of measure, or null if no line has this id.
     */
    public String unit_of_measre(int id){
        getIdFromToDOListLineItem(id);
        String uom = null;
        String selectQuery = "select uom from to_do_list_line_item where id = '" + id + "' ;";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();
        if (c.moveToFirst()) {
            c.moveToFirst();
            try {
                uom = c.getString(0);
            } catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
            c.close();
        } else uom = null;

        return uom;
    }

    /**
     * Sets a line item's state; both product name and id must match, so a name that no longer
     * matches the line updates nothing.
     */
    public void setLineState(String item, int id, boolean state) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("state", state);

        db.update("to_do_list_line_item", values, "product_name= ? AND id= ?", new String[] { item,String.valueOf(id)});
        db.close();
    }
    /**
     * Largest id in the named table. Requires at least one row: on an empty table MAX(id) is NULL,
     * getString returns null and Integer.valueOf throws NumberFormatException.
     */
    public int getMaxId(String table_name){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT MAX(id) as max_id FROM "+table_name;

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        int max_id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("max_id")));
        cursor.close();
        return max_id;
    }

}

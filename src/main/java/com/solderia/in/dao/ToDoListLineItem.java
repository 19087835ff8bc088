/*
 * Holds one to-do line item's values in memory. They are filled either one at a time through
 * setters or mostly at once through the nine-argument constructor, and read back through getters.
 * Nothing here reads or writes the database, so another class copies the values between this
 * object and the table. Setter and getter names do not always match in style, for example setUom
 * with getUOM and getSuggested_by_name with getSuggestedBy.
 */
package com.solderia.in.dao;

/**
 * Plain holder for one row of the to_do_list_line_item table. Fields are package-private, so other
 * classes in com.solderia.in.dao can read and write them directly. qty is kept as a String even
 * though the matching column is declared INTEGER.
 */
public class ToDoListLineItem {

    int id;
    int product_id;
    int listId;
    String uom;
    String qty;
    String product_name;
    String category_name;

    /**
     * suggested_by_name and suggested_by are two separate fields. This pair reads and writes the
     * name field, while getSuggestedBy and setSuggestedBy work on suggested_by.
     */
    public String getSuggested_by_name() {
        return suggested_by_name;
    }

    public void setSuggested_by_name(String suggested_by_name) {
        this.suggested_by_name = suggested_by_name;
    }

    String periodicity;
    int alarm_id;
    String suggested_by_name;
    String suggested_by;
    boolean state;


    /**
     * Leaves every int at 0, every String at null and state false, so the caller fills the item
     * through setters.
     */
    public ToDoListLineItem() {

    }
    /**
     * Sets nine fields, but not id, product_id or listId; those stay 0 until setId, setProductId
     * and setListId are called. The last two String arguments are suggested_by_name and then
     * suggested_by, which is the reverse of their field order, so swapped arguments compile
     * without error.
     */
    public ToDoListLineItem(int alarm_id, String product_name,String category_name,String uom, String qty, String periodicity , boolean state,String suggested_by_name,String suggested_by  ) {
        this.alarm_id = alarm_id;
        this.product_name = product_name;
        this.category_name = category_name;
        this.uom = uom;
        this.qty = qty;
        this.periodicity = periodicity;
        this.state = state;
        this.suggested_by_name=suggested_by_name;
        this.suggested_by=suggested_by;

    }
    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return this.id;
    }

    public void setProductId(int product_id) {
        this.product_id = product_id;
    }

    public int getProductId() {
        return this.product_id;
    }

    public void setAlarmId(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getAlarmId() {
        return this.alarm_id;
    }
    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public String getProductName() {
        return this.product_name;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    /**
     * Reads the same uom field that setUom writes; the two method names are capitalised
     * differently.
     */
    public String getUOM() {
        return this.uom;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getQty() {
        return this.qty;
    }


    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public String getPeriodicity() {
        return this.periodicity;
    }

    public void setCategoryName(String category_name) {
        this.category_name = category_name;
    }

    public String getCategoryName() {
        return this.category_name;
    }

    public void setSuggestedBy(String suggested_by) {
        this.suggested_by = suggested_by;
    }

    public String getSuggestedBy() {
        return this.suggested_by;
    }

    /**
     * state is a primitive boolean, so an item whose state was never set reads as false and never
     * as null.
     */
    public boolean getState() {
        return this.state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

}

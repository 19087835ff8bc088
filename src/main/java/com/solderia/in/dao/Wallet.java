/*
 * Holds one wallet movement: the user, the amount before and after, the transaction amount and
 * type, and a reference number, each reached through its own setter and getter. All amounts are
 * ints, so whole units only. The creation and write stamp fields have no accessors here and can
 * only be reached by other classes in this package through direct field access.
 */
package com.solderia.in.dao;

public class Wallet {

    int id;
    int user_ID;
    int open_amount;
    int close_amount;
    int transaction_amount;
    String transaction_type;
    String create_date_time;
    String write_date_time;
    int create_user_id;
    int write_user_id;
    int reference_no;

    /**
     * Leaves every int field at 0 and the String fields at null until they are set.
     */
    public Wallet() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }


    public void setUserId(int user_ID) {
        this.user_ID = user_ID;
    }

    public int getUserId() {
        return this.user_ID;
    }

    public void setOpenAmount(int open_amount) {
        this.open_amount = open_amount;
    }

    public int getOpenAmount() {
        return this.open_amount;
    }

    public void setCloseAmount(int close_amount) {
        this.close_amount = close_amount;
    }

    public int getCloseAmount() {
        return this.close_amount;
    }

    public void setTransactionAmount(int transaction_amount) {
        this.transaction_amount = transaction_amount;
    }

    public int getTransactionAmount() {
        return this.transaction_amount;
    }

    public void setTransactionType(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    /**
     * Returns the value stored by setTransactionType; note that the getter's name is spelled
     * differently from the setter's.
     */
    public String getTransacionType() {
        return this.transaction_type;
    }
    public void setReferenceNo(int referece_no) {
        this.reference_no = referece_no;
    }

    public int getReferenceNo() {
        return this.reference_no;
    }


}

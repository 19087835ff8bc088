/*
 * Holds one set of update-check values: a version code and name, three server strings, the server
 * in use, a counter and a deadline string. Each of the three non-empty constructors fills a
 * different subset of fields, and the rest keep Java defaults (0 or null) until their setters run.
 * The nine fields match, in count and in name, the columns of the updates table that
 * DatabaseHandler creates, except that the version-code column there is named _current_version_no.
 */
package com.solderia.in.dao;

public class UpdateData {


    private int _id1;
    private int _current_version_code;
    private String _current_version_name;
    private String _server1;
    private String _server2;
    private String _server3;
    private String _server_in_use;
    private int _counter;
    private String _deadline;


    public UpdateData() {

    }
    /**
     * Fills version, servers and deadline; _id1 and _counter stay 0 and _server_in_use stays null.
     */
    public UpdateData(int _current_version_code, String _current_version_name, String _server1,
                      String _server2, String _server3,String _deadline) {
        this._current_version_code = _current_version_code;
        this._current_version_name = _current_version_name;
        this._server1 = _server1;
        this._server2 = _server2;
        this._server3 = _server3;
        this._deadline = _deadline;
    }


    /**
     * Sets only the counter, so all three servers, both version fields and the deadline remain
     * null or 0.
     */
    public UpdateData(int _counter){
        this._counter = _counter;

    }

    public void set_id1(int _id1) {
        this._id1 = _id1;
    }

    /**
     * Sets only the three server strings. No constructor sets _server_in_use, so it stays null
     * until set_server_in_use is called.
     */
    public UpdateData(String server1, String server2, String server3 ){

        this._server1 = server1;
        this._server2 = server2;
        this._server3 = server3;

    }

    public void set_current_version_code(int _current_version_code) {
        this._current_version_code = _current_version_code;
    }

    public void set_current_version_name(String _current_version_name) {
        this._current_version_name = _current_version_name;
    }

    public void set_server1(String _server1) {
        this._server1 = _server1;
    }

    public void set_server2(String _server2) {
        this._server2 = _server2;
    }

    public void set_server3(String _server3) {
        this._server3 = _server3;
    }

    public void set_server_in_use(String _server_in_use) {
        this._server_in_use = _server_in_use;
    }

    public void set_counter(int _counter) {
        this._counter = _counter;
    }

    public void set_deadline(String _deadline) {
        this._deadline = _deadline;
    }



    public int get_id1() {
        return _id1;
    }

    public int get_current_version_code() {
        return _current_version_code;
    }

    public String get_current_version_name() {
        return _current_version_name;
    }

    public String get_server1() {
        return _server1;
    }

    public String get_server2() {
        return _server2;
    }

    public String get_server3() {
        return _server3;
    }

    public String get_server_in_use() {
        return _server_in_use;
    }

    public int get_counter() {
        return _counter;
    }

    /**
     * The deadline is kept as an unparsed String, and nothing in this class checks its format.
     */
    public String get_deadline() {
        return _deadline;
    }
}

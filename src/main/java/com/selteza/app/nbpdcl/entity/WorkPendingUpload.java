/*
 * Holds one pending upload record in memory: an integer id, a PID and PName, latitude and
 * longitude kept as text, and up to four photos as raw bytes, each paired with a date string.
 * Every field is read and written through a plain getter and setter. The class is Serializable, so
 * the whole record, photo bytes included, can travel through Java serialization.
 */
package com.selteza.app.nbpdcl.entity;

import java.io.Serializable;

public class WorkPendingUpload implements Serializable {

    /**
     * Public, static and not final, so any code can reassign it; it starts as the class literal of
     * this type.
     */
    public static Class<WorkPendingUpload> USER_CLASS = WorkPendingUpload.class;
    private int _id;
    private String _PID;
    private String _PName;
    private String _Latitude;
    private String _Longitude;
    /**
     * Photo slots one to four are independent; a slot with no image stays null, while its date
     * stays the empty string set by the constructor.
     */
    private byte[] _Photo;


    private String _PhotoDate;

    private byte[] _Photo2;
    private String _PhotoDate2;

    private byte[] _Photo3;
    private String _PhotoDate3;

    private byte[] _Photo4;
    private String _PhotoDate4;




    /**
     * Returns the stored array itself, not a copy, so edits to the returned bytes change this
     * record.
     */
    public byte[] get_Photo2() {
        return _Photo2;
    }

    public void set_Photo2(byte[] _Photo2) {
        this._Photo2 = _Photo2;
    }

    public String get_PhotoDate2() {
        return _PhotoDate2;
    }

    public void set_PhotoDate2(String _PhotoDate2) {
        this._PhotoDate2 = _PhotoDate2;
    }

    public byte[] get_Photo3() {
        return _Photo3;
    }

    public void set_Photo3(byte[] _Photo3) {
        this._Photo3 = _Photo3;
    }

    public String get_PhotoDate3() {
        return _PhotoDate3;
    }

    public void set_PhotoDate3(String _PhotoDate3) {
        this._PhotoDate3 = _PhotoDate3;
    }

    public byte[] get_Photo4() {
        return _Photo4;
    }

    public void set_Photo4(byte[] _Photo4) {
        this._Photo4 = _Photo4;
    }

    public String get_PhotoDate4() {
        return _PhotoDate4;
    }

    public void set_PhotoDate4(String _PhotoDate4) {
        this._PhotoDate4 = _PhotoDate4;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_Latitude() {
        return _Latitude;
    }

    public void set_Latitude(String _Latitude) {
        this._Latitude = _Latitude;
    }

    public String get_Longitude() {
        return _Longitude;
    }

    public void set_Longitude(String _Longitude) {
        this._Longitude = _Longitude;
    }

    public byte[] get_Photo() {
        return _Photo;
    }

    public void set_Photo(byte[] _Photo) {
        this._Photo = _Photo;
    }

    public String get_PhotoDate() {
        return _PhotoDate;
    }

    public void set_PhotoDate(String _PhotoDate) {
        this._PhotoDate = _PhotoDate;
    }

    public String get_PID() {
        return _PID;
    }

    public void set_PID(String _PID) {
        this._PID = _PID;
    }

    public String get_PName() {
        return _PName;
    }

    public void set_PName(String _PName) {
        this._PName = _PName;
    }

    /**
     * Starts every text field as the empty string and every photo as null, so a fresh record holds
     * no null strings; _id keeps the int default of zero.
     */
    public WorkPendingUpload() {
        _PID = "";
        _PName = "";
        _Latitude = "";
        _Longitude = "";
        _Photo = null;
        _PhotoDate = "";

        _Photo2 = null;
        _PhotoDate2 = "";

        _Photo3 = null;
        _PhotoDate3 = "";

        _Photo4 = null;
        _PhotoDate4 = "";

    }

}

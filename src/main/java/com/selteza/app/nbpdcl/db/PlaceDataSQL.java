/*
 * Keeps the app's offline data in one SQLite database: the signed-in user, lookup lists
 * (divisions, ranges, feeders, financial years, stages, nursery maps), pole surveys queued for
 * upload with their HT or LT line details, GPS points and plantation registrations. Most methods
 * open the helper's database, run their statements and close it again. They catch most exceptions
 * and return an empty list, null, -1 or 0 instead of throwing. A survey enters through insertPole,
 * comes back through getAllPoleList and leaves through deletePendingUpload. The detail readers and
 * deleters try POLEDETAIL or POLEDETAILLT first and turn to DTRDETAIL when that table has nothing
 * for the pole.
 */
package com.selteza.app.nbpdcl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import com.selteza.app.nbpdcl.R;
import com.selteza.app.nbpdcl.entity.DTransformr;
import com.selteza.app.nbpdcl.entity.Feeder;
import com.selteza.app.nbpdcl.entity.Fyear;
import com.selteza.app.nbpdcl.entity.Gss;
import com.selteza.app.nbpdcl.entity.PlantationInfo;
import com.selteza.app.nbpdcl.entity.Pole;
import com.selteza.app.nbpdcl.entity.PoleDetail;
import com.selteza.app.nbpdcl.entity.PoleDetailLT;
import com.selteza.app.nbpdcl.entity.PoleDetails;
import com.selteza.app.nbpdcl.entity.PoleDetailsLT;
import com.selteza.app.nbpdcl.entity.Pss;
import com.selteza.app.nbpdcl.entity.Stage;
import com.selteza.app.nbpdcl.entity.UserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Android calls onCreate when the PLANTATIONDB file is first opened and onUpgrade when its stored
 * version is lower than DATABASE_VERSION. Both run inside the first getReadableDatabase or
 * getWritableDatabase call, so any method below can trigger them.
 */
public class PlaceDataSQL extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "PLANTATIONDB";
    /**
     * Raising this number makes the framework call onUpgrade with the file's old number on its
     * next open. The switch there then needs a step that brings older files to the new schema, and
     * onCreate must build that same schema for fresh installs, because a new install never runs
     * onUpgrade.
     */
    private static final int DATABASE_VERSION = 25;

    /**
     * Used by checkDataBase to find database files on disk and by getAllLabels to read the spinner
     * title from resources.
     */
    Context context;

    public PlaceDataSQL(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // UserDetail holds the signed-in account. insertUserDetails empties it before each insert,
        // and getUserDetails looks it up by UserID and UserPassword together. BlockCode carries
        // the division code of UserInfo, and TotalPending is read back as an int.
        String sql = "CREATE TABLE [UserDetail] ([UserID] TEXT PRIMARY KEY,[UserName] TEXT  NOT NULL,[UserPassword] Text  NOT NULL,[LastVisitedDate] Text  NULL,[Photo] Text  NULL,[Designation] Text  NULL,[TotalPending] Text NULL,[BlockCode] Text NULL,[Role] Text NULL,[RangeId] Text NULL)";
        db.execSQL(sql);

        // RANGE rows are read back as Pss objects: RangeCode becomes the id, RangeName the name,
        // and DivisionId the parent key that getRanges filters on. Only RangeCode is a primary
        // key, and insertRange also upserts on it.
        sql = "CREATE TABLE [RANGE] ([RangeCode] TEXT PRIMARY KEY,[RangeName] TEXT  NOT NULL,[DivisionId] TEXT)";
        db.execSQL(sql);

        // IAYREG holds plantation registrations keyed by RegNo. insertPlantation stores a short
        // species summary in PlotNo and the NOS value in Village, so those two columns do not hold
        // what their names suggest.
        sql = "CREATE TABLE [IAYREG] ([RegNo] TEXT PRIMARY KEY,[Beneficiary] TEXT  NOT NULL,[FHName] Text  NOT NULL,[RangeCode] Text  NOT NULL,[Amount] Text,[NOP] Text,[Species] Text,[Block] Text,[Village] Text,[VillageName] Text,[PlotNo] Text,[ThanaNo] Text)";
        db.execSQL(sql);

        // DIVISION and the lookup tables after it declare no primary key. Duplicate ids are kept
        // out only by the update-then-insert loops of their writers, not by the schema.
        sql = "CREATE TABLE [DIVISION] ([DivisionId] TEXT ,[DivisionName] TEXT )";
        db.execSQL(sql);

        // ISCURRENTFY stores the string form of a boolean, which getFyears parses back with
        // Boolean.valueOf.
        sql = "CREATE TABLE [FYEAR] ([FYID] TEXT ,[FYName] TEXT,[ISCURRENTFY] TEXT )";
        db.execSQL(sql);


        sql = "CREATE TABLE [SPECIES] ([SPCID] TEXT ,[SPCName] TEXT )";
        db.execSQL(sql);

        // NURSPCMAP and NURSTGMAP link a nursery id to species or stage ids. Their writers delete
        // all rows for a nursery and write the new set, so each call replaces the nursery's
        // mapping rather than adding to it.
        sql = "CREATE TABLE [NURSPCMAP] ([NID] TEXT ,[SPCID] TEXT )";
        db.execSQL(sql);

        sql = "CREATE TABLE [STAGE] ([STGID] TEXT ,[NAME] TEXT )";
        db.execSQL(sql);

        sql = "CREATE TABLE [NURSTGMAP] ([NID] TEXT ,[STGID] TEXT )";
        db.execSQL(sql);


        // Each row is one surveyed pole queued for upload. id increments by itself, but every read
        // and delete here goes by PID, so all rows sharing a PID are treated together. Photos are
        // raw BLOBs that getAllPoleList turns into Base64 text. insertPole leaves coordinates and
        // photos null. ENTRY_DATE is also added by onUpgrade for files at version 24.
        sql = "CREATE TABLE [PendingUpload] ([id] INTEGER PRIMARY KEY AUTOINCREMENT,[PID] TEXT NOT NULL,[PTYPE] TEXT,[NOLP] TEXT,[DPPOLE] TEXT,[STAY] TEXT,[PEARTHING] TEXT,[LARRESTOR] TEXT ,Latitude TEXT ,Longitude TEXT ,Photo1 BLOB,PhotoDate1 TEXT,Photo2 BLOB,PhotoDate2 TEXT,Photo3 BLOB,PhotoDate3 TEXT,Photo4 BLOB,PhotoDate4 TEXT,[remarks] Text NULL,[CreatedBy] Text NULL, [ENTRY_DATE] TEXT NULL)";
        db.execSQL(sql);

        // DTRDETAIL has every column of POLEDETAIL plus transformer fields such as VILLAGENAME,
        // DTRCODE, YOI, DTTYPE and DTAREATYPE. No method here inserts into it, but getPoleDetails,
        // getPoleDetailsLT and getPoleEdiDetails read from it, and the detail deletes fall back to
        // it. onUpgrade adds DTTYPE and DTAREATYPE to older files that lack them.
        sql = "CREATE TABLE [DTRDETAIL]  ([PDID] TEXT NOT NULL,[PID] TEXT NOT NULL,[GSSID] TEXT,[PSSID] TEXT,[FID] TEXT,[VLAVEL] TEXT,[CTYPE] TEXT,[ABSWITCH] TEXT,[NOLIN] TEXT ,[NOLOUT] TEXT ,[ISDTR] TEXT ,[DTRNAME] TEXT,[CAPACITY] TEXT,[METER] TEXT,[NEUTRAL] TEXT,[OLEVEL] TEXT ,[HTFUSE] TEXT ,[LTFUSE] TEXT , [VILLAGENAME] TEXT,[TransformerStatus] TEXT,[DTRCODE] TEXT, [MANUFACTNAME] TEXT,[YOI] TEXT, [SCHEME] TEXT,[FlagFromRegDTRPage] TEXT,[DTTYPE] TEXT,[DTAREATYPE] TEXT)";
        db.execSQL(sql);

        // POLEDETAIL holds HT line details with no key, so one PID can have several rows;
        // insertPoleDetails and insertDownloadedPoleDetails both write here.
        sql = "CREATE TABLE [POLEDETAIL] ([PDID] TEXT NOT NULL,[PID] TEXT NOT NULL,[GSSID] TEXT,[PSSID] TEXT,[FID] TEXT,[VLAVEL] TEXT,[CTYPE] TEXT,[ABSWITCH] TEXT,[NOLIN] TEXT ,[NOLOUT] TEXT ,[ISDTR] TEXT ,[DTRNAME] TEXT,[CAPACITY] TEXT,[METER] TEXT,[NEUTRAL] TEXT,[OLEVEL] TEXT ,[HTFUSE] TEXT ,[LTFUSE] TEXT)";
        db.execSQL(sql);

        // POLEDETAILLT repeats the POLEDETAIL columns and adds location and pole-class fields.
        // insertPoleDetailsLT never sets the transformer columns (DTRNAME to LTFUSE), so they stay
        // null in rows it writes.
        sql = "CREATE TABLE [POLEDETAILLT] ([PDID] TEXT NOT NULL,[PID] TEXT NOT NULL,[GSSID] TEXT,[PSSID] TEXT,[FID] TEXT,[VLAVEL] TEXT,[CTYPE] TEXT,[ABSWITCH] TEXT,[NOLIN] TEXT ,[NOLOUT] TEXT ,[ISDTR] TEXT ,[DTRNAME] TEXT,[CAPACITY] TEXT,[METER] TEXT,[NEUTRAL] TEXT,[OLEVEL] TEXT ,[HTFUSE] TEXT ,[LTFUSE] TEXT,[STATE] TEXT, [CITY] TEXT, [AUTHORITY] TEXT, [STREETIDNAME] TEXT, [POLEHEIGHTM] TEXT, [CLASS] TEXT, [SUBCLASS] TEXT)";
        db.execSQL(sql);


        // FEEDER has no key; insertFeeders treats the FID and PSSID pair as the identity, so one
        // FID can appear once per PSSID.
        sql = "CREATE TABLE [FEEDER] ([FID] TEXT ,[FName] TEXT,[FTYPE] TEXT,[PSSID] TEXT )";
        db.execSQL(sql);

        // GPSPOINT has ten latitude/longitude slots per Pid. DivisionId is declared without a
        // type, so SQLite stores whatever value type is bound to it. insertGpsPoints and
        // getGpsPoints go by Pid and cover slots 1 to 5.
        sql = "CREATE TABLE [GPSPOINT] ([DivisionId] ,[Pid] Text  NOT NULL," +
                "[Latitude1] TEXT NULL," +
                "[Longitude1] TEXT NULL," +
                "[Latitude2] TEXT NULL," +
                "[Longitude2] TEXT NULL," +
                "[Latitude3] TEXT NULL," +
                "[Longitude3] TEXT NULL," +
                "[Latitude4] TEXT NULL," +
                "[Longitude4] TEXT NULL," +
                "[Latitude5] TEXT NULL," +
                "[Longitude5] TEXT NULL," +
                "[Latitude6] TEXT NULL," +
                "[Longitude6] TEXT NULL," +
                "[Latitude7] TEXT NULL," +
                "[Longitude7] TEXT NULL," +
                "[Latitude8] TEXT NULL," +
                "[Longitude8] TEXT NULL," +
                "[Latitude9] TEXT NULL," +
                "[Longitude9] TEXT NULL," +
                "[Latitude10] TEXT NULL," +
                "[Longitude10] TEXT NULL," +
                "[Status] TEXT" +
                "" +
                ")";
        db.execSQL(sql);

        // PssUpload rows are addressed by their autoincrement id, which deletePssUpload and
        // deleteAllPSSUpload match as a string. Only Photo1 has a date column.
        sql="CREATE TABLE [PssUpload] ([id] INTEGER PRIMARY KEY AUTOINCREMENT,[PSSID] TEXT NOT NULL," +
                "" +
                "[Latitude] TEXT NULL," +
                "[Longitude] TEXT NULL," +
                "" +
                "Photo1 BLOB,PhotoDate1 TEXT," +
                "Photo2 BLOB," +
                "Photo3 BLOB," +
                "Photo4 BLOB," +
                "" +
                "[EntryDate] Text NULL," +
                "[EntryBy] Text NULL" +
                "" +
                ")";
        db.execSQL(sql);

        // DOWNLOADEDDTRDETAIL has no PDID and no key, unlike DTRDETAIL, so repeated rows for one
        // PID are possible. ClearAllTable drops it.
        sql="CREATE TABLE [DOWNLOADEDDTRDETAIL]  ([PID] TEXT NOT NULL,[GSSID] TEXT,[PSSID] TEXT,[FID] TEXT,[FNAME] TEXT,[VLAVEL] TEXT,[CTYPE] TEXT,[ABSWITCH] TEXT,[NOLIN] TEXT ," +
                "[NOLOUT] TEXT ,[ISDTR] TEXT ,[DTRNAME] TEXT,[CAPACITY] TEXT,[METER] TEXT,[NEUTRAL] TEXT,[OLEVEL] TEXT ,[HTFUSE] TEXT ,[LTFUSE] TEXT" +
                " , [VILLAGENAME] TEXT,[TransformerStatus] TEXT,[DTRCODE] TEXT, [MANUFACTNAME] TEXT,[YOI] TEXT, [SCHEME] TEXT" +
                ",[FlagFromRegDTRPage] TEXT, [MODEM] TEXT, [ENTRYBY] TEXT, [ENTRYDATE] TEXT)";
        db.execSQL(sql);


        // REGISTEREDDTR keys rows by PID and adds division, subdivision, section and PSS names.
        // The same statement appears in onUpgrade's case 24, and the two must stay identical so
        // upgraded and fresh files match.
        sql="CREATE TABLE [REGISTEREDDTR]  ([PID] TEXT PRIMARY KEY,[GSSID] TEXT,[PSSID] TEXT,[FID] TEXT,[FNAME] TEXT,[VLAVEL] TEXT,[CTYPE] TEXT,[ABSWITCH] TEXT,[NOLIN] TEXT ," +
                "[NOLOUT] TEXT ,[ISDTR] TEXT ,[DTRNAME] TEXT,[CAPACITY] TEXT,[METER] TEXT,[NEUTRAL] TEXT,[OLEVEL] TEXT ,[HTFUSE] TEXT ,[LTFUSE] TEXT" +
                " , [VILLAGENAME] TEXT,[TransformerStatus] TEXT,[DTRCODE] TEXT, [MANUFACTNAME] TEXT,[YOI] TEXT, [SCHEME] TEXT" +
                ",[FlagFromRegDTRPage] TEXT, [MODEM] TEXT, [ENTRYBY] TEXT, [ENTRYDATE] TEXT, [DIVISIONNAME] TEXT, [SUBDIVISIONNAME] TEXT, [SECTIONNAME] TEXT, [PSSNAME] TEXT" +
                "" +
                ")";
        db.execSQL(sql);


    }


    /**
     * Tries to open the named database file read-only and reports whether that worked. A missing
     * file makes openDatabase throw SQLiteException, which is swallowed, and any other exception
     * is swallowed too, so every failure reads as false. It opens its own connection and leaves
     * the helper's database untouched.
     */
    public boolean checkDataBase(String name) {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = context.getDatabasePath(name).getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
            //database does't exist yet.

        } catch (Exception e) {
        }

        // The connection is only a probe, so it is closed at once and never handed back.
        if (checkDB != null) {

            checkDB.close();

        }

        // True only when openDatabase returned a connection; for example, a name with no file
        // under the app's database folder gives false.
        return checkDB == null ? false : true;
    }


    /**
     * Brings an older file up to DATABASE_VERSION by running the steps for the old version and
     * every later one. The statements are not wrapped in a transaction here, so each ALTER or
     * CREATE applies as it runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


            // Guards against being called for a same or newer file, so none of the steps below run
            // twice.
            if (oldVersion >= newVersion) {
                return;
            }

                // The cases fall through with no break. For an old version of 24 only the case 24
                // steps run. Version 1, and any other number not listed, enters at case 1/default,
                // runs the DTRDETAIL column check and then continues into the case 24 steps. For
                // example, old version 20 adds any missing DTTYPE and DTAREATYPE columns, then
                // ENTRY_DATE, then creates REGISTEREDDTR.
                switch (oldVersion){
                    case 1:
                    default:
                        // Versions 2 to 23 take every step; their DTRDETAIL may already hold the DT columns.
                        Cursor dtrColumns = db.rawQuery("Select * from DTRDETAIL LIMIT 0", null);
                        // A LIMIT 0 query returns no rows but still exposes the column names, so
                        // getColumnIndex tells whether a column exists; ADD COLUMN on an existing
                        // name would throw and abort the upgrade.
                        if (dtrColumns.getColumnIndex("DTTYPE") < 0) {
                            db.execSQL("Alter TABLE DTRDETAIL ADD COLUMN DTTYPE TEXT");
                        }
                        if (dtrColumns.getColumnIndex("DTAREATYPE") < 0) {
                            db.execSQL("Alter TABLE DTRDETAIL ADD COLUMN DTAREATYPE TEXT");
                        }
                        // The probe cursor is closed before the fall-through so it is not left
                        // open while the later ALTER and CREATE statements run.
                        dtrColumns.close();



                    // Reached directly from version 24 and by fall-through from every older
                    // version. Both steps must suit all of those starting points, and a new
                    // version needs a case placed after this one so it runs last.
                    case 24:


                        db.execSQL("Alter TABLE PendingUpload ADD COLUMN [ENTRY_DATE] TEXT");


                        // Must match the REGISTEREDDTR statement in onCreate column for column, or
                        // upgraded installs and fresh installs end up with different tables.
                        String sql ="CREATE TABLE [REGISTEREDDTR]  ([PID] TEXT PRIMARY KEY,[GSSID] TEXT,[PSSID] TEXT,[FID] TEXT,[FNAME] TEXT,[VLAVEL] TEXT,[CTYPE] TEXT,[ABSWITCH] TEXT,[NOLIN] TEXT ," +
                                "[NOLOUT] TEXT ,[ISDTR] TEXT ,[DTRNAME] TEXT,[CAPACITY] TEXT,[METER] TEXT,[NEUTRAL] TEXT,[OLEVEL] TEXT ,[HTFUSE] TEXT ,[LTFUSE] TEXT" +
                                " , [VILLAGENAME] TEXT,[TransformerStatus] TEXT,[DTRCODE] TEXT, [MANUFACTNAME] TEXT,[YOI] TEXT, [SCHEME] TEXT" +
                                ",[FlagFromRegDTRPage] TEXT, [MODEM] TEXT, [ENTRYBY] TEXT, [ENTRYDATE] TEXT, [DIVISIONNAME] TEXT, [SUBDIVISIONNAME] TEXT, [SECTIONNAME] TEXT, [PSSNAME] TEXT" +
                                "" +
                                ")";
                        db.execSQL(sql);


                }


        // Runs after the switch on every real upgrade, with both version numbers, but not when the
        // early return above is taken.
        Log.i("OnUpgrade", "**********On Upgrade DB Finished***** old Version**" + oldVersion + "******New Version*****" + newVersion);

    }

    /**
     * Drops UserDetail, PendingUpload, the range, registration, division and GPS tables and both
     * downloaded-DTR tables, plus a WorkDetail table that onCreate never makes; IF EXISTS keeps
     * missing tables from throwing. It does not recreate anything, and tables such as FEEDER,
     * FYEAR, STAGE, POLEDETAIL, POLEDETAILLT, DTRDETAIL and PssUpload are left in place. The
     * caller supplies the database and keeps ownership of it.
     */
    public void ClearAllTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS WorkDetail";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS PendingUpload";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS UserDetail";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS RANGE";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS IAYREG";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS DIVISION";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS GPSPOINT";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS DOWNLOADEDDTRDETAIL";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS REGISTEREDDTR";
        db.execSQL(sql);


    }

    /**
     * Returns the stored user whose UserID and UserPassword both match, marked as authenticated.
     * It returns null when no row matches or when any step throws, so callers must check for null.
     */
    public UserInfo getUserDetails(String userId, String pass) {
        UserInfo userInfo = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from UserDetail WHERE UserId=? and UserPassword=?";
            // Only the user id is trimmed, so " u1 " matches a stored "u1", while a password with
            // a trailing space does not match one stored without it.
            String[] params = {userId.trim(), pass};
            Cursor cur = db.rawQuery(sql, params);
            int x = cur.getCount();

            // Every matching row builds a fresh UserInfo, so if several rows matched, the last one
            // read would win; authentication is set only inside the loop, so no match leaves
            // userInfo null.
            while (cur.moveToNext()) {
                userInfo = new UserInfo();
                userInfo.set_UserID(cur.getString(cur.getColumnIndex("UserID")));
                userInfo.set_UserName(cur.getString(cur.getColumnIndex("UserName")));
                userInfo.set_password(cur.getString(cur.getColumnIndex("UserPassword")));
                userInfo.set_Photo(cur.getString(cur.getColumnIndex("Photo")));
                userInfo.set_Designation(cur.getString(cur.getColumnIndex("Designation")));
                userInfo.set_PendingWorks(cur.getInt(cur.getColumnIndex("TotalPending")));
                userInfo.set_DivisionCode(cur.getString(cur.getColumnIndex("BlockCode")));
                userInfo.set_Role(cur.getString(cur.getColumnIndex("Role")));
                userInfo.set_RangeId(cur.getString(cur.getColumnIndex("RangeId")));
                userInfo.set_LastVisited(cur.getString(cur.getColumnIndex("LastVisitedDate")));
                userInfo.setAuthenticated(true);
            }
            cur.close();
            db.close();

        } catch (Exception ex) {
            // Any failure, such as a bad column or a closed database, is reported as no user
            // rather than thrown.
            userInfo = null;

        }


        return userInfo;
    }

    /**
     * Counts every row in UserDetail; since insertUserDetails empties the table first, this is
     * normally 0 or 1. Errors leave the result at 0.
     */
    public long getUserCount() {
        long x = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from UserDetail";
            Cursor cur = db.rawQuery(sql, null);
            x = cur.getCount();
            cur.close();
            db.close();
        } catch (Exception ex) {


        }


        return x;
    }

    /**
     * Replaces the stored user with the given one and returns the new row id. The result is -1
     * when the insert itself fails and 0 when an exception is thrown first, because c starts at 0.
     */
    public long insertUserDetails(UserInfo result) {
        long c = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Emptying the table first keeps exactly one account on the device; a second login
            // replaces the first instead of adding to it.
            db.execSQL("Delete from UserDetail");
            ContentValues values = new ContentValues();
            values.put("UserId", result.get_UserID());
            values.put("UserName", result.get_UserName());
            values.put("UserPassword", result.get_password());
            values.put("Photo", result.get_Photo());
            values.put("Designation", result.get_Designation());
            values.put("TotalPending", result.get_PendingWorks());
            values.put("BlockCode", result.get_DivisionCode());
            values.put("Role", result.get_Role());
            values.put("RangeId", result.get_RangeId());
            // LastVisitedDate is stamped with the current device time from getCurrentDate, not
            // copied from the given UserInfo.
            values.put("LastVisitedDate", getCurrentDate());
            c = db.insert("UserDetail", null, values);
            db.close();

        } catch (Exception ex) {

        }
        return c;
    }

    /**
     * Formats the current time in the device's default locale and time zone as day, short month
     * name, year, then a 12-hour clock with an AM/PM marker. For example, 14:05 local time becomes
     * "02:05 PM" after the date part in an English locale. A new SimpleDateFormat is made on each
     * call, so no formatter is shared between threads.
     */
    public String getCurrentDate() {

        // hh is the 12-hour field, so 00:30 prints as 12:30 AM, and the "a" marker is the only
        // thing that tells morning from evening.
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");

        long milliSeconds = System.currentTimeMillis();
        return formatter.format(milliSeconds);

    }

    /**
     * Queues one surveyed pole: it writes a PendingUpload row and, if that works, writes the
     * pole's detail rows. It returns the new row id, or -1 when the insert fails before an id
     * exists. Each detail write opens and closes the database on its own, so a failed detail does
     * not undo the PendingUpload row.
     */
    public long insertPole(Pole pole) {
        long c = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PID", pole.getPoleId());
            values.put("PTYPE", pole.getPoleType());
            values.put("DPPOLE", pole.getDpPole());
            values.put("STAY", pole.getStay());
            values.put("NOLP", pole.getNol());
            values.put("PEARTHING", pole.getEarting());
            values.put("LARRESTOR", pole.getLightingArrestor());
            values.put("CreatedBy", pole.getCreatedBy());
            values.put("remarks", pole.getRemarks());
            values.put("ENTRY_DATE", pole.getENTRY_DATE());

            // Coordinates and photos are not set here; getAllPoleList skips the row until both
            // Latitude and Longitude are filled, and deleteAllPendingUpload removes it while
            // either is still null.
            c = db.insert("PendingUpload", null, values);
            // Only one list is written: when the pole has any HT details, its LT details are
            // ignored even if present. Both getter results must be non-null, since size() is
            // called on them.
            if (c > 0) {
                if (pole.getPoleDetails().size() > 0) {
                    for (PoleDetail poleDetail : pole.getPoleDetails()) {
                        insertPoleDetails(poleDetail);

                    }
                } else if (pole.getPoleDetailsLT().size() > 0) {
                    for (PoleDetailLT poleDetailLT : pole.getPoleDetailsLT()) {
                        insertPoleDetailsLT(poleDetailLT);

                    }
                }

            }

            // The id is returned whatever happened to the detail inserts, because
            // insertPoleDetails and insertPoleDetailsLT report their own failures only through
            // their return values.
            return c;

        } catch (Exception ex) {

            // An exception after the insert still returns the row id already held in c, so a
            // positive result does not prove the details were written.
            return c;
        }

    }

    /**
     * Writes one LT detail row and returns its row id, -1 when the insert fails, or -1 when an
     * exception is thrown. The outcome is also printed to standard output.
     */
    public long insertPoleDetailsLT(PoleDetailLT pDetail) {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PDID", pDetail.getPdId());
            values.put("PID", pDetail.getPoleId());
            // getGss, getPss and getFeeder must return objects; a null there throws, the catch
            // prints the trace, and the row is not written.
            values.put("GSSID", pDetail.getGss().get_gssId());
            values.put("PSSID", pDetail.getPss().get_pssId());
            values.put("FID", pDetail.getFeeder().get_feederId());

            values.put("VLAVEL", pDetail.getVoltageLabel());
            values.put("CTYPE", pDetail.getConductorType());
            values.put("ABSWITCH", pDetail.getAbSwitch());
            values.put("NOLIN", pDetail.getNoIn());
            values.put("NOLOUT", pDetail.getNoOut());
            values.put("ISDTR", pDetail.getIsDtr());

            // These location and class columns exist only in POLEDETAILLT, which is why LT details
            // are kept apart from the HT POLEDETAIL table.
            values.put("STATE", pDetail.getState());
            values.put("CITY", pDetail.getCity());
            values.put("AUTHORITY", pDetail.getAuthority());
            values.put("STREETIDNAME", pDetail.getStreetIdName());
            values.put("POLEHEIGHTM", pDetail.getPoleHeight());
            values.put("CLASS", pDetail.getPoleClass());
            values.put("SUBCLASS", pDetail.getSubClass());

            // The transformer columns are not put, so they stay null, and getPoleDetailsLT reads
            // them back as null names, capacities and fuses.
            c = db.insert("POLEDETAILLT", null, values);
            if(c > 0){
                System.out.println("Pole details inserted");
            }else{
                System.out.println("Pole details not inserted");
            }
            db.close();

        } catch (Exception ex) {
            System.out.println("Exception during Insertion LT Data");
            ex.printStackTrace();

        }
        return c;
    }

    /**
     * Returns at most seven queued poles that already have both coordinates, each with its photos
     * as Base64 text and its HT and LT detail lists attached. An exception stops the loop and
     * returns the poles built so far.
     */
    public ArrayList<Pole> getAllPoleList() {
        ArrayList<Pole> poleList = new ArrayList<Pole>();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            // The inner query keeps the seven smallest PIDs by text order and the outer one
            // reverses them. PID is TEXT, so with PIDs 9, 10 and 11 the ascending order is "10",
            // "11", "9", and the result comes out as "9", "11", "10".
            String sql = "select * from (select * from PendingUpload WHERE Latitude IS NOT NULL AND Longitude IS NOT NULL order by PID ASC limit 7) order by PID DESC";
            Cursor cur = db.rawQuery(sql, null);
            int x = cur.getCount();

            while (cur.moveToNext()) {
                Pole pole = new Pole();
                pole.setPoleId(cur.getString(cur.getColumnIndex("PID")));
                pole.setPoleType(cur.getString(cur.getColumnIndex("PTYPE")));
                pole.setStay(cur.getString(cur.getColumnIndex("STAY")));
                pole.setNol(cur.getString(cur.getColumnIndex("NOLP")));
                pole.setDpPole(cur.getString(cur.getColumnIndex("DPPOLE")));
                pole.setEarting(cur.getString(cur.getColumnIndex("PEARTHING")));
                pole.setLightingArrestor(cur.getString(cur.getColumnIndex("LARRESTOR")));
                pole.setCreatedBy(cur.getString(cur.getColumnIndex("CreatedBy")));
                pole.setRemarks(cur.getString(cur.getColumnIndex("remarks")));
                pole.setLatitude(cur.getString(cur.getColumnIndex("Latitude")));
                pole.setLongitude(cur.getString(cur.getColumnIndex("Longitude")));
                pole.setPhotoDate1(cur.getString(cur.getColumnIndex("PhotoDate1")));
                pole.setPhotoDate2(cur.getString(cur.getColumnIndex("PhotoDate2")));
                pole.setPhotoDate3(cur.getString(cur.getColumnIndex("PhotoDate3")));
                pole.setPhotoDate4(cur.getString(cur.getColumnIndex("PhotoDate4")));

                // NO_WRAP keeps each Base64 string on one line. A null BLOB gives an empty string
                // rather than null, so callers can tell a missing photo by length 0.
                pole.setPhoto1(!cur.isNull(cur.getColumnIndex("Photo1")) ? Base64.encodeToString(cur.getBlob(cur.getColumnIndex("Photo1")), Base64.NO_WRAP) : "");
                pole.setPhoto2(!cur.isNull(cur.getColumnIndex("Photo2")) ? Base64.encodeToString(cur.getBlob(cur.getColumnIndex("Photo2")), Base64.NO_WRAP) : "");
                pole.setPhoto3(!cur.isNull(cur.getColumnIndex("Photo3")) ? Base64.encodeToString(cur.getBlob(cur.getColumnIndex("Photo3")), Base64.NO_WRAP) : "");
                pole.setPhoto4(!cur.isNull(cur.getColumnIndex("Photo4")) ? Base64.encodeToString(cur.getBlob(cur.getColumnIndex("Photo4")), Base64.NO_WRAP) : "");
                pole.setENTRY_DATE(cur.getString(cur.getColumnIndex("ENTRY_DATE")));

                // Both detail lists are loaded for every pole, because nothing in PendingUpload
                // records whether the pole was saved with HT or LT details; the unused list comes
                // back empty.
                PoleDetails poleDetailList = getPoleDetails(cur.getString(cur.getColumnIndex("PID")));

                pole.setPoleDetails(poleDetailList);

                PoleDetailsLT poleDetailListLT = getPoleDetailsLT(cur.getString(cur.getColumnIndex("PID")));

                pole.setPoleDetailsLT(poleDetailListLT);

                poleList.add(pole);
            }

            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        return poleList;
    }

    /**
     * Writes one HT detail row to POLEDETAIL, including the transformer fields, and returns its
     * row id, -1 when the insert fails, or -1 on an exception.
     */
    public long insertPoleDetails(PoleDetail pDetail) {
        long c = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PDID", pDetail.getPdId());
            values.put("PID", pDetail.getPoleId());
            values.put("GSSID", pDetail.getGss().get_gssId());
            values.put("PSSID", pDetail.getPss().get_pssId());
            values.put("FID", pDetail.getFeeder().get_feederId());

            values.put("VLAVEL", pDetail.getVoltageLavel());
            values.put("CTYPE", pDetail.getCondutoType());
            values.put("ABSWITCH", pDetail.getAvSwitch());
            values.put("NOLIN", pDetail.getNoIn());
            values.put("NOLOUT", pDetail.getNoOut());
            values.put("ISDTR", pDetail.getIsDtr());
            // getdTransformer must return an object, because seven of its fields are read; a pole
            // with no transformer throws here and no row is written.
            values.put("DTRNAME", pDetail.getdTransformer().getName());
            values.put("CAPACITY", pDetail.getdTransformer().getCapacity());
            values.put("METER", pDetail.getdTransformer().getDtMeter());
            values.put("NEUTRAL", pDetail.getdTransformer().getNeutral());
            values.put("OLEVEL", pDetail.getdTransformer().getOilLevel());
            values.put("HTFUSE", pDetail.getdTransformer().getHtFuse());
            values.put("LTFUSE", pDetail.getdTransformer().getLtFuse());


            c = db.insert("POLEDETAIL", null, values);
            db.close();

        } catch (Exception ex) {

        }
        return c;
    }

    /**
     * Writes the same columns to the same POLEDETAIL table as insertPoleDetails, so rows from the
     * two methods cannot be told apart later. It returns the row id, or -1 on failure or
     * exception.
     */
    public long insertDownloadedPoleDetails(PoleDetail pDetail) {
        long c = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PDID", pDetail.getPdId());
            values.put("PID", pDetail.getPoleId());
            values.put("GSSID", pDetail.getGss().get_gssId());
            values.put("PSSID", pDetail.getPss().get_pssId());
            values.put("FID", pDetail.getFeeder().get_feederId());

            values.put("VLAVEL", pDetail.getVoltageLavel());
            values.put("CTYPE", pDetail.getCondutoType());
            values.put("ABSWITCH", pDetail.getAvSwitch());
            values.put("NOLIN", pDetail.getNoIn());
            values.put("NOLOUT", pDetail.getNoOut());
            values.put("ISDTR", pDetail.getIsDtr());
            values.put("DTRNAME", pDetail.getdTransformer().getName());
            values.put("CAPACITY", pDetail.getdTransformer().getCapacity());
            values.put("METER", pDetail.getdTransformer().getDtMeter());
            values.put("NEUTRAL", pDetail.getdTransformer().getNeutral());
            values.put("OLEVEL", pDetail.getdTransformer().getOilLevel());
            values.put("HTFUSE", pDetail.getdTransformer().getHtFuse());
            values.put("LTFUSE", pDetail.getdTransformer().getLtFuse());


            c = db.insert("POLEDETAIL", null, values);
            db.close();

        } catch (Exception ex) {

        }
        return c;
    }

    /**
     * Builds the LT detail list for a pole. POLEDETAILLT rows are used when there are any; only
     * when none exist are DTRDETAIL rows read instead. The result is never null: no rows or an
     * early exception give an empty list, and the exception is only printed.
     */
    public PoleDetailsLT getPoleDetailsLT(String pid) {
        PoleDetailsLT poleDetailListLT = new PoleDetailsLT();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from POLEDETAILLT WHERE PID=?";

            // pid must not be null, because trim() is called on it before the query runs; a null
            // pid ends in the catch with an empty list.
            String[] params = {pid.trim()};
            Cursor cur = db.rawQuery(sql, params);
            int x = cur.getCount();
            // The count picks the source table: one POLEDETAILLT row for the pole is enough to
            // ignore every DTRDETAIL row it may also have.
            if (x != 0) {
                while (cur.moveToNext()) {

                    PoleDetailLT poleDetailLT = new PoleDetailLT();

                    poleDetailLT.setPdId(cur.getString(cur.getColumnIndex("PDID")));
                    poleDetailLT.setPoleId(cur.getString(cur.getColumnIndex("PID")));
                    poleDetailLT.setVoltageLabel(cur.getString(cur.getColumnIndex("VLAVEL")));
                    poleDetailLT.setConductorType(cur.getString(cur.getColumnIndex("CTYPE")));
                    poleDetailLT.setAbSwitch(cur.getString(cur.getColumnIndex("ABSWITCH")));
                    poleDetailLT.setNoIn(cur.getString(cur.getColumnIndex("NOLIN")));
                    poleDetailLT.setNoOut(cur.getString(cur.getColumnIndex("NOLOUT")));
                    poleDetailLT.setIsDtr(cur.getString(cur.getColumnIndex("ISDTR")));

                    poleDetailLT.setState(cur.getString(cur.getColumnIndex("STATE")));
                    poleDetailLT.setCity(cur.getString(cur.getColumnIndex("CITY")));
                    poleDetailLT.setAuthority(cur.getString(cur.getColumnIndex("AUTHORITY")));
                    poleDetailLT.setStreetIdName(cur.getString(cur.getColumnIndex("STREETIDNAME")));
                    poleDetailLT.setPoleHeight(cur.getString(cur.getColumnIndex("POLEHEIGHTM")));
                    poleDetailLT.setPoleClass(cur.getString(cur.getColumnIndex("CLASS")));
                    poleDetailLT.setSubClass(cur.getString(cur.getColumnIndex("SUBCLASS")));

                    // POLEDETAILLT has no village, status, code, maker, year, scheme or flag
                    // columns, so those transformer fields are set to empty strings rather than
                    // left unset.
                    DTransformr transformr = new DTransformr();
                    transformr.setName(cur.getString(cur.getColumnIndex("DTRNAME")));
                    transformr.setCapacity(cur.getString(cur.getColumnIndex("CAPACITY")));
                    transformr.setDtMeter(cur.getString(cur.getColumnIndex("METER")));
                    transformr.setNeutral(cur.getString(cur.getColumnIndex("NEUTRAL")));
                    transformr.setOilLevel(cur.getString(cur.getColumnIndex("OLEVEL")));
                    transformr.setHtFuse(cur.getString(cur.getColumnIndex("HTFUSE")));
                    transformr.setLtFuse(cur.getString(cur.getColumnIndex("LTFUSE")));
                    transformr.setVillName("");
                    transformr.setTransformerStatus("");
                    transformr.setDtrCode("");
                    transformr.setManufactName("");
                    transformr.setYearOfInstallation("");
                    transformr.setScheme("");
                    transformr.setFlagFromRegDtrPage("");


                    // Only the ids are known here, so Pss, Gss and Feeder objects carry just their
                    // id; names must be looked up elsewhere, for example with getFeederByFeederId.
                    Pss pss = new Pss();
                    pss.set_pssId(cur.getString(cur.getColumnIndex("PSSID")));

                    Gss gss = new Gss();
                    gss.set_gssId(cur.getString(cur.getColumnIndex("GSSID")));

                    Feeder feeder = new Feeder();
                    feeder.set_feederId(cur.getString(cur.getColumnIndex("FID")));

                    poleDetailLT.setGss(gss);
                    poleDetailLT.setPss(pss);
                    poleDetailLT.setFeeder(feeder);

                    poleDetailLT.setdTransformer(transformr);
                    poleDetailListLT.add(poleDetailLT);
                }

            } else {
                // Fallback source when the pole has no POLEDETAILLT rows. The same params array is
                // reused, so the lookup uses the same trimmed PID.
                sql = "Select * from DTRDETAIL WHERE PID=?";

                // The first cursor is closed before the variable is reassigned, since it could not
                // be reached for closing afterwards.
                cur.close();
                cur = db.rawQuery(sql, params);
                while (cur.moveToNext()) {

                    PoleDetailLT poleDetailLT = new PoleDetailLT();

                    poleDetailLT.setPdId(cur.getString(cur.getColumnIndex("PDID")));
                    poleDetailLT.setPoleId(cur.getString(cur.getColumnIndex("PID")));
                    poleDetailLT.setVoltageLabel(cur.getString(cur.getColumnIndex("VLAVEL")));
                    poleDetailLT.setConductorType(cur.getString(cur.getColumnIndex("CTYPE")));
                    poleDetailLT.setAbSwitch(cur.getString(cur.getColumnIndex("ABSWITCH")));
                    poleDetailLT.setNoIn(cur.getString(cur.getColumnIndex("NOLIN")));
                    poleDetailLT.setNoOut(cur.getString(cur.getColumnIndex("NOLOUT")));
                    poleDetailLT.setIsDtr(cur.getString(cur.getColumnIndex("ISDTR")));

                    poleDetailLT.setState(cur.getString(cur.getColumnIndex("STATE")));
                    poleDetailLT.setCity(cur.getString(cur.getColumnIndex("CITY")));
                    poleDetailLT.setAuthority(cur.getString(cur.getColumnIndex("AUTHORITY")));
                    poleDetailLT.setStreetIdName(cur.getString(cur.getColumnIndex("STREETIDNAME")));
                    poleDetailLT.setPoleHeight(cur.getString(cur.getColumnIndex("POLEHEIGHTM")));
                    poleDetailLT.setPoleClass(cur.getString(cur.getColumnIndex("CLASS")));
                    poleDetailLT.setSubClass(cur.getString(cur.getColumnIndex("SUBCLASS")));


                    DTransformr transformr = new DTransformr();
                    transformr.setName(cur.getString(cur.getColumnIndex("DTRNAME")));
                    transformr.setCapacity(cur.getString(cur.getColumnIndex("CAPACITY")));
                    transformr.setDtMeter(cur.getString(cur.getColumnIndex("METER")));
                    transformr.setNeutral(cur.getString(cur.getColumnIndex("NEUTRAL")));
                    transformr.setOilLevel(cur.getString(cur.getColumnIndex("OLEVEL")));
                    transformr.setHtFuse(cur.getString(cur.getColumnIndex("HTFUSE")));
                    transformr.setLtFuse(cur.getString(cur.getColumnIndex("LTFUSE")));
                    transformr.setVillName(cur.getString(cur.getColumnIndex("VILLAGENAME")));
                    transformr.setTransformerStatus(cur.getString(cur.getColumnIndex("TransformerStatus")));
                    transformr.setDtrCode(cur.getString(cur.getColumnIndex("DTRCODE")));
                    transformr.setManufactName(cur.getString(cur.getColumnIndex("MANUFACTNAME")));
                    transformr.setYearOfInstallation(cur.getString(cur.getColumnIndex("YOI")));
                    transformr.setScheme(cur.getString(cur.getColumnIndex("SCHEME")));
                    transformr.setFlagFromRegDtrPage(cur.getString(cur.getColumnIndex("FlagFromRegDTRPage")));
                    // DTTYPE and DTAREATYPE are filled only on this DTRDETAIL path; rows from
                    // POLEDETAILLT never set them.
                    transformr.setDtType(cur.getString(cur.getColumnIndex("DTTYPE")));
                    transformr.setDtAreaType(cur.getString(cur.getColumnIndex("DTAREATYPE")));

                    Pss pss = new Pss();
                    pss.set_pssId(cur.getString(cur.getColumnIndex("PSSID")));

                    Gss gss = new Gss();
                    gss.set_gssId(cur.getString(cur.getColumnIndex("GSSID")));

                    Feeder feeder = new Feeder();
                    feeder.set_feederId(cur.getString(cur.getColumnIndex("FID")));

                    poleDetailLT.setGss(gss);
                    poleDetailLT.setPss(pss);
                    poleDetailLT.setFeeder(feeder);

                    poleDetailLT.setdTransformer(transformr);
                    poleDetailListLT.add(poleDetailLT);
                }

            }
            cur.close();
            db.close();

        } catch (Exception ex) {

            // Only the message is printed, and the method still returns the list, so an exception
            // partway through gives the rows added before it.
            System.out.println("Exception getting pole detal:"+ex.getMessage());
        }
        return poleDetailListLT;
    }

    /**
     * HT twin of getPoleDetailsLT: it reads POLEDETAIL when it has rows for the pole and otherwise
     * DTRDETAIL. It returns an empty list, never null, when nothing matches or an exception is
     * thrown.
     */
    public PoleDetails getPoleDetails(String pid) {
        PoleDetails poleDetailList = new PoleDetails();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from POLEDETAIL WHERE PID=?";
            String[] params = {pid.trim()};
            Cursor cur = db.rawQuery(sql, params);
            int x = cur.getCount();
            // Even one POLEDETAIL row for the pole means DTRDETAIL is not read at all, so the two
            // sources are never mixed in one result.
            if (x != 0) {
                while (cur.moveToNext()) {

                    PoleDetail poleDetail = new PoleDetail();

                    poleDetail.setPdId(cur.getString(cur.getColumnIndex("PDID")));
                    poleDetail.setPoleId(cur.getString(cur.getColumnIndex("PID")));
                    poleDetail.setVoltageLavel(cur.getString(cur.getColumnIndex("VLAVEL")));
                    poleDetail.setCondutoType(cur.getString(cur.getColumnIndex("CTYPE")));
                    poleDetail.setAvSwitch(cur.getString(cur.getColumnIndex("ABSWITCH")));
                    poleDetail.setNoIn(cur.getString(cur.getColumnIndex("NOLIN")));
                    poleDetail.setNoOut(cur.getString(cur.getColumnIndex("NOLOUT")));
                    poleDetail.setIsDtr(cur.getString(cur.getColumnIndex("ISDTR")));

                    DTransformr transformr = new DTransformr();
                    transformr.setName(cur.getString(cur.getColumnIndex("DTRNAME")));
                    transformr.setCapacity(cur.getString(cur.getColumnIndex("CAPACITY")));
                    transformr.setDtMeter(cur.getString(cur.getColumnIndex("METER")));
                    transformr.setNeutral(cur.getString(cur.getColumnIndex("NEUTRAL")));
                    transformr.setOilLevel(cur.getString(cur.getColumnIndex("OLEVEL")));
                    transformr.setHtFuse(cur.getString(cur.getColumnIndex("HTFUSE")));
                    transformr.setLtFuse(cur.getString(cur.getColumnIndex("LTFUSE")));
                    // POLEDETAIL lacks the extended transformer columns, so those fields are given
                    // empty strings to match the shape of DTRDETAIL results.
                    transformr.setVillName("");
                    transformr.setTransformerStatus("");
                    transformr.setDtrCode("");
                    transformr.setManufactName("");
                    transformr.setYearOfInstallation("");
                    transformr.setScheme("");
                    transformr.setFlagFromRegDtrPage("");


                    Pss pss = new Pss();
                    pss.set_pssId(cur.getString(cur.getColumnIndex("PSSID")));

                    Gss gss = new Gss();
                    gss.set_gssId(cur.getString(cur.getColumnIndex("GSSID")));

                    Feeder feeder = new Feeder();
                    feeder.set_feederId(cur.getString(cur.getColumnIndex("FID")));

                    poleDetail.setGss(gss);
                    poleDetail.setPss(pss);
                    poleDetail.setFeeder(feeder);

                    poleDetail.setdTransformer(transformr);
                    poleDetailList.add(poleDetail);
                }

            } else {
                // Fallback when POLEDETAIL has nothing for this PID; the same trimmed PID is bound
                // again.
                sql = "Select * from DTRDETAIL WHERE PID=?";
                cur.close();
                cur = db.rawQuery(sql, params);
                while (cur.moveToNext()) {

                    PoleDetail poleDetail = new PoleDetail();

                    poleDetail.setPdId(cur.getString(cur.getColumnIndex("PDID")));
                    poleDetail.setPoleId(cur.getString(cur.getColumnIndex("PID")));
                    poleDetail.setVoltageLavel(cur.getString(cur.getColumnIndex("VLAVEL")));
                    poleDetail.setCondutoType(cur.getString(cur.getColumnIndex("CTYPE")));
                    poleDetail.setAvSwitch(cur.getString(cur.getColumnIndex("ABSWITCH")));
                    poleDetail.setNoIn(cur.getString(cur.getColumnIndex("NOLIN")));
                    poleDetail.setNoOut(cur.getString(cur.getColumnIndex("NOLOUT")));
                    poleDetail.setIsDtr(cur.getString(cur.getColumnIndex("ISDTR")));

                    DTransformr transformr = new DTransformr();
                    transformr.setName(cur.getString(cur.getColumnIndex("DTRNAME")));
                    transformr.setCapacity(cur.getString(cur.getColumnIndex("CAPACITY")));
                    transformr.setDtMeter(cur.getString(cur.getColumnIndex("METER")));
                    transformr.setNeutral(cur.getString(cur.getColumnIndex("NEUTRAL")));
                    transformr.setOilLevel(cur.getString(cur.getColumnIndex("OLEVEL")));
                    transformr.setHtFuse(cur.getString(cur.getColumnIndex("HTFUSE")));
                    transformr.setLtFuse(cur.getString(cur.getColumnIndex("LTFUSE")));
                    // These extra columns exist only in DTRDETAIL, so this branch is the only one
                    // that gives callers a full transformer record.
                    transformr.setVillName(cur.getString(cur.getColumnIndex("VILLAGENAME")));
                    transformr.setTransformerStatus(cur.getString(cur.getColumnIndex("TransformerStatus")));
                    transformr.setDtrCode(cur.getString(cur.getColumnIndex("DTRCODE")));
                    transformr.setManufactName(cur.getString(cur.getColumnIndex("MANUFACTNAME")));
                    transformr.setYearOfInstallation(cur.getString(cur.getColumnIndex("YOI")));
                    transformr.setScheme(cur.getString(cur.getColumnIndex("SCHEME")));
                    transformr.setFlagFromRegDtrPage(cur.getString(cur.getColumnIndex("FlagFromRegDTRPage")));
                    transformr.setDtType(cur.getString(cur.getColumnIndex("DTTYPE")));
                    transformr.setDtAreaType(cur.getString(cur.getColumnIndex("DTAREATYPE")));

                    Pss pss = new Pss();
                    pss.set_pssId(cur.getString(cur.getColumnIndex("PSSID")));

                    Gss gss = new Gss();
                    gss.set_gssId(cur.getString(cur.getColumnIndex("GSSID")));

                    Feeder feeder = new Feeder();
                    feeder.set_feederId(cur.getString(cur.getColumnIndex("FID")));

                    poleDetail.setGss(gss);
                    poleDetail.setPss(pss);
                    poleDetail.setFeeder(feeder);

                    poleDetail.setdTransformer(transformr);
                    poleDetailList.add(poleDetail);
                }

            }
            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        return poleDetailList;
    }

    /**
     * Loads the DTRDETAIL row for a pole as an HT PoleDetail with the full transformer record.
     * Unlike getPoleDetails, it never looks at POLEDETAIL, and it returns null when no row matches
     * or when anything throws.
     */
    public PoleDetail getPoleEdiDetails(String pid) {
        PoleDetail poleDetail = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from DTRDETAIL WHERE PID=?";
            String[] params = {pid.trim()};
            Cursor cur = db.rawQuery(sql, params);
            // only the first matching row is read
            if (cur.moveToNext()) {
                poleDetail = new PoleDetail();

                poleDetail.setPdId(cur.getString(cur.getColumnIndex("PDID")));
                poleDetail.setPoleId(cur.getString(cur.getColumnIndex("PID")));
                poleDetail.setVoltageLavel(cur.getString(cur.getColumnIndex("VLAVEL")));
                poleDetail.setCondutoType(cur.getString(cur.getColumnIndex("CTYPE")));
                poleDetail.setAvSwitch(cur.getString(cur.getColumnIndex("ABSWITCH")));
                poleDetail.setNoIn(cur.getString(cur.getColumnIndex("NOLIN")));
                poleDetail.setNoOut(cur.getString(cur.getColumnIndex("NOLOUT")));
                poleDetail.setIsDtr(cur.getString(cur.getColumnIndex("ISDTR")));

                DTransformr transformr = new DTransformr();
                transformr.setName(cur.getString(cur.getColumnIndex("DTRNAME")));
                transformr.setCapacity(cur.getString(cur.getColumnIndex("CAPACITY")));
                transformr.setDtMeter(cur.getString(cur.getColumnIndex("METER")));
                transformr.setNeutral(cur.getString(cur.getColumnIndex("NEUTRAL")));
                transformr.setOilLevel(cur.getString(cur.getColumnIndex("OLEVEL")));
                transformr.setHtFuse(cur.getString(cur.getColumnIndex("HTFUSE")));
                transformr.setLtFuse(cur.getString(cur.getColumnIndex("LTFUSE")));
                transformr.setVillName(cur.getString(cur.getColumnIndex("VILLAGENAME")));
                transformr.setTransformerStatus(cur.getString(cur.getColumnIndex("TransformerStatus")));
                transformr.setDtrCode(cur.getString(cur.getColumnIndex("DTRCODE")));
                transformr.setManufactName(cur.getString(cur.getColumnIndex("MANUFACTNAME")));
                transformr.setYearOfInstallation(cur.getString(cur.getColumnIndex("YOI")));
                transformr.setScheme(cur.getString(cur.getColumnIndex("SCHEME")));
                transformr.setFlagFromRegDtrPage(cur.getString(cur.getColumnIndex("FlagFromRegDTRPage")));
                transformr.setDtType(cur.getString(cur.getColumnIndex("DTTYPE")));
                transformr.setDtAreaType(cur.getString(cur.getColumnIndex("DTAREATYPE")));

                Pss pss = new Pss();
                pss.set_pssId(cur.getString(cur.getColumnIndex("PSSID")));

                Gss gss = new Gss();
                gss.set_gssId(cur.getString(cur.getColumnIndex("GSSID")));

                Feeder feeder = new Feeder();
                feeder.set_feederId(cur.getString(cur.getColumnIndex("FID")));

                poleDetail.setGss(gss);
                poleDetail.setPss(pss);
                poleDetail.setFeeder(feeder);

                poleDetail.setdTransformer(transformr);


            }

            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        // null means no DTRDETAIL row or a failure; the two cases are not told apart.
        return poleDetail;
    }

    /**
     * Removes a pole's HT detail rows and returns how many POLEDETAIL rows went. When none did, it
     * deletes the pole's DTRDETAIL rows instead, matching the fallback in getPoleDetails. It
     * returns -1 only when an exception is thrown before the delete count is known.
     */
    public long deletePoleDetails(String pid) {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String[] DeleteWhere = new String[1];
            DeleteWhere[0] = pid;


            c = db.delete("POLEDETAIL", "PID=?", DeleteWhere);
            // A zero count picks the fallback, so a pole with rows in both tables keeps its
            // DTRDETAIL rows.
            if (c == 0) {
                deleteDtrDetails(pid);

            }
            db.close();

        } catch (Exception ex) {

        }
        // The count is for POLEDETAIL only: a pole with no POLEDETAIL rows but three DTRDETAIL
        // rows gives 0 here, even though three rows were removed.
        return c;
    }

    /**
     * LT twin of deletePoleDetails: it deletes POLEDETAILLT rows for the PID and, if none existed,
     * deletes the DTRDETAIL rows. The returned count covers POLEDETAILLT only.
     */
    public long deletePoleDetailsLT(String pid) {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String[] DeleteWhere = new String[1];
            DeleteWhere[0] = pid;


            c = db.delete("POLEDETAILLT", "PID=?", DeleteWhere);
            if (c == 0) {
                deleteDtrDetails(pid);

            }
            db.close();

        } catch (Exception ex) {

        }
        return c;
    }

    /**
     * Deletes every DTRDETAIL row for the PID and returns the count, or -1 if an exception is
     * thrown. The PID is not trimmed, unlike in the readers.
     */
    public long deleteDtrDetails(String pid) {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String[] DeleteWhere = new String[1];
            DeleteWhere[0] = pid;


            c = db.delete("DTRDETAIL", "PID=?", DeleteWhere);
            db.close();

        } catch (Exception ex) {

        }
        return c;
    }

    /**
     * Returns every DIVISION row as a Gss, with the division id in the gss id and the division
     * name in the gss name. An exception returns the rows read so far, and no rows give an empty
     * list.
     */
    public ArrayList<Gss> getDivisions() {
        ArrayList<Gss> divisionList = new ArrayList<Gss>();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from DIVISION ";
            Cursor cur = db.rawQuery(sql, null);
            int x = cur.getCount();
            while (cur.moveToNext()) {
                Gss division = new Gss();
                division.set_gssId(cur.getString(cur.getColumnIndex("DivisionId")));
                division.set_gssName(cur.getString(cur.getColumnIndex("DivisionName")));
                divisionList.add(division);
            }

            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        return divisionList;
    }

    /**
     * Returns the ranges of one division as Pss objects with code, name and parent division. The
     * id is bound as given, so a null divisionId would make the query throw and return an empty
     * list.
     */
    public ArrayList<Pss> getRanges(String divisionId) {
        ArrayList<Pss> rangeList = new ArrayList<>();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from RANGE WHERE DivisionId=?";
            String[] param = {divisionId};
            Cursor cur = db.rawQuery(sql, param);
            int x = cur.getCount();
            while (cur.moveToNext()) {
                Pss range = new Pss();
                range.set_pssId(cur.getString(cur.getColumnIndex("RangeCode")));
                range.set_pssName(cur.getString(cur.getColumnIndex("RangeName")));
                range.set_DivisionCode(cur.getString(cur.getColumnIndex("DivisionId")));
                rangeList.add(range);
            }

            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        return rangeList;
    }

    /**
     * Looks up one range by its code and returns it as a Pss, or null when no row matches or the
     * query fails.
     */
    public Pss getPssNameFromId(String pssId) {
        ArrayList<Pss> rangeList = new ArrayList<>();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from RANGE WHERE RangeCode=?";
            String[] param = {pssId};
            Cursor cur = db.rawQuery(sql, param);
            int x = cur.getCount();
            while (cur.moveToNext()) {
                Pss range = new Pss();
                range.set_pssId(cur.getString(cur.getColumnIndex("RangeCode")));
                range.set_pssName(cur.getString(cur.getColumnIndex("RangeName")));
                range.set_DivisionCode(cur.getString(cur.getColumnIndex("DivisionId")));
                rangeList.add(range);
            }

            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        // When several rows share the code, the first row returned by the query wins.
        return rangeList.size() > 0 ? rangeList.get(0) : null;
    }


    /**
     * Upserts each feeder: it updates rows matching both FID and PSSID and inserts a new row when
     * none matched. No transaction is used, so an exception keeps the feeders already written and
     * skips the rest.
     */
    public void insertFeeders(Feeder[] result) {

        try {
            /*action will be insert or update*/

            SQLiteDatabase db = this.getWritableDatabase();
            for (Feeder feeder : result) {
                ContentValues values = new ContentValues();
                values.put("FID", feeder.get_feederId());
                values.put("FName", feeder.get_feederName());
                values.put("FTYPE", feeder.get_feederType());
                values.put("PSSID", feeder.get_PSSiD());

                String[] whereArgs = {feeder.get_feederId(),
                        feeder.get_PSSiD()
                };
                // Matching on both ids means one feeder id under two PSSIDs gives two rows, while
                // a repeat of the same pair overwrites the existing row.
                int c = db.update("FEEDER", values, "FID=? AND PSSID=?", whereArgs);
                if (c <= 0) {
                    long id = db.insert("FEEDER", null, values);
                }
            }
            db.close();

        } catch (Exception ex) {

        }

    }

    /**
     * Returns the feeders of one PSS with id, name and type. The PSSID is not copied into the
     * returned objects, so callers must keep the id they passed in.
     */
    public ArrayList<Feeder> getFeeders(String pss_gss_id) {
        ArrayList<Feeder> feederList = new ArrayList<>();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT * FROM FEEDER WHERE PSSID = ?";
            String[] param = {pss_gss_id};
            Cursor cur = db.rawQuery(sql, param);
            int x = cur.getCount();
            while (cur.moveToNext()) {
                Feeder feeder = new Feeder();
                feeder.set_feederId(cur.getString(cur.getColumnIndex("FID")));
                feeder.set_feederName(cur.getString(cur.getColumnIndex("FName")));
                feeder.set_feederType(cur.getString(cur.getColumnIndex("FTYPE")));


                feederList.add(feeder);
            }

            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        return feederList;
    }

    /**
     * Looks up a feeder by FID alone and returns it with its PSSID, or null when no row matches or
     * on error. Since FID is unique only together with PSSID, the first row the query gives is the
     * one returned.
     */
    public Feeder getFeederByFeederId(String fid) {
        Feeder feeder=null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT * FROM FEEDER WHERE FID = ?";
            String[] param = {fid};
            Cursor cur = db.rawQuery(sql, param);
            int x = cur.getCount();
            if(x > 0){
                // The count check above guarantees a row, so this first move always lands on a
                // valid row.
                cur.moveToNext();

                feeder = new Feeder();
                feeder.set_feederId(cur.getString(cur.getColumnIndex("FID")));
                feeder.set_feederName(cur.getString(cur.getColumnIndex("FName")));
                feeder.set_feederType(cur.getString(cur.getColumnIndex("FTYPE")));
                feeder.set_PSSiD(cur.getString(cur.getColumnIndex("PSSID")));
            }
            cur.close();
            db.close();

        } catch (Exception ex) {
           ex.printStackTrace();
        }
        return feeder;
    }

    /**
     * Upserts ranges keyed on RangeCode; an existing code has its name and division overwritten. A
     * failure stops the loop and keeps what was written before it.
     */
    public void insertRange(Pss[] result) {
        try {
            /*action will be insert or update*/

            SQLiteDatabase db = this.getWritableDatabase();
            for (Pss range : result) {
                ContentValues values = new ContentValues();
                values.put("RangeCode", range.get_pssId());
                values.put("RangeName", range.get_pssName());
                values.put("DivisionId", range.get_DivisionCode());

                String[] whereArgs = {range.get_pssId()};
                int c = db.update("RANGE", values, "RangeCode=?", whereArgs);
                if (c <= 0) {
                    long id = db.insert("RANGE", null, values);
                }
            }
            db.close();

        } catch (Exception ex) {

        }

    }

    /**
     * Upserts divisions keyed on DivisionId, updating the name of existing ids. The schema has no
     * key, so this update-first step is the only thing that prevents duplicate ids.
     */
    public void insertDivisions(ArrayList<Gss> result) {
        try {
            /*action will be insert or update*/

            SQLiteDatabase db = this.getWritableDatabase();
            for (Gss division : result) {
                ContentValues values = new ContentValues();
                values.put("DivisionId", division.get_gssId());
                values.put("DivisionName", division.get_gssName());
                String[] whereArgs = {division.get_gssId()};
                int c = db.update("DIVISION", values, "DivisionId=?", whereArgs);
                if (c <= 0) {
                    long id = db.insert("DIVISION", null, values);
                }
            }
            db.close();

        } catch (Exception ex) {

        }

    }

    /**
     * Upserts financial years keyed on FYID. A year already stored keeps its row but takes the new
     * name and current flag.
     */
    public void insertFyear(ArrayList<Fyear> result) {
        try {
            /*action will be insert or update*/

            SQLiteDatabase db = this.getWritableDatabase();
            for (Fyear fyear : result) {
                ContentValues values = new ContentValues();
                values.put("FYID", fyear.getFyId());
                values.put("FYName", fyear.getFy());
                // Concatenating with "" stores the flag's text form, so a true flag is saved as
                // the string true and read back by getFyears.
                values.put("ISCURRENTFY", fyear.isCurrent()+"");
                String[] whereArgs = {fyear.getFyId()};
                int c = db.update("FYEAR", values, "FYID=?", whereArgs);
                if (c <= 0) {
                    long id = db.insert("FYEAR", null, values);
                }
            }
            db.close();

        } catch (Exception ex) {

        }

    }

    /**
     * Returns every stored financial year. An exception gives the years read before it, and an
     * empty table gives an empty list.
     */
    public ArrayList<Fyear> getFyears() {
        ArrayList<Fyear> fyearsList = new ArrayList<Fyear>();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from FYEAR";
            Cursor cur = db.rawQuery(sql, null);
            int x = cur.getCount();
            while (cur.moveToNext()) {
                Fyear fyear = new Fyear();
                fyear.setFyId(cur.getString(cur.getColumnIndex("FYID")));
                fyear.setFy(cur.getString(cur.getColumnIndex("FYName")));
                // Boolean.valueOf is true only for the text true in any case; a null or any other
                // text reads back as false.
                fyear.setCurrent(Boolean.valueOf(cur.getString(cur.getColumnIndex("ISCURRENTFY"))));

                fyearsList.add(fyear);
            }

            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        return fyearsList;
    }

    /**
     * Upserts stage names keyed on STGID. Like the other lookup writers, it writes each row on its
     * own, so a failure midway keeps the earlier ones.
     */
    public void insertStage(ArrayList<Stage> stageList) {
        try {
            /*action will be insert or update*/

            SQLiteDatabase db = this.getWritableDatabase();
            for (Stage stage : stageList) {
                ContentValues values = new ContentValues();
                values.put("STGID", stage.getStageId());
                values.put("NAME", stage.getStageNmae());
                String[] whereArgs = {stage.getStageId()};
                int c = db.update("STAGE", values, "STGID=?", whereArgs);
                if (c <= 0) {
                    long id = db.insert("STAGE", null, values);
                }
            }
            db.close();

        } catch (Exception ex) {

        }

    }

    /**
     * Returns every STAGE row with id and name; no row order is requested, so callers should not
     * depend on one.
     */
    public ArrayList<Stage> getStage() {
        ArrayList<Stage> stageList = new ArrayList<Stage>();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from STAGE";
            Cursor cur = db.rawQuery(sql, null);
            int x = cur.getCount();
            while (cur.moveToNext()) {
                Stage stage = new Stage();
                stage.setStageId(cur.getString(cur.getColumnIndex("STGID")));
                stage.setStageNmae(cur.getString(cur.getColumnIndex("NAME")));


                stageList.add(stage);
            }

            cur.close();
            db.close();

        } catch (Exception ex) {

        }
        return stageList;
    }

    /**
     * Replaces the stage set of one nursery. When the set has entries, all old rows for the
     * nursery are deleted first and each stage is then written once. An empty set leaves the old
     * mapping unchanged, and a null set ends in the catch with nothing changed.
     */
    public void insertNursry_Stage_Map(String nid, Set<Integer> stageList) {
        try {
            /*action will be insert or update*/
            SQLiteDatabase db = this.getWritableDatabase();
            {
                ContentValues values;
                // The delete runs only for a non-empty set, so passing an empty set cannot be used
                // to clear a nursery's stages.
                if (stageList != null && stageList.size() > 0) {
                    db.execSQL("Delete from NURSTGMAP where NID = ?", new Object[]{nid});
                }
                for (Integer stgId : stageList) {
                    values = new ContentValues();
                    values.put("NID", nid);
                    values.put("STGID", stgId + "");
                    String[] whereArgs = {nid, stgId + ""};
                    // After the delete the update usually matches nothing and the insert follows;
                    // stage ids are stored as text, so stage 7 becomes "7".
                    int c = db.update("NURSTGMAP", values, "NID=? AND STGID=?", whereArgs);
                    if (c <= 0) {
                        long id = db.insert("NURSTGMAP", null, values);
                    }
                }
                db.close();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Replaces the species list of one nursery in the same way as the stage map. An empty list
     * keeps the old rows, and a null list changes nothing.
     */
    public void insertNursry_Spcs_Map(String nid, ArrayList<Integer> speciesList) {
        try {
            /*action will be insert or update*/

            SQLiteDatabase db = this.getWritableDatabase();
            {
                if (speciesList != null && speciesList.size() > 0) {
                    db.execSQL("Delete from NURSPCMAP where NID = ?", new Object[]{nid});
                }
                for (Integer spcId : speciesList) {
                    ContentValues values = new ContentValues();
                    values.put("NID", nid);
                    values.put("SPCID", spcId + "");
                    String[] whereArgs = {nid, spcId + ""};
                    // Because the list may repeat ids, the update catches the repeat: for species
                    // 3, 3 and 5 the second 3 updates the row written by the first, leaving two
                    // rows, one for "3" and one for "5".
                    int c = db.update("NURSPCMAP", values, "NID=? AND SPCID=?", whereArgs);
                    if (c <= 0) {
                        long id = db.insert("NURSPCMAP", null, values);
                    }
                }

                db.close();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Counts rows in WorkDetail, returning 0 when the query fails for any reason.
     */
    public int GetPendingWorkCount() {
        int x = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from WorkDetail";
            Cursor cur = db.rawQuery(sql, null);
            x = cur.getCount();
            cur.close();
            db.close();
        } catch (Exception ex) {
            // onCreate makes no WorkDetail table, so no work is pending
        }
        return x;
    }

    /**
     * Counts every queued pole, including those still without coordinates. Unlike most methods
     * here it has no catch, so a database error reaches the caller.
     */
    public int GetPendingUploadCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "Select * from PendingUpload";
        Cursor cur = db.rawQuery(sql, null);
        final int x = cur.getCount();
        cur.close();
        db.close();
        return x;
    }

    /**
     * Removes a pole from the upload queue and, when any queue row went, removes its HT and LT
     * details as well. Each detail delete falls back to DTRDETAIL when its own table had nothing,
     * so a pole's DTRDETAIL rows go at most once. The result is the PendingUpload count, or -1 on
     * an exception.
     */
    public long deletePendingUpload(String pid) {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String[] DeleteWhere = new String[1];
            DeleteWhere[0] = pid;


            // All queue rows with this PID go together, since the delete matches PID and not the
            // autoincrement id.
            c = db.delete("PendingUpload", "PID=?", DeleteWhere);
            if (c > 0) {
                deletePoleDetails(pid);
                deletePoleDetailsLT(pid);
            }
            db.close();
            return c;

        } catch (Exception ex) {
            return c;
        }

    }

    /**
     * Deletes one PssUpload row by its numeric id, given as a string. When a row went, the same
     * value is also passed to deletePoleDetails as a PID. The result is the PssUpload count, or -1
     * on an exception.
     */
    public long deletePssUpload(String pid) {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String[] DeleteWhere = new String[1];
            DeleteWhere[0] = pid;


            c = db.delete("PssUpload", "id=?", DeleteWhere);
            if (c > 0) {
                deletePoleDetails(pid);

            }
            db.close();
            return c;

        } catch (Exception ex) {
            return c;
        }

    }

    /**
     * Clears queued poles that still lack a latitude or a longitude, one PID at a time, removing
     * their HT details too. The return value is the count from the last delete only, or -1 when no
     * row matched.
     */
    public long deleteAllPendingUpload() {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "select * from PendingUpload WHERE Latitude IS NULL or Longitude IS NULL";
            Cursor cur = db.rawQuery(sql, null);
            String pid = "";
            while (cur.moveToNext()) {
                pid = cur.getString(cur.getColumnIndex("PID"));
                String[] DeleteWhere = new String[1];
                DeleteWhere[0] = pid;
                // deletePoleDetails closes this helper's database, so each delete takes it again.
                c = this.getWritableDatabase().delete("PendingUpload", "PID=?", DeleteWhere);
                if (c > 0) {
                    deletePoleDetails(pid);

                }
            }

            cur.close();
            db.close();
            // For example, two unlocated rows with the same PID give a first delete of 2 and a
            // second of 0, so the method returns 0 although two rows were removed.
            return c;

        } catch (Exception ex) {
            return c;
        }

    }

    /**
     * Clears PssUpload rows that lack either coordinate, deleting each by its id and passing that
     * id on to deletePoleDetails. As in deleteAllPendingUpload, the result is the last delete's
     * count, or -1 when nothing matched.
     */
    public long deleteAllPSSUpload() {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "select * from PssUpload WHERE Latitude IS NULL or Longitude IS NULL";
            Cursor cur = db.rawQuery(sql, null);
            String id = "";
            while (cur.moveToNext()) {
                id = cur.getString(cur.getColumnIndex("id"));
                String[] DeleteWhere = new String[1];
                DeleteWhere[0] = id;
                c = db.delete("PssUpload", "id=?", DeleteWhere);
                if (c > 0) {
                    deletePoleDetails(id);

                }
            }

            cur.close();
            db.close();
            return c;

        } catch (Exception ex) {
            return c;
        }

    }

    /**
     * Returns the range names for a spinner, with the localized spinner title at position 0, so
     * the list has one more entry than RANGE has rows. A failed query still returns a list holding
     * just the title.
     */
    public List<String> getAllLabels() {

        List<String> labels = new ArrayList<String>();
        try {
            // Select All Query
            String selectQuery = "SELECT  RangeName FROM RANGE";

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is RangeName, the only column selected.
                    labels.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            // closing connection
            cursor.close();
            db.close();
        } catch (Exception ex) {

        }

        List<String> labels1 = new ArrayList<String>(labels.size());
        // The title entry shifts every name by one, which matches the "0" placeholder that
        // getAllLabelValues puts at the same position.
        labels1.add(context.getResources().getString(R.string.spinner_title));
        for (int k = 0; k < labels.size(); k++)
            labels1.add(labels.get(k));

        // returning lables
        return labels1;
    }

    /**
     * Returns the range codes for the same spinner, with "0" at position 0 standing for the title
     * entry. Pairing a name with its code by index relies on this query and the one in
     * getAllLabels returning rows in the same order, since neither sorts.
     */
    public List<String> getAllLabelValues() {

        List<String> labels = new ArrayList<String>();
        try {
            // Select All Query
            String selectQuery = "SELECT  RangeCode FROM RANGE";

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    labels.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            // closing connection
            cursor.close();
            db.close();
        } catch (Exception ex) {

        }

        List<String> labels1 = new ArrayList<String>(labels.size());
        // "0" is the code paired with the spinner title, so a selected code of "0" means no range
        // was chosen.
        labels1.add("0");
        for (int k = 0; k < labels.size(); k++)
            labels1.add(labels.get(k));

        // returning lables
        return labels1;
    }

    /**
     * Stores the first five coordinate pairs of a pole, updating the row for its Pid or inserting
     * one when none exists. It returns the update count or the new row id, and -1 only on an
     * exception. Keys missing from the map are written as null, so a partial map clears the slots
     * it leaves out.
     */
    public long insertGpsPoints(TreeMap<String, String> lat_Long) {
        long c = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("DivisionId", lat_Long.get("DivisionId"));
            values.put("Pid", lat_Long.get("Pid"));
            String lat, longt;
            // The loop builds the column names Latitude1 to Longitude5, so map entries for slots 6
            // to 10 are ignored.
            for(int i=1;i<=5;i++){
                 lat = "Latitude"+i;
                 longt = "Longitude"+i;
                values.put(lat, lat_Long.get(lat));
                values.put(longt, lat_Long.get(longt));
            }

            String[] whereArgs = {lat_Long.get("Pid")};
            c = db.update("GPSPOINT", values, "Pid=?", whereArgs);
            if (c <= 0) {
                c = db.insert("GPSPOINT", null, values);
            }
            // Closes through the helper rather than the local variable; both refer to the helper's
            // shared connection.
            this.close();
        } catch (Exception ex) {
        }
        return c;
    }

    /**
     * Returns the stored points for a pole under the same keys insertGpsPoints reads: DivisionId,
     * Pid and Latitude1 to Longitude5. A pole with no row gives an empty map, and if several rows
     * matched, the later row's values replace the earlier ones.
     */
    public TreeMap<String, String> getGpsPoints(String pid) {
        TreeMap<String, String> lat_Long = new TreeMap<String, String>();
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "Select * from GPSPOINT where Pid=?";

            String[] params = {pid};
            Cursor cur = db.rawQuery(sql, params);
            if (cur != null) {
                int x = cur.getCount();
                while (cur.moveToNext()) {
                    lat_Long.put("DivisionId", cur.getString(cur.getColumnIndex("DivisionId")));
                    lat_Long.put("Pid", cur.getString(cur.getColumnIndex("Pid")));
                    String lat, longt;
                    for(int i=1;i<=5;i++){
                        lat = "Latitude"+i;
                        longt = "Longitude"+i;
                        lat_Long.put(lat, cur.getString(cur.getColumnIndex(lat)));
                        lat_Long.put(longt, cur.getString(cur.getColumnIndex(longt)));
                    }

                }
                cur.close();
            }

            db.close();

        } catch (Exception ex) {

        }
        return lat_Long;
    }

    /**
     * Deletes every GPSPOINT row for the pole and returns the count, or -1 on an exception.
     */
    public long deleteGpsPoints(String pid) {
        long c = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String[] DeleteWhere = new String[1];
            DeleteWhere[0] = pid;


            c = db.delete("GPSPOINT", "Pid=?", DeleteWhere);
            db.close();

        } catch (Exception ex) {

        }
        return c;
    }

    /**
     * Upserts plantation registrations keyed on RegNo, replacing all fields of an existing one.
     * Species is stored as given, and a short summary of the species list goes into PlotNo, while
     * PlotNo from the input is not stored. Rows are written one at a time, so an exception keeps
     * the earlier ones.
     */
    public void insertPlantation(PlantationInfo[] pInfos) {

        ArrayList<PlantationInfo> plantationList = new ArrayList<PlantationInfo>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (PlantationInfo pInfo : pInfos) {
                if (pInfo.get_RegNo().toString() != null) {
                    ContentValues values = new ContentValues();
                    values.put("RegNo", pInfo.get_RegNo());
                    values.put("Beneficiary", pInfo.get_Beneficiary());
                    values.put("FHName", pInfo.get_FHName());
                    values.put("RangeCode", pInfo.get_RangeCode());
                    values.put("Amount", pInfo.get_Amount());
                    values.put("NOP", pInfo.get_NOP());
                    values.put("Species", pInfo.get_Species());

                    // make species
                    String species = "NA";
                    ArrayList<String> speciesList = pInfo.getSpeciesList();
                    // Up to three species are joined with commas, and ",etc." marks a longer list;
                    // for example, Teak, Sal, Neem and Mango give "Teak,Sal,Neem,etc.", while an
                    // empty list keeps "NA". getSpeciesList must return a list, since size() is
                    // called on it.
                    if (speciesList.size() > 3)
                        species = speciesList.get(0) + "," + speciesList.get(1) + "," + speciesList.get(2) + ",etc.";
                    else if (speciesList.size() == 3)
                        species = speciesList.get(0) + "," + speciesList.get(1) + "," + speciesList.get(2);
                    else if (speciesList.size() == 2)
                        species = speciesList.get(0) + "," + speciesList.get(1);
                    else if (speciesList.size() == 1)
                        species = speciesList.get(0);
                    values.put("Block", pInfo.get_Block());
                    // The value from get_NOS goes into the Village column, and getPlantation later
                    // returns it through set_Village.
                    values.put("Village", pInfo.get_NOS());
                    values.put("VillageName", pInfo.get_VillageName());
                    values.put("ThanaNo", pInfo.get_ThanaNo());
                    values.put("PlotNo", species);

                    String[] whereArgs = {pInfo.get_RegNo()};
                    // RegNo is the table's primary key, so updating first avoids the constraint
                    // failure a second insert of the same number would cause.
                    int c = db.update("IAYREG", values, "RegNo=?", whereArgs);
                    if (c <= 0) {
                        long id = db.insert("IAYREG", null, values);
                    }
                    plantationList.add(pInfo);
                }

            }

            db.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the registrations of one range sorted by beneficiary name without regard to case, so
     * "anil" and "Anil" sort together. An exception returns what was read before it.
     */
    public ArrayList<PlantationInfo> getPlantation(String rangeCode) {
        ArrayList<PlantationInfo> plantationList = new ArrayList<PlantationInfo>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "select RegNo,Beneficiary,FHName,RangeCode,Amount,NOP,Species,Block,Village,VillageName," +
                    "PlotNo,ThanaNo from IAYREG WHERE RangeCode=?  ORDER BY LOWER(Beneficiary)";

            String[] param = {rangeCode};
            Cursor cursors = db.rawQuery(sql, param);

            while (cursors.moveToNext()) {

                PlantationInfo ri = new PlantationInfo();

                // Values are read by position, so the order of the SELECT list above must stay
                // exactly as written; adding or moving a column would shift every field after it.
                ri.set_RegNo(cursors.getString(0));
                ri.set_Beneficiary(cursors.getString(1));
                ri.set_FHName(cursors.getString(2));
                ri.set_RangeCode(cursors.getString(3));
                ri.set_Amount(cursors.getString(4));
                ri.set_NOP(cursors.getString(5));
                ri.set_Species(cursors.getString(6));
                ri.set_Block(cursors.getString(7));
                ri.set_Village(cursors.getString(8));
                ri.set_VillageName(cursors.getString(9));
                ri.set_PlotNo(cursors.getString(10));
                ri.set_ThanaNo(cursors.getString(11));
                plantationList.add(ri);
            }
            cursors.close();
            db.close();

        } catch (Exception ex) {
        }
        return plantationList;
    }
}

/*
 * Keeps one lazily built SQLiteOpenHelper for the database file slq.db at schema version 2,
 * together with the table-name constants. The first instance() call creates the helper with
 * GmSlqApplication's context, and later calls return that same object. The file is opened only
 * when a caller first asks the helper for a readable or writable database. If the file does not
 * exist yet, onCreate then builds all six tables.
 */
package com.ixvelio.slq.data.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.view.ui.GmSlqApplication;

public class DBUtils {

    private static final String DB_NAME = "slq.db";

    /**
     * Null until the first instance() call; being static, it is shared for the life of the
     * process.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;

    /**
     * Table names for the DAOs. A DAO that returns a literal from tableName(), as RankingDAOImpl
     * does, must agree with these and with onCreate.
     */
    public final static String T_SLQ_DATING = "T_SLQ_DATING";

    public final static String T_SLQ_FOLLOW = "T_SLQ_FOLLOW";

    public final static String T_SLQ_LETTER = "T_SLQ_LETTER";

    public final static String T_SLQ_NOTIFY = "T_SLQ_NOTIFY";

    public final static String T_SLQ_RANKING = "T_SLQ_RANKING";

    public final static String T_SLQ_USER = "T_SLQ_USER";

    public final static String T_SLQ_PHOTO = "T_SLQ_PHOTO";

    public static SQLiteOpenHelper instance(){
        if(sqLiteOpenHelper==null) {
            LogUtils.getInstance().outPut("==DB Operate==","Return SqLiteOpenHelper");
            // SQLiteOpenHelper compares version 2 with the version stored in the file. It calls
            // onCreate for a new file and onUpgrade for an older one.
            sqLiteOpenHelper = new SQLiteOpenHelper(GmSlqApplication.getContext(), DB_NAME, null, 2) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    LogUtils.getInstance().outPut("==DB Operate==","Start Create Database");
                    // SQLite reads declared types by affinity and ignores case, so LONG gives
                    // NUMERIC affinity, DOUBLE gives REAL, and TExT still means TEXT. IF NOT
                    // EXISTS leaves an existing table untouched.
                    String strSQL = "CREATE TABLE  IF NOT EXISTS T_SLQ_DATING (CHARGEBALANCE LONG,PUBLISHTYPE INTEGER,ISPHOTOAUTH INTEGER,AGE INTEGER,AVATARURL TEXT,CITY TEXT,CONTENTTYPE TEXT,CREATETIME DOUBLE,LASTUPDATETIME DOUBLE,DATINGTYPE INTEGER,DEMANDUNIT TEXT,DENOMINATION LONG,DISTANCE LONG,HASFOLLOW INTEGER ,HEIGHT INTEGER,SEX INTEGER,PROFESSION INTEGER,IDENTITY INTEGER,HASVIDEOAUTH INTEGER,INVITESTATUS INTEGER,FOLLOWCOUNT INTEGER,PHOTOCOUNT LONG,DATING_INDEX INTEGER,SERVICEID TEXT,DATINGID TEXT,IMAGEURL TEXT,NICK TEXT,PROVINCE TEXT,UID TEXT)";
                    db.execSQL(strSQL);
                    strSQL = "CREATE TABLE  IF NOT EXISTS T_SLQ_FOLLOW(HASAUTHPHOTO INTEGER,HASAUTHVIDEO INTEGER,CHARTBALANCE LONG,AGE INTEGER,AVATARURL TEXT,CITY TEXT,FANSTIME DOUBLE,FOLLOWTIME Double ,HASFANS INTEGER,HASFOLLOW INTEGER,HEIGHT INTEGER,NICK TEXT,PROVINCE TExT,SEX INTEGER,UID Text)";
                    db.execSQL(strSQL);
                    strSQL = "CREATE TABLE  IF NOT EXISTS T_SLQ_LETTER(HASUPLOAD INTEGER,PROAVATARURL TEXT,PRONICK TEXT,PROSEX INTEGER,PROUID TEXT,APPLYID TEXT,AUDIODURATION Long,REFID TEXT,REFUID TEXT,AUDIOURL TEXT,CONTENT TEXT,CREATETIME DOUBLE,FROMAVATARURL TEXT ,FROMUID TEXT,FROMNICK TEXT,IMAGEURL TEXT,LETTERID TEXT,MEDIATYPE  INTEGER,TOAVATARURL TEXT,TONICK Text,TOUID TEXT,UUID TEXT)";
                    db.execSQL(strSQL);
                    strSQL = "CREATE TABLE  IF NOT EXISTS T_SLQ_NOTIFY(APPLYUID TEXT,REFUID TEXT,CONTENT TEXT,FROMAVATARURL TEXT,FROMNICK TEXT,FROMUID TEXT,NOTIFYDATATIME DOUBLE,NOTIFYID TEXT,NOTIFYTYPE INTEGER,REFID TEXT,REFNICK TEXT,REFIMAGEURL TEXT,UID TEXT,UNREADCOUNT INTEGER)";
                    db.execSQL(strSQL);
                    // These columns must match the keys RankingDAOImpl.dataMap writes and the
                    // names its query reads.
                    strSQL = "CREATE TABLE  IF NOT EXISTS T_SLQ_RANKING(CHARGEBALANCE LONG,RANKING_INDEX INTEGER,STATE INTEGER,AGE INTEGER,AVATARURL TEXT,BALANCE LONG,CHARGENUMBER LONG,CITY TEXT,FOLLOWCOUNT LONG,HEIGHT INTEGER,NICK TEXT,PROVINCE TEXT,SEX INTEGER,UID TEXT,WEIGHT INTEGER)";
                    db.execSQL(strSQL);
                    strSQL="CREATE TABLE  IF NOT EXISTS T_SLQ_PHOTO(CHECK_STATUS INTEGER,UUID TEXT,CREATETIME DOUBLE,F_PHOTO_LOOK_AUTHORITY INTEGER,IMAGEURL TEXT)";
                    db.execSQL(strSQL);
                    LogUtils.getInstance().outPut("==DB Operate==","Finish Create Database");
                }

                // Empty, so a file created at version 1 is moved to version 2 with no table
                // changes. Edits to onCreate reach only newly created databases.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sqLiteOpenHelper;
    }

}

/*
 * Stores notification rows in T_SLQ_NOTIFY as NotifyEO objects through AbstractDataDAO's
 * sqLiteOpenHelper. dataMap turns an entity into column/value pairs passed through
 * DBFormatUtils.formatDataBaseField, and query reads the whole table back, newest first. isExist,
 * deleteById, getPKsByParams and updateSQL address rows by NOTIFYID. UNREADCOUNT is the one column
 * with arithmetic rules: it is written as an absolute value, and updateSQL can either add to it or
 * overwrite it.
 */
package com.ixvelio.slq.data.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.data.AbstractDataDAO;
import com.ixvelio.slq.data.eo.NotifyEO;
import com.ixvelio.slq.data.utils.DBFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotifyDAOImpl extends AbstractDataDAO<NotifyEO, String> {
    @Override
    public String tableName() {
        return "T_SLQ_NOTIFY";
    }

    /**
     * map=【字段名，字段值】
     */
    @Override
    public Map<String, Object> dataMap(NotifyEO entity) {
        // CONTENT is left out when null or empty. FROMAVATARURL, REFID, REFNICK, REFIMAGEURL,
        // REFUID and APPLYUID are left out only when null, and the other columns are always
        // written.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        if (entity.getContent() != null && !"".equals(entity.getContent())) {
            dataMap.put("CONTENT",
                    DBFormatUtils.formatDataBaseField(entity.getContent()));
        }
        if (entity.getFromAvatarURL() != null) {
            dataMap.put("FROMAVATARURL",
                    DBFormatUtils.formatDataBaseField(entity.getFromAvatarURL()));
        }
        dataMap.put("FROMNICK",
                DBFormatUtils.formatDataBaseField(entity.getFromNick()));
        dataMap.put("FROMUID",
                DBFormatUtils.formatDataBaseField(entity.getFromUid()));
        // NOTIFYDATATIME and NOTIFYTYPE go in unformatted, as raw values.
        dataMap.put("NOTIFYDATATIME", entity.getNotifyDateTime());
        dataMap.put("NOTIFYID",
                DBFormatUtils.formatDataBaseField(entity.getNotifyId()));
        dataMap.put("NOTIFYTYPE", entity.getNotifyType());
        if (entity.getRefId() != null) {
            dataMap.put("REFID",
                    DBFormatUtils.formatDataBaseField(entity.getRefId()));
        }
        if (entity.getRefNick() != null) {
            dataMap.put("REFNICK",
                    DBFormatUtils.formatDataBaseField(entity.getRefNick()));
        }
        if (entity.getRefImageURL() != null) {
            dataMap.put("REFIMAGEURL",
                    DBFormatUtils.formatDataBaseField(entity.getRefImageURL()));
        }
        dataMap.put("UID", DBFormatUtils.formatDataBaseField(entity.getUid()));
        // Stored as a magnitude, so an unread count of -3 is written as 3.
        dataMap.put("UNREADCOUNT", Math.abs(entity.getUnReadCount()));
        if (entity.getRefUid() != null) {
            dataMap.put("REFUID",
                    DBFormatUtils.formatDataBaseField(entity.getRefUid()));
        }
        if (entity.getApplyUid() != null) {
            dataMap.put("APPLYUID",
                    DBFormatUtils.formatDataBaseField(entity.getApplyUid()));
        }
        return dataMap;
    }

    @Override
    public Page query(Map<String, Object> params) {
        LogUtils.getInstance().outPut("==DB Operate==", "消息：开始查询数据");
        Page page = new Page<NotifyEO>();
        // params is not read; every notification is returned, latest NOTIFYDATATIME first.
        String sqlSB = "select * from " + tableName()
                + " ORDER BY NOTIFYDATATIME DESC";
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlSB, null);
        if (cursor != null) {
            List<NotifyEO> list = new ArrayList<NotifyEO>();
            while (cursor.moveToNext()) {
                NotifyEO notify = new NotifyEO();
                String content = cursor.getString(cursor
                        .getColumnIndex("CONTENT"));
                // An empty CONTENT column leaves the entity's content unset rather than set to an
                // empty string.
                if (content != null && !"".equals(content)) {
                    notify.setContent(content);
                }
                notify.setFromAvatarURL(cursor.getString(cursor
                        .getColumnIndex("FROMAVATARURL")));
                notify.setFromNick(cursor.getString(cursor
                        .getColumnIndex("FROMNICK")));
                notify.setFromUid(cursor.getString(cursor
                        .getColumnIndex("FROMUID")));
                notify.setNotifyDateTime(cursor.getLong(cursor
                        .getColumnIndex("NOTIFYDATATIME")));
                notify.setNotifyId(cursor.getString(cursor
                        .getColumnIndex("NOTIFYID")));
                notify.setNotifyType(cursor.getInt(cursor
                        .getColumnIndex("NOTIFYTYPE")));
                notify.setRefId(cursor
                        .getString(cursor.getColumnIndex("REFID")));
                notify.setRefImageURL(cursor.getString(cursor
                        .getColumnIndex("REFIMAGEURL")));
                notify.setUid(cursor.getString(cursor.getColumnIndex("UID")));
                notify.setUnReadCount(cursor.getInt(cursor
                        .getColumnIndex("UNREADCOUNT")));
                notify.setRefNick(cursor.getString(cursor
                        .getColumnIndex("REFNICK")));
                notify.setRefUid(cursor.getString(cursor
                        .getColumnIndex("REFUID")));
                notify.setApplyUid(cursor.getString(cursor
                        .getColumnIndex("APPLYUID")));
                list.add(notify);
            }
            cursor.close();
            page.setData(list);
        }
        LogUtils.getInstance().outPut("==DB Operate==", "消息：结束查询数据");
        return page;
    }

    @Override
    public boolean isExist(NotifyEO entity) {
        // A notification exists when any row shares its NOTIFYID; a null id is bound as the text
        // null by String.valueOf.
        String slqStr = ("SELECT COUNT(*) FROM  " + tableName()
                + " where NOTIFYID=?");
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(slqStr, new String[]{String.valueOf(entity.getNotifyId())});
        cursor.moveToFirst();
        Long count = cursor.getLong(0);
        cursor.close();
        LogUtils.getInstance().outPut("==DataBase Exist Count==",
                String.valueOf(count));
        if (count > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteById(final Map<String, Object> idParmas) {
        String slqStr = ("DELETE FROM  " + tableName() + " WHERE "
                + "NOTIFYID=?");
        LogUtils.getInstance().outPut("==DB Operate==", "==Delete ==" + slqStr);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // Only the NOTIFYID entry of the map is used, and true is returned whether or not a row
        // matched.
        db.execSQL(slqStr, new Object[]{String.valueOf(idParmas.get("NOTIFYID"))});
        return true;
    }

    @Override
    public List<String> getPKsByParams(String params) {
        // params is raw SQL condition text placed after WHERE; null or empty selects every
        // NOTIFYID in the table.
        String slqStr = ("SELECT NOTIFYID FROM  " + tableName());
        if (params != null && !"".equals(params)) {
            slqStr += " where " + params;
        }
        // The list stays null only when rawQuery gives no cursor; otherwise an empty list means no
        // row matched.
        List<String> list = null;
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(slqStr, null);
        if (cursor != null) {
            list = new ArrayList<String>();
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor
                        .getColumnIndex("NOTIFYID")));
            }
            cursor.close();
        }
        LogUtils.getInstance().outPut(
                "--------NotifyDAO getPKsByParams ---------", slqStr);
        return list;
    }

    @Override
    public Boolean updateSQL(Map<String, Object> params, List<String> ids) {
        // With an empty params map no statement runs, yet true is still returned.
        if (params.size() > 0) {
            StringBuffer sqlSB = new StringBuffer("UPDATE ");
            sqlSB.append(tableName() + " SET ");
            Iterator<Map.Entry<String, Object>> iter = params.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> item = iter.next();
                // UNREADCOUNT is treated as either a delta or a reset. A positive value adds, so 2
                // gives UNREADCOUNT=UNREADCOUNT+2. Zero or a negative value sets the absolute, so
                // -5 gives UNREADCOUNT=5 and 0 clears it. The value must be an Integer, or the
                // cast throws ClassCastException.
                if (item.getKey().equals("UNREADCOUNT")) {
                    if ((Integer) item.getValue() > 0) {
                        sqlSB.append(item.getKey() + "=" + item.getKey()
                                + "+" + item.getValue());
                    } else {
                        sqlSB.append(item.getKey() + "="
                                + Math.abs((Integer) item.getValue()));
                    }
                } else {
                    // Every other column is set to the text formatDataBaseField returns for its
                    // value, spliced into the statement.
                    sqlSB.append(item.getKey()
                            + "="
                            + DBFormatUtils.formatDataBaseField(item
                            .getValue()));
                }
                // Separators go between assignments only, never after the last one.
                if (iter.hasNext()) {
                    sqlSB.append(", ");
                }
            }
            // Without ids the statement has no WHERE and updates every row. With ids, one
            // placeholder is emitted per id and bound in list order, so three ids give WHERE
            // NOTIFYID IN (?, ?, ?).
            Object[] bindArgs = new Object[0];
            if (ids != null && ids.size() > 0) {
                sqlSB.append(" WHERE NOTIFYID IN (");
                for (int i = 0; i < ids.size(); i++) {
                    if (i > 0) {
                        sqlSB.append(", ");
                    }
                    sqlSB.append("?");
                }
                sqlSB.append(")");
                bindArgs = ids.toArray();
            }
            LogUtils.getInstance().outPut("--------NotifyDAO update----------",
                    sqlSB.toString());
            SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            db.execSQL(sqlSB.toString(), bindArgs);
        }
        return true;
    }
}

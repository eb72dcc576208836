/*
 * Maps private-letter rows in table T_SLQ_LETTER to and from LetterEO objects on top of
 * AbstractDataDAO, which supplies the sqLiteOpenHelper used here. dataMap turns an entity into
 * column/value pairs, with text already quoted as SQL literals. query and deleteById pick out the
 * same set of rows: one user's conversation in both directions, optionally narrowed by REFUID and
 * APPLYID. isExist and mergeDate count rows sharing a LETTERID or UUID. HASUPLOAD is kept as 0 or
 * 1 in the table and as a boolean on the entity, so dataMap and query must agree on that encoding.
 */
package com.ixvelio.slq.data.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.data.AbstractDataDAO;
import com.ixvelio.slq.data.eo.LetterEO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LetterDAOImpl extends AbstractDataDAO<LetterEO, String> {
    @Override
    public String tableName() {
        return "T_SLQ_LETTER";
    }

    /**
     * map=【字段名，字段值】
     */
    @Override
    public Map<String, Object> dataMap(LetterEO entity) {
        LogUtils.getInstance().outPut("==DB Operate==", "私信:插入");
        // Columns whose getter may return null are added only when non-null, so they are left out
        // of the map entirely. AUDIODURATION, CREATETIME, MEDIATYPE and PROSEX go in as raw values
        // with no quoting.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("AUDIODURATION", entity.getAudioDuration());
        if (entity.getAudioURL() != null) {
            dataMap.put("AUDIOURL", quoteLiteral(entity.getAudioURL()));
        }
        if (entity.getContent() != null) {
            dataMap.put("CONTENT", quoteLiteral(entity.getContent()));
        }
        dataMap.put("CREATETIME", entity.getCreateTime());
        if (entity.getFromAvatarURL() != null) {
            dataMap.put("FROMAVATARURL", quoteLiteral(entity.getFromAvatarURL()));
        }
        // FROMNICK, FROMUID, LETTERID, TONICK, TOUID and UUID are always written. A null getter
        // here yields the quoted text 'null', because String.valueOf turns null into that word.
        dataMap.put("FROMNICK", quoteLiteral(entity.getFromNick()));
        dataMap.put("FROMUID", quoteLiteral(entity.getFromUid()));
        if (entity.getImageURL() != null) {
            dataMap.put("IMAGEURL", quoteLiteral(entity.getImageURL()));
        }
        dataMap.put("LETTERID", quoteLiteral(entity.getLetterId()));
        dataMap.put("MEDIATYPE", entity.getMediaType());
        if (entity.getToAvatarURL() != null) {
            dataMap.put("TOAVATARURL", quoteLiteral(entity.getToAvatarURL()));
        }
        dataMap.put("TONICK", quoteLiteral(entity.getToNick()));
        dataMap.put("TOUID", quoteLiteral(entity.getToUid()));
        dataMap.put("UUID", quoteLiteral(entity.getUuid()));
        // REFID is also skipped when empty, so an empty reference id and a missing one both leave
        // the column out.
        if (entity.getRefId() != null && !"".equals(entity.getRefId())) {
            dataMap.put("REFID", quoteLiteral(entity.getRefId()));
        }
        if (entity.getRefUid() != null) {
            dataMap.put("REFUID", quoteLiteral(entity.getRefUid()));
        }
        // 申请id
        if (entity.getApplyUid() != null) {
            dataMap.put("APPLYID", quoteLiteral(entity.getApplyUid()));
        }
        // 经纪人uid
        if (entity.getProUid() != null) {
            dataMap.put("PROUID", quoteLiteral(entity.getProUid()));
        }
        // 经纪人头像
        if (entity.getProAvatarURL() != null) {
            dataMap.put("PROAVATARURL", quoteLiteral(entity.getProAvatarURL()));
        }
        // 经纪人昵称
        if (entity.getProNick() != null) {
            dataMap.put("PRONICK", quoteLiteral(entity.getProNick()));
        }
        // 经纪人性别
        dataMap.put("PROSEX", entity.getProSex());
        // 是否上传完成
        if (!entity.isHasUpload()) {
            // The boolean is encoded as 0 or 1; query decodes only these two values.
            dataMap.put("HASUPLOAD", 0);
        } else {
            dataMap.put("HASUPLOAD", 1);
        }

        return dataMap;
    }

    /**
     * Builds an SQL string literal by wrapping the value in single quotes and doubling every
     * embedded quote, so it's becomes 'it''s'.
     */
    private static String quoteLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public Page query(Map<String, Object> params) {
        LogUtils.getInstance().outPut("==DB Operate==",
                "私信：开始查询数据" + new Gson().toJson(params.get("TOUID")));
        Page page = new Page<LetterEO>();
        // TOUID is matched against both sender and recipient, so the result holds letters going
        // either way for that user.
        String toUid = (String) params.get("TOUID");
        String refUID = (String) params.get("REFUID");
        String applyUID = (String) params.get("APPLYID");
        List<String> args = new ArrayList<String>();
        String sqlSB = "select * from " + tableName() + " WHERE " + "(TOUID=? or FROMUID=?)";
        args.add(String.valueOf(toUid));
        args.add(String.valueOf(toUid));
        // REFUID and APPLYID each have three cases. A non-empty value filters by equality, null
        // limits the result to rows where the column is NULL, and an empty string adds no
        // condition. For example, REFUID "" with APPLYID null gives (TOUID=? or FROMUID=?) AND
        // APPLYID is Null ORDER BY CREATETIME with two bound args.
        if (refUID != null && !"".equals(refUID)) {
            sqlSB += " AND REFUID=? ";
            args.add(refUID);
        } else if (refUID == null) {
            sqlSB += " AND REFUID is Null ";
        }
        if (applyUID != null && !"".equals(applyUID)) {
            sqlSB += " AND APPLYID=? ";
            args.add(applyUID);
        } else if (applyUID == null) {
            sqlSB += " AND APPLYID is Null ";
        }
        // Oldest letter first, by ascending CREATETIME.
        sqlSB += "ORDER BY CREATETIME";
        LogUtils.getInstance().outPut("==LetterDAOImpl==", "查询语句;" + sqlSB);
        // args follows placeholder order: the two TOUID copies first, then REFUID and APPLYID only
        // when they were bound.
        Cursor cursor = sqLiteOpenHelper.getReadableDatabase().rawQuery(sqlSB,
                args.toArray(new String[args.size()]));
        if (cursor != null) {
            List<LetterEO> list = new ArrayList<LetterEO>();
            while (cursor.moveToNext()) {
                LetterEO letter = new LetterEO();
                letter.setAudioDuration(cursor.getLong(cursor
                        .getColumnIndex("AUDIODURATION")));
                letter.setAudioURL(cursor.getString(cursor
                        .getColumnIndex("AUDIOURL")));
                letter.setContent(cursor.getString(cursor
                        .getColumnIndex("CONTENT")));
                letter.setCreateTime(cursor.getDouble(cursor
                        .getColumnIndex("CREATETIME")));
                letter.setFromAvatarURL(cursor.getString(cursor
                        .getColumnIndex("FROMAVATARURL")));
                letter.setFromNick(cursor.getString(cursor
                        .getColumnIndex("FROMNICK")));
                letter.setFromUid(cursor.getString(cursor
                        .getColumnIndex("FROMUID")));
                letter.setImageURL(cursor.getString(cursor
                        .getColumnIndex("IMAGEURL")));
                letter.setLetterId(cursor.getString(cursor
                        .getColumnIndex("LETTERID")));
                letter.setMediaType(cursor.getInt(cursor
                        .getColumnIndex("MEDIATYPE")));
                letter.setToAvatarURL(cursor.getString(cursor
                        .getColumnIndex("TOAVATARURL")));
                letter.setToNick(cursor.getString(cursor
                        .getColumnIndex("TONICK")));
                letter.setToUid(cursor.getString(cursor
                        .getColumnIndex("TOUID")));
                letter.setUuid(cursor.getString(cursor
                        .getColumnIndex("UUID")));
                letter.setRefId(cursor.getString(cursor
                        .getColumnIndex("REFID")));
                letter.setRefUid(cursor.getString(cursor
                        .getColumnIndex("REFUID")));
                letter.setApplyUid(cursor.getString(cursor
                        .getColumnIndex("APPLYID")));
                letter.setProAvatarURL(cursor.getString(cursor
                        .getColumnIndex("PROAVATARURL")));
                letter.setProNick(cursor.getString(cursor
                        .getColumnIndex("PRONICK")));
                letter.setProSex(cursor.getInt(cursor
                        .getColumnIndex("PROSEX")));
                letter.setProUid(cursor.getString(cursor
                        .getColumnIndex("PROUID")));
                Integer hasUpload = cursor.getInt(cursor
                        .getColumnIndex("HASUPLOAD"));
                LogUtils.getInstance().outPut("==DB Operate==", "私信数据:是否已上传完成" + hasUpload);
                // A HASUPLOAD value other than 0 or 1 leaves the entity's flag at whatever
                // LetterEO starts with.
                if (hasUpload == 0) {
                    letter.setHasUpload(false);
                } else if (hasUpload == 1) {
                    letter.setHasUpload(true);
                }
                list.add(letter);
            }
            cursor.close();
            // If rawQuery gives no cursor, no data is set on the returned page.
            page.setData(list);
        }

        LogUtils.getInstance().outPut("==DB Operate==", "私信：结束查询数据");
        return page;
    }

    @Override
    public boolean deleteById(final Map<String, Object> idParmas) {
        List<Object> args = new ArrayList<Object>();
        // Deletes the same row set query would return for the same map, with FROMUID and TOUID
        // both bound to the TOUID entry.
        String slqStr = ("DELETE FROM  " + tableName() + " WHERE "
                + "(FROMUID=?" + " OR "
                + "TOUID=?" + ")");
        args.add(String.valueOf(idParmas.get("TOUID")));
        args.add(String.valueOf(idParmas.get("TOUID")));
        String refUID = (String) idParmas.get("REFUID");
        String applyUID = (String) idParmas.get("APPLYID");
        if (refUID != null && !"".equals(refUID)) {
            slqStr += " AND REFUID=? ";
            args.add(refUID);
        } else if (refUID == null) {
            slqStr += " AND REFUID is Null ";
        }
        if (applyUID != null && !"".equals(applyUID)) {
            slqStr += " AND APPLYID=? ";
            args.add(applyUID);
        } else if (applyUID == null) {
            slqStr += " AND APPLYID is Null ";
        }
        LogUtils.getInstance().outPut("==DB Operate==", "==Delete ==" + slqStr);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // execSQL reports no affected-row count, so the method answers true even when nothing
        // matched.
        db.execSQL(slqStr, args.toArray());
        return true;
    }

    @Override
    public boolean isExist(LetterEO entity) {
        // Existence is decided by LETTERID alone. COUNT(*) yields exactly one row, so moveToFirst
        // and getLong(0) read the count directly.
        String slqStr = ("SELECT COUNT(*) FROM  " + tableName()
                + " where LETTERID=?");
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(slqStr, new String[]{String.valueOf(entity.getLetterId())});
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
    public void updateSqlStr(String sqlStr) {
        // sqlStr is everything after SET, including any WHERE clause; without one, the update
        // touches every row of the table.
        StringBuffer sqlSB = new StringBuffer("UPDATE ");
        sqlSB.append(tableName() + " SET ");
        sqlSB.append(sqlStr);
        LogUtils.getInstance()
                .outPut("-------LetterNotifyDAO update----------", sqlSB.toString());
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        db.execSQL(sqlSB.toString());
    }

    @Override
    public void mergeDate(LetterEO entity) {
        // The count found for the UUID is only logged, and super.mergeDate runs whatever its
        // value.
        String slqStr = ("SELECT COUNT(*) FROM  " + tableName()
                + " where UUID=?");
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(slqStr, new String[]{String.valueOf(entity.getUuid())});
        cursor.moveToFirst();
        Long count = cursor.getLong(0);
        cursor.close();
        LogUtils.getInstance().outPut("==DataBase Exist Count==", String.valueOf(count));
        if (count > 0) {
        } else {
        }

        super.mergeDate(entity);
    }

}

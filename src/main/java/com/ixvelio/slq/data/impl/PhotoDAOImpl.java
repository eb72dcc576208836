/*
 * Keeps photo records in T_SLQ_PHOTO as PhotoEO objects via AbstractDataDAO's sqLiteOpenHelper.
 * dataMap supplies the column/value pairs for a photo, and query returns all rows, newest first.
 * The delete methods remove one photo by UUID, or clear the table while keeping rows still marked
 * as uploading.
 */
package com.ixvelio.slq.data.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.enums.PhotoCheckStatus;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.data.AbstractDataDAO;
import com.ixvelio.slq.data.eo.PhotoEO;
import com.ixvelio.slq.data.utils.DBFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoDAOImpl extends AbstractDataDAO<PhotoEO,String> {
    @Override
    public String tableName() {
        return "T_SLQ_PHOTO";
    }

    @Override
    public Map<String, Object> dataMap(PhotoEO entity) {
        // A photo whose image URL StringUtils.isBlank reports as blank yields an empty map, so
        // none of its columns are supplied.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        if(!StringUtils.isBlank(entity.getImageURL())){
            dataMap.put("IMAGEURL", DBFormatUtils.formatDataBaseField(entity.getImageURL()));
            dataMap.put("CHECK_STATUS", DBFormatUtils.formatDataBaseField(entity.getCheckStatus()));
            dataMap.put("UUID", DBFormatUtils.formatDataBaseField(entity.getUuid()));
            dataMap.put("CREATETIME", DBFormatUtils.formatDataBaseField(entity.getCreateTime()));
            dataMap.put("F_PHOTO_LOOK_AUTHORITY", DBFormatUtils.formatDataBaseField(entity.getLookAuthority()));
        }
        return dataMap;
    }

    @Override
    public Page query(Map<String, Object> params) {
        LogUtils.getInstance().outPut("==DB Operate==", "照片：开始查询数据");
        Page page = new Page<PhotoEO>();
        // params is ignored; all photos come back ordered by CREATETIME, descending.
        String sqlSB = "select * from " + tableName()
                + " order by  CREATETIME desc";
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlSB, null);
        if (cursor != null) {
            List<PhotoEO> list = new ArrayList<PhotoEO>();
            while (cursor.moveToNext()) {
                PhotoEO photo = new PhotoEO();
                photo.setImageURL(cursor.getString(cursor
                        .getColumnIndex("IMAGEURL")));
                photo.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
                photo.setCheckStatus(cursor.getInt(cursor.getColumnIndex("CHECK_STATUS")));
                photo.setCreateTime(cursor.getDouble(cursor
                        .getColumnIndex("CREATETIME")));
                photo.setLookAuthority(cursor.getInt(cursor
                        .getColumnIndex("F_PHOTO_LOOK_AUTHORITY")));
                list.add(photo);
            }
            cursor.close();
            page.setData(list);
        }
        LogUtils.getInstance().outPut("==DB Operate==", "照片：结束查询数据");
        return page;
    }

    @Override
    public void updateSqlStr(String sqlStr) {
        LogUtils.getInstance().outPut("PhotoDAOImpl","更新照片集" + sqlStr);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        db.execSQL(sqlStr);
    }

    @Override
    public boolean deleteById(Map<String, Object> idParmas) {
        // Only the UUID entry of the map is used, and true is returned whether or not a row was
        // deleted.
        String slqStr = ("DELETE FROM  " + tableName() + " Where UUID=?");
        LogUtils.getInstance().outPut("==DB Operate==", "==Delete ==" + slqStr);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        db.execSQL(slqStr, new Object[]{String.valueOf(idParmas.get("UUID"))});
        return true;
    }

    @Override
    public boolean deleteAll(){
        LogUtils.getInstance().outPut("PhotoDAOImpl:请空表数据", tableName());
        // Rows whose CHECK_STATUS equals the UPLOADING code survive, so photos still being
        // uploaded are kept. Under SQL's NULL rules, a row with a NULL CHECK_STATUS also fails the
        // != test and is kept.
        String slqStr = ("DELETE FROM  " + tableName() + " where CHECK_STATUS!=" + PhotoCheckStatus.UPLOADING.getCode());
        LogUtils.getInstance().outPut("==DB Operate==", "==Delete ==" + slqStr);
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        db.execSQL(slqStr);
        return true;
    }
}

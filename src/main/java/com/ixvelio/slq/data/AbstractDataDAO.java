/*
 * Base class for SQLite DAOs. Subclasses supply tableName and dataMap, and this class turns them
 * into SQL that runs on the writable database from the shared helper. insert, deleteAll and
 * DBCount do the real work, while the remaining IDataDAO methods return null or false, or return
 * without doing anything.
 */
package com.ixvelio.slq.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.data.eo.BaseEntity;
import com.ixvelio.slq.data.utils.DBUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractDataDAO<T extends BaseEntity, PK> implements IDataDAO<T, PK> {

    /**
     * One helper is shared by every DAO subclass and is fetched when this class loads.
     */
    protected static SQLiteOpenHelper sqLiteOpenHelper = DBUtils.instance();

    public void updateSqlStr(String sqlStr) {
    }

    public List<PK> getPKsByParams(String queryParams) {
        return null;
    }

    public boolean update(Map<String, Object> updateParams, final Map<String, Object> idParams) {
        return false;
    }

    public Boolean updateSQL(Map<String, Object> updateParams, List<PK> ids) {

        return null;
    }

    public boolean isExist(T t) {
        return false;
    }


    public void mergeDate(T dto) {

    }

    @Override
    public T insert(T dto) {
        String tableName = this.tableName();

        Map<String, Object> data = this.dataMap(dto);

        // An empty map builds no SQL, and dto is returned untouched.
        if (data.size() > 0) {
            StringBuffer sqlBuffer = new StringBuffer("INSERT INTO ");

            sqlBuffer.append(tableName + " (");
            StringBuffer dataParamBuffer = new StringBuffer("  VALUES( ");
            // Each key and its value come from the same entry, so the column list and value list
            // stay aligned in the map's iteration order. hasNext picks the separator, so no
            // trailing comma is left.
            Iterator<Map.Entry<String, Object>> iter = data.entrySet().iterator();

            // 是否加 逗号
            while (iter.hasNext()) {
                Map.Entry<String, Object> item = iter.next();
                if (iter.hasNext()) {
                    sqlBuffer.append(item.getKey() + ", ");
                    // Values are pasted in as text, so dataMap must supply ready SQL literals. For
                    // example, a map iterating uid="'7'" then age=3 yields INSERT INTO t (uid,
                    // age)  VALUES( '7', 3).
                    dataParamBuffer.append(String.valueOf(item.getValue()) + ", ");
                } else {
                    sqlBuffer.append(item.getKey());
                    dataParamBuffer.append(String.valueOf(item.getValue()));
                }
            }
            sqlBuffer.append(")");
            dataParamBuffer.append(")");
            sqlBuffer.append(dataParamBuffer.toString());
            String slqStr = sqlBuffer.toString();

            LogUtils.getInstance().outPut(DataFactory.DB_TAG, "DB InsertStr:" + slqStr);
           SQLiteDatabase writeableDB = sqLiteOpenHelper.getWritableDatabase();
            writeableDB.execSQL(slqStr);
            LogUtils.getInstance().outPut(DataFactory.DB_TAG, "DB INSERT State:OK");
        }
        // The same object is returned, and no generated row id is written back to it.
        return dto;
    }

    public T findById(PK id) {

        return null;
    }

    public List<T> findByIds(List<PK> ids) {
        return null;
    }

    @Override
    public Page query(Map<String, Object> params) {
        return null;
    }

    @Override
    public boolean deleteById(Map<String, Object> params) {
        return false;
    }

    @Override
    public boolean deleteAll() {
        LogUtils.getInstance().outPut("AbstratDataDAO:请空表数据",tableName());

        // The statement has no WHERE clause, so every row of the table is removed. The method
        // returns true unless execSQL throws.
        String slqStr = "DELETE FROM  " + this.tableName();
        LogUtils.getInstance().outPut(DataFactory.DB_TAG,"=="+ "Delete "+"==" + slqStr);

        SQLiteDatabase writeableDB = sqLiteOpenHelper.getWritableDatabase();
        writeableDB.execSQL(slqStr);
        return true;
    }

    @Override
    public Integer DBCount() {
        String slqStr = "SELECT COUNT(*) FROM  " + this.tableName();

        SQLiteDatabase writeableDB = sqLiteOpenHelper.getWritableDatabase();
        Cursor cursor = writeableDB.rawQuery(slqStr, null);

        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
        // count.
        cursor.moveToFirst();
        Integer count = cursor.getInt(0);
        cursor.close();
        LogUtils.getInstance().outPut("==DataBase Exist Count："+"总记录==", String.valueOf(count));
        return count;
    }


}

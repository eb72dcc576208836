/*
 * Maps ranking entries between RankingEO objects and the T_SLQ_RANKING table, using the
 * sqLiteOpenHelper and DBCount() that AbstractDataDAO supplies. dataMap turns an entity into
 * column/value pairs. query reads back every row with one STATE value as a Page ordered by
 * RANKING_INDEX, and deleteById removes every row with one STATE value. STATE thus splits the
 * table into separate lists that are read and deleted as a whole.
 */
package com.ixvelio.slq.data.impl;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.Utils;
import com.ixvelio.slq.data.AbstractDataDAO;
import com.ixvelio.slq.data.eo.RankingEO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingDAOImpl extends AbstractDataDAO<RankingEO, Integer> {
    @Override
    public String tableName() {
        // Must match the ranking CREATE TABLE in DBUtils.onCreate, since every statement here is
        // built from this name.
        return "T_SLQ_RANKING";
    }

    /**
     * Keys are T_SLQ_RANKING column names. String values pass through
     * DatabaseUtils.sqlEscapeString, so they sit in the map as quoted SQL literals: O'Neil becomes
     * 'O''Neil'. Numeric fields stay boxed numbers.
     */
    @Override
    public Map<String, Object> dataMap(RankingEO entity) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("AGE", entity.getAge());
        // AVATARURL, CITY and PROVINCE are omitted when null. NICK and UID are always present, and
        // String.valueOf turns a null nick or uid into the text null before quoting.
        if (entity.getAvatarURL() != null) {
            dataMap.put("AVATARURL",
                    DatabaseUtils.sqlEscapeString(String.valueOf(Utils.normalizeStr(entity.getAvatarURL(), "\\", "/"))));
        }
        dataMap.put("BALANCE", entity.getBalance());
        dataMap.put("CHARGENUMBER",entity.getChargeNumber());
        if (entity.getCity() != null) {
            dataMap.put("CITY", DatabaseUtils.sqlEscapeString(entity.getCity()));
        }
        dataMap.put("FOLLOWCOUNT", entity.getFollowCount());
        dataMap.put("HEIGHT", entity.getHeight());
        dataMap.put("NICK", DatabaseUtils.sqlEscapeString(String.valueOf(entity.getNick())));
        if (entity.getProvince() != null) {
            dataMap.put("PROVINCE", DatabaseUtils.sqlEscapeString(entity.getProvince()));
        }
        dataMap.put("SEX", entity.getSex());
        dataMap.put("UID", DatabaseUtils.sqlEscapeString(String.valueOf(entity.getUid())));
        dataMap.put("WEIGHT", entity.getWeight());
        dataMap.put("STATE", entity.getState());
        // The index comes from DBCount() at the moment this map is built, not from the entity, and
        // query sorts on it.
        dataMap.put("RANKING_INDEX",DBCount());
        dataMap.put("CHARGEBALANCE",entity.getChargeBalance());
        return dataMap;
    }

    /**
     * Only the STATE entry of queryParams is used, appended unquoted through its toString. A value
     * of 1 gives WHERE STATE=1 ORDER BY RANKING_INDEX, and a missing key gives STATE=null, which
     * matches no rows.
     */
    @Override
    public Page query(Map<String, Object> queryParams) {
        LogUtils.getInstance().outPut("==DB Operate==", "排行榜：开始查询数据");
        Page<RankingEO> page = new Page<RankingEO>();
        String sqlSB = "select * from " + tableName() + " WHERE STATE="+queryParams.get("STATE")+" ORDER BY RANKING_INDEX" ;
        Cursor cursor = sqLiteOpenHelper.getReadableDatabase().rawQuery(sqlSB, null);
        // If no cursor comes back, the Page is returned without data set. RANKING_INDEX is not
        // copied into the entities, so the list order carries the rank.
        if(cursor!=null){
            List<RankingEO> data = new ArrayList<RankingEO>();
            while(cursor.moveToNext()){
                RankingEO rankingEO = new RankingEO();
                rankingEO.setAge(cursor.getInt(cursor.getColumnIndex("AGE")));
                rankingEO.setAvatarURL(cursor.getString(cursor.getColumnIndex("AVATARURL")));
                rankingEO.setBalance(cursor.getLong(cursor.getColumnIndex("BALANCE")));
                rankingEO.setChargeNumber(cursor.getLong(cursor.getColumnIndex("CHARGENUMBER")));
                rankingEO.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
                rankingEO.setFollowCount(cursor.getLong(cursor.getColumnIndex("FOLLOWCOUNT")));
                rankingEO.setHeight(cursor.getInt(cursor.getColumnIndex("HEIGHT")));
                rankingEO.setNick(cursor.getString(cursor.getColumnIndex("NICK")));
                rankingEO.setProvince(cursor.getString(cursor.getColumnIndex("PROVINCE")));
                rankingEO.setSex(cursor.getInt(cursor.getColumnIndex("SEX")));
                rankingEO.setUid(cursor.getString(cursor.getColumnIndex("UID")));
                rankingEO.setWeight(cursor.getInt(cursor.getColumnIndex("WEIGHT")));
                rankingEO.setState(cursor.getInt(cursor.getColumnIndex("STATE")));
                rankingEO.setChargeBalance(cursor.getLong(cursor.getColumnIndex("CHARGEBALANCE")));
                data.add(rankingEO);
            }
            cursor.close();
            page.setData(data);
        }
        LogUtils.getInstance().outPut("==DB Operate==", "约会：结束查询数据");
        return page;
    }

    /**
     * Removes every row whose STATE equals the STATE entry of idMap, inserted unquoted as in
     * query. Returns true unless execSQL throws.
     */
    @Override
    public boolean deleteById(Map<String, Object> idMap) {
        String slqStr = "DELETE FROM  "+ tableName() + " WHERE STATE="
                + idMap.get("STATE");
        LogUtils.getInstance().outPut("==DB Operate==","==Delete =="+ slqStr);
        SQLiteDatabase sqLiteDatabase = this.sqLiteOpenHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(slqStr);
        return true;
    }


}

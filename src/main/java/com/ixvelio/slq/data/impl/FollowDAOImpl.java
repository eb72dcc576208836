/*
 * Keeps followed users in a local SQLite table keyed by UID. query returns only rows with
 * HASFOLLOW=1, newest FOLLOWTIME first, and maps each into a FollowEO. dataMap turns an entity
 * into a map from column name to a value already in SQL literal form. isExist and deleteById both
 * match rows by UID. The balance lives in the column CHARTBALANCE on both the read and the write
 * side.
 */
package com.ixvelio.slq.data.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.data.AbstractDataDAO;
import com.ixvelio.slq.data.eo.FollowEO;
import com.ixvelio.slq.data.utils.DBFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowDAOImpl extends AbstractDataDAO<FollowEO, String> {

	/**
	 * queryParams is ignored, and because of the WHERE clause every returned entity has hasFollow
	 * true. FANSTIME and FOLLOWTIME are read as doubles.
	 */
	@Override
	public Page query(Map<String, Object> queryParams) {

		LogUtils.getInstance().outPut("==DB Operate==", "关注：开始查询数据");
		Page<FollowEO> page = new Page<FollowEO>();
		String sqlSB = "select * from " + this.tableName() + " WHERE HASFOLLOW=1 " + " ORDER BY FOLLOWTIME DESC";

		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sqlSB, null);
		if (null != cursor) {
			List<FollowEO> data = new ArrayList<FollowEO>();
			while (cursor.moveToNext()) {

				FollowEO followEO = new FollowEO();
				followEO.setAge(cursor.getInt(cursor.getColumnIndex("AGE")));
				followEO.setAvatarURL(cursor.getString(cursor.getColumnIndex("AVATARURL")));
				followEO.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
				followEO.setFansTime(cursor.getDouble(cursor.getColumnIndex("FANSTIME")));
				followEO.setFollowTime(cursor.getDouble(cursor.getColumnIndex("FOLLOWTIME")));

				// HASFANS and HASFOLLOW treat any nonzero value as true, while HASAUTHVIDEO and
				// HASAUTHPHOTO below are true only for exactly 1.
				Integer hasFans = cursor.getInt(cursor.getColumnIndex("HASFANS"));
				if (hasFans == 0) {
					followEO.setHasFans(false);
				} else {
					followEO.setHasFans(true);
				}
				Integer hasFollow = cursor.getInt(cursor.getColumnIndex("HASFOLLOW"));
				if (hasFollow == 0) {
					followEO.setHasFollow(false);
				} else {
					followEO.setHasFollow(true);
				}
				followEO.setHeight(cursor.getInt(cursor.getColumnIndex("HEIGHT")));
				followEO.setNick(cursor.getString(cursor.getColumnIndex("NICK")));
				followEO.setProvince(cursor.getString(cursor.getColumnIndex("PROVINCE")));
				followEO.setSex(cursor.getInt(cursor.getColumnIndex("SEX")));
				followEO.setUid(cursor.getString(cursor.getColumnIndex("UID")));
				// The column name CHARTBALANCE must match the key written in dataMap. Renaming
				// only one side leaves the balance unread or unwritten.
				followEO.setChargeBalance(cursor.getLong(cursor.getColumnIndex("CHARTBALANCE")));

				Integer hasAuthVideo = cursor.getInt(cursor.getColumnIndex("HASAUTHVIDEO"));
				if (hasAuthVideo == 1) {
					followEO.setHasAuthVideo(true);
				} else {
					followEO.setHasAuthVideo(false);
				}

				Integer hasAuthPhoto = cursor.getInt(cursor.getColumnIndex("HASAUTHPHOTO"));
				if (hasAuthPhoto == 1) {
					followEO.setHasAuthPhoto(true);
				} else {
					followEO.setHasAuthPhoto(false);
				}

				data.add(followEO);
			}
			cursor.close();
			page.setData(data);
		}
		LogUtils.getInstance().outPut("==DB Operate==", "关注：结束查询数据");
		return page;
	}

	@Override
	public String tableName() {
		return "T_SLQ_FOLLOW";
	}

	/**
	 * Avatar and nick go through DBFormatUtils.formatDataBaseField, while city, province and uid
	 * use quoted. A blank avatar, or a null city or province, is left out of the map. A null
	 * hasFans or hasFollow is stored as 0.
	 */
	@Override
	public Map<String, Object> dataMap(FollowEO entity) {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("AGE", entity.getAge());
		if (!StringUtils.isBlank(entity.getAvatarURL())) {
			dataMap.put("AVATARURL", DBFormatUtils.formatDataBaseField(entity.getAvatarURL()));
		}
		if (entity.getCity() != null) {
			dataMap.put("CITY", quoted(entity.getCity()));
		}
		dataMap.put("FANSTIME", entity.getFansTime());
		dataMap.put("FOLLOWTIME", entity.getFollowTime());

		if (entity.getHasFans() != null && entity.getHasFans()) {
			dataMap.put("HASFANS", 1);
		} else {
			dataMap.put("HASFANS", 0);
		}
		if (entity.getHasFollow() != null && entity.getHasFollow()) {
			dataMap.put("HASFOLLOW", 1);
		} else {
			dataMap.put("HASFOLLOW", 0);
		}

		dataMap.put("HEIGHT", entity.getHeight());

		dataMap.put("NICK", DBFormatUtils.formatDataBaseField(entity.getNick()));

		if (entity.getProvince() != null) {
			dataMap.put("PROVINCE", quoted(entity.getProvince()));
		}
		dataMap.put("SEX", entity.getSex());
		dataMap.put("UID", quoted(entity.getUid()));
		dataMap.put("CHARTBALANCE", entity.getChargeBalance());

		if (entity.isHasAuthPhoto()) {
			dataMap.put("HASAUTHPHOTO", 1);
		} else {
			dataMap.put("HASAUTHPHOTO", 0);
		}

		if (entity.isHasAuthVideo()) {
			dataMap.put("HASAUTHVIDEO", 1);
		} else {
			dataMap.put("HASAUTHVIDEO", 0);
		}

		return dataMap;
	}

	/**
	 * Doubles any single quotes and wraps the value in them, so a null value becomes the text
	 * 'null' rather than SQL NULL.
	 */
	private static String quoted(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Counts rows for the entity's UID through a bound parameter. A null uid is bound as the text
	 * "null".
	 */
	@Override
	public boolean isExist(FollowEO entity) {
		String slqStr = "SELECT COUNT(*) FROM  " + this.tableName() + " where UID=?";

		SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(slqStr, new String[] { String.valueOf(entity.getUid()) });
		cursor.moveToFirst();
		Long count = cursor.getLong(0);
		cursor.close();
		LogUtils.getInstance().outPut("==DataBase Exist Count==", String.valueOf(count));
		return count > 0 ? true : false;
	}

	/**
	 * Deletes every row whose UID matches the UID entry of idParmas, which is bound as text, so a
	 * missing key deletes rows whose UID is "null". Returns true whether or not any row was
	 * removed.
	 */
	@Override
	public boolean deleteById(Map<String, Object> idParmas) {

		String slqStr = "DELETE FROM  " + this.tableName() + " WHERE UID=?";
		LogUtils.getInstance().outPut("==DB Operate==", "==Delete ==" + slqStr);
		SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
		sqLiteDatabase.execSQL(slqStr, new Object[] { String.valueOf(idParmas.get("UID")) });
		return true;
	}
}

/*
 * Stores dating entries in a local SQLite table and reads them back, using the open helper
 * supplied by the base DAO. query returns every row ordered by DATING_INDEX and maps each column
 * into a DatingEO. dataMap goes the other way, turning an entity into a map from column name to
 * SQL literal, with strings already quoted. update joins such a map straight into an UPDATE
 * statement, so its values must come from dataMap or be quoted the same way. isExist and update
 * both key rows by DATINGID.
 */
package com.ixvelio.slq.data.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.data.AbstractDataDAO;
import com.ixvelio.slq.data.eo.DatingEO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatingDAOImpl extends AbstractDataDAO<DatingEO, String> {

	/**
	 * queryParams is ignored, and every row comes back in ascending DATING_INDEX order. If the
	 * cursor is null, the Page is returned with no data set.
	 */
	@Override
	public Page query(Map<String, Object> queryParams) {

		LogUtils.getInstance().outPut("==DB Operate==", "约会：开始查询数据");
		Page<DatingEO> page = new Page<DatingEO>();
		String sqlSB = "select * from " + this.tableName() + " ORDER BY DATING_INDEX";

		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sqlSB, null);
		if (null != cursor) {
			List<DatingEO> data = new ArrayList<DatingEO>();
			while (cursor.moveToNext()) {

				DatingEO datingEO = new DatingEO();
				datingEO.setAge(cursor.getInt(cursor.getColumnIndex("AGE")));
				datingEO.setAvatarURL(cursor.getString(cursor.getColumnIndex("AVATARURL")));
				String city = cursor.getString(cursor.getColumnIndex("CITY"));
				// A null or empty city leaves the entity's city unset rather than copying an empty
				// string into it.
				if (null != city && !"".equals(city)) {
					datingEO.setCity(city);
				}

				datingEO.setCreateTime(cursor.getLong(cursor.getColumnIndex("CREATETIME")));
				datingEO.setDatingId(cursor.getString(cursor.getColumnIndex("DATINGID")));
				datingEO.setDatingType(cursor.getString(cursor.getColumnIndex("DATINGTYPE")));
				datingEO.setDemandUnit(cursor.getString(cursor.getColumnIndex("DEMANDUNIT")));
				datingEO.setDenomination(cursor.getLong(cursor.getColumnIndex("DENOMINATION")));
				datingEO.setDistance(cursor.getLong(cursor.getColumnIndex("DISTANCE")));
				datingEO.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("LASTUPDATETIME")));

				// HASFOLLOW and ISPHOTOAUTH become true only for exactly 1, while HASVIDEOAUTH
				// below becomes true for any nonzero value, so a stored 2 reads as false here but
				// true there.
				Integer hasFollow = cursor.getInt(cursor.getColumnIndex("HASFOLLOW"));
				if (hasFollow == 1) {
					datingEO.setHasFollow(true);
				} else {
					datingEO.setHasFollow(false);
				}

				Integer isPhotoAuth = cursor.getInt(cursor.getColumnIndex("ISPHOTOAUTH"));
				if (isPhotoAuth == 1) {
					datingEO.setHasPhotoAuth(true);
				} else {
					datingEO.setHasPhotoAuth(false);
				}

				datingEO.setHeight(cursor.getInt(cursor.getColumnIndex("HEIGHT")));
				datingEO.setImageURL(cursor.getString(cursor.getColumnIndex("IMAGEURL")));
				datingEO.setNick(cursor.getString(cursor.getColumnIndex("NICK")));
				datingEO.setProvince(cursor.getString(cursor.getColumnIndex("PROVINCE")));
				datingEO.setUid(cursor.getString(cursor.getColumnIndex("UID")));
				
				Integer hasVideoAuth = cursor.getInt(cursor.getColumnIndex("HASVIDEOAUTH"));
				if (hasVideoAuth == 0) {
					datingEO.setHasVideoAuth(false);
				} else {
					datingEO.setHasVideoAuth(true);
				}

				datingEO.setPhotoCount(cursor.getLong(cursor.getColumnIndex("PHOTOCOUNT")));
				datingEO.setSex(cursor.getInt(cursor.getColumnIndex("SEX")));
				datingEO.setServiceId(cursor.getString(cursor.getColumnIndex("SERVICEID")));
				datingEO.setPublishType(cursor.getInt(cursor.getColumnIndex("PUBLISHTYPE")));
				datingEO.setChargeBalance(cursor.getLong(cursor.getColumnIndex("CHARGEBALANCE")));

				data.add(datingEO);
			}
			cursor.close();
			page.setData(data);
		}
		LogUtils.getInstance().outPut("==DB Operate==", "约会：结束查询数据");
		return page;
	}

	@Override
	public String tableName() {
		return "T_SLQ_DATING";
	}

	/**
	 * Strings are turned into literals by quoted, while numbers and flags go in unchanged.
	 * Optional strings that are missing are left out of the map, so an update built from it leaves
	 * those stored columns unchanged. The avatar uses StringUtils.isBlank, city and image skip
	 * null or empty values, and province and demand unit skip only null.
	 */
	@Override
	public Map<String, Object> dataMap(DatingEO entity) {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("AGE", entity.getAge());
		if (!StringUtils.isBlank(entity.getAvatarURL())) {
			dataMap.put("AVATARURL", quoted(entity.getAvatarURL()));
		}
		if (null != entity.getCity() && !"".equals(entity.getCity())) {
			dataMap.put("CITY", quoted(entity.getCity()));
		}
		dataMap.put("CREATETIME", entity.getCreateTime());
		// These ids and names are quoted even when null, which quoted turns into the text 'null'
		// rather than SQL NULL.
		dataMap.put("DATINGID", quoted(entity.getDatingId()));
		dataMap.put("DATINGTYPE", quoted(entity.getDatingType()));
		if (entity.getDemandUnit() != null) {
			dataMap.put("DEMANDUNIT", quoted(entity.getDemandUnit()));
		}
		dataMap.put("DENOMINATION", entity.getDenomination());
		dataMap.put("DISTANCE", entity.getDistance());
		dataMap.put("LASTUPDATETIME", entity.getLastUpdateTime());

		if (entity.getHasFollow()) {
			dataMap.put("HASFOLLOW", 1);
		} else {
			dataMap.put("HASFOLLOW", 0);
		}
		
		if (entity.isHasPhotoAuth()) {
			dataMap.put("ISPHOTOAUTH", 1);
		} else {
			dataMap.put("ISPHOTOAUTH", 0);
		}

		dataMap.put("HEIGHT", entity.getHeight());

		if (null != entity.getImageURL() && !"".equals(entity.getImageURL())) {
			dataMap.put("IMAGEURL", quoted(entity.getImageURL()));
		}

		dataMap.put("NICK", quoted(entity.getNick()));

		if (entity.getProvince() != null) {
			dataMap.put("PROVINCE", quoted(entity.getProvince()));
		}
		dataMap.put("UID", quoted(entity.getUid()));

		if (entity.getHasVideoAuth()) {
			dataMap.put("HASVIDEOAUTH", 1);
		} else {
			dataMap.put("HASVIDEOAUTH", 0);
		}

		dataMap.put("PHOTOCOUNT", entity.getPhotoCount());
		dataMap.put("SEX", entity.getSex());
		// The ordering key that query sorts by is taken from DBCount() each time a map is built,
		// so a map built for an update rewrites it too.
		dataMap.put("DATING_INDEX", DBCount());
		dataMap.put("SERVICEID", quoted(entity.getServiceId()));
		dataMap.put("PUBLISHTYPE", entity.getPublishType());
		dataMap.put("CHARGEBALANCE", entity.getChargeBalance());
		return dataMap;
	}

	/**
	 * Wraps a value as an SQL string literal and doubles any embedded single quotes, so O'Neil
	 * becomes 'O''Neil'. A null value becomes 'null', because String.valueOf renders null as that
	 * text.
	 */
	private static String quoted(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Counts rows whose DATINGID matches a bound parameter and returns true when the count is
	 * above 0. A null id is bound as the text "null".
	 */
	@Override
	public boolean isExist(DatingEO entity) {
		String slqStr = "SELECT COUNT(*) FROM  " + this.tableName() + " where DATINGID=?";

		SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(slqStr, new String[] { String.valueOf(entity.getDatingId()) });
		cursor.moveToFirst();
		Long count = cursor.getLong(0);
		cursor.close();
		LogUtils.getInstance().outPut("==DataBase Exist Count:条件查询==", String.valueOf(count));
		return count > 0 ? true : false;
	}

	/**
	 * Appends each entry as key=value, with a comma after all but the last, and inserts values
	 * verbatim, so strings must already be quoted. An empty map returns true without touching the
	 * database. Any executed statement also returns true, whether or not a row matched.
	 */
	@Override
	public boolean update(Map<String, Object> updateParams, Map<String, Object> idParams) {
		String tableName = this.tableName();
		if (updateParams.size() > 0) {
			StringBuffer sqlSB = new StringBuffer("UPDATE  " + tableName + " set ");
			Iterator<Map.Entry<String, Object>> iterator = updateParams.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> item = iterator.next();
				if (iterator.hasNext()) {
					sqlSB.append(item.getKey() + "=" + String.valueOf(item.getValue()) + ", ");
				} else {
					sqlSB.append(item.getKey() + "=" + String.valueOf(item.getValue()));
				}
			}
			// Rows are matched by DATINGID, so only that dating is updated, not the user's other
			// datings. A missing DATINGID key binds the text "null".
			sqlSB.append(" WHERE DATINGID=?");

			String sqlString = sqlSB.toString();
			LogUtils.getInstance().outPut("==DB Operate==", "DB UpdateStr:" + sqlString);
			SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
			sqLiteDatabase.execSQL(sqlString, new Object[] { String.valueOf(idParams.get("DATINGID")) });

			LogUtils.getInstance().outPut("==DB Operate==", "DB Update State:OK");
			return true;
		} else {
			return true;
		}
	}
	

}

/*
 * Stores and reads bound-device records in the "device_binding" SQLite table, one
 * UserDeviceInfoBean per row, through the database helper returned by WDApplication. Every public
 * method locks on that same helper object, so calls from different threads run one at a time, and
 * the nested calls inside saveBindingDeviceInfo re-enter the lock on the same thread. Each query,
 * insert, update and delete method opens the database, does one operation and closes it before
 * returning. saveBindingDeviceInfo is the upsert entry point: it looks the ssid up, inserts or
 * updates, then reads the row back to copy its key into the caller's bean. Lookups turn a matching
 * row into a bean with getBindDeviceInfoFromCursor.
 */
package com.valsadex.baixiaoer.logicrelated.database.bandingdevice;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定的设备sql操作类
 * 
 */
public class BindingDeviceOpt {
	/**
	 * binding device table
	 */
	public static final String BINDING_TABLENAME = "device_binding";
	/**
	 * 主键_id
	 */
	public static final String BINDING_ID = "bindingId";
	/*** 设备类型* */
	public static final String BINDING_DEVICE_TYPE = "bindingDeviceType";
	/*** 设备型号名* */
	public static final String BINDING_DEVICE_MODEL = "bindingDeviceModelName";
	/*** 设备序列号SN* */
	public static final String BINDING_DEVICE_SN = "bindingDeviceSN";
	/*** 显示的设备名displayName* */
	public static final String BINDING_DEVICE_DISPLAY = "bindingDisplayName";
	/*** 设备ssid* */
	public static final String BINDING_DEVICE_SSID = "bindingDeviceSsid";
	/*** 设备别名* */
	public static final String BINDING_DEVICE_MODEL_ALIAS = "bindingDeviceModelAlias";
	/*** 设备固件版本号* */
	public static final String BINDING_DEVICE_FIRMWARE_VERSION = "bindingDeviceFirmwareVersion";
	/*** 设备上次使用时间* */
	public static final String BINDING_DEVICE_LSAT_USE_TIME = "bindingDeviceLastUseTime";

	/**
	 * save binding info
	 * 
	 * @param userDeviceInfoBean
	 */
	public boolean saveBindingDeviceInfo(UserDeviceInfoBean userDeviceInfoBean) {
		LogWD.writeMsg(this, 32, "saveBindingDeviceInfo()");
		// The lock is held across the existence check and the write, so no other thread locking
		// the same helper can add a row with this ssid in between.
		synchronized (WDApplication.getInstance().getWdSQLite()) {// 不存在则插入,存在则更新
			boolean isSuccess;
			// Existence depends on the ssid alone, so a bean whose ssid is already stored
			// overwrites that row's other columns instead of adding a second row.
			if (!isExistRecord(userDeviceInfoBean.getmDeviceSsid())) {
				isSuccess = insertBindDeviceInfoRecord(userDeviceInfoBean);
			} else {
				isSuccess = updateBindDeviceInfoRecord(userDeviceInfoBean);
			}

			// The insert and update do not write the row key back into the bean, so the row is
			// read again by ssid and its bindingId is copied over; when the save fails, the bean's
			// id is left unchanged.
			if (isSuccess) {// 保存记录后再查询一次获得主键id
				UserDeviceInfoBean requestDeviceInfoBean = acceptBindDeviceInfoFromSsid(userDeviceInfoBean
						.getmDeviceSsid());
				if (null != requestDeviceInfoBean) {
					userDeviceInfoBean.setmDeviceId(requestDeviceInfoBean.getmDeviceId());
				}
			}
			LogWD.writeMsg(this, 32, "saveUserInfo() isSuccess = " + isSuccess);
			return isSuccess;
		}
	}

	/**
	 * is exist record
	 * 
	 * @param ssid
	 */
	public boolean isExistRecord(String ssid) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "isExistRecord() devID = " + ssid);
			boolean isExistRecord = false;

			// A lookup that throws is logged and returns null, so a failed query counts as "no
			// record" here, and the save then tries an insert.
			UserDeviceInfoBean userInfo = acceptBindDeviceInfoFromSsid(ssid);
			if (userInfo != null) {
				isExistRecord = true;
			}

			LogWD.writeMsg(this, 32, "isExistRecord() isExistRecord = " + isExistRecord);
			return isExistRecord;
		}
	}

	/**
	 * get bind device info from device ssid
	 * 
	 * @param ssid
	 */
	public UserDeviceInfoBean acceptBindDeviceInfoFromSsid(String ssid) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "acceptBindDeviceInfoFromSsid() devID = " + ssid);
			UserDeviceInfoBean userDeviceInfo = null;
			Cursor cursor = null; // 声明游标
			SQLiteDatabase db = null;
			try {
				// 得到一个可读的SQLiteDatabase对象
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				// A null projection returns every column, which getBindDeviceInfoFromCursor needs;
				// any exception from opening or querying is caught below and gives null.
				cursor = db.query(BINDING_TABLENAME, null, BINDING_DEVICE_SSID + " = ?", new String[] { ssid }, null,
						null, null);
				if (cursor == null) {
					db.close();
					return null;
				}
				// Only the first row is read; the query has no ordering, so if several rows share
				// the ssid, which one comes back is not fixed.
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					userDeviceInfo = getBindDeviceInfoFromCursor(cursor);
				}
				return userDeviceInfo;

			} catch (Exception e) {
				LogWD.writeMsg(e);
				return null;
			} finally {
				// 查询结束后，关闭游标
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Same steps as the ssid lookup, but it matches the model name exactly and returns the first
	 * such row, or null when none matches or the query fails.
	 */
	public UserDeviceInfoBean acceptBindDeviceInfoFromModel(String modelName) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "acceptBindDeviceInfoFromModel() devID = " + modelName);
			UserDeviceInfoBean userDeviceInfo = null;
			Cursor cursor = null; // 声明游标
			SQLiteDatabase db = null;
			try {
				// 得到一个可读的SQLiteDatabase对象
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				cursor = db.query(BINDING_TABLENAME, null, BINDING_DEVICE_MODEL + " = ?", new String[] { modelName }, null,
						null, null);
				if (cursor == null) {
					db.close();
					return null;
				}
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					userDeviceInfo = getBindDeviceInfoFromCursor(cursor);
				}
				return userDeviceInfo;

			} catch (Exception e) {
				LogWD.writeMsg(e);
				return null;
			} finally {
				// 查询结束后，关闭游标
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * get bind device info from primary key id
	 * 
	 * @param devID
	 */
	public UserDeviceInfoBean acceptBindingDeviceInfoFromDevID(int devID) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "acceptBindingDeviceInfoFromDevID() devID = " + devID);
			UserDeviceInfoBean userDeviceInfo = null;
			Cursor cursor = null; // 声明游标
			SQLiteDatabase db = null;
			try {
				// 得到一个可读的SQLiteDatabase对象
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				// Selection arguments are strings, so the int key is turned into text first, for
				// example 7 becomes "7".
				cursor = db.query(BINDING_TABLENAME, null, BINDING_ID + "=?", new String[] { devID + "" }, null, null,
						null);
				if (cursor == null) {
					db.close();
					return null;
				}
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					userDeviceInfo = getBindDeviceInfoFromCursor(cursor);
				}
				return userDeviceInfo;

			} catch (Exception e) {
				LogWD.writeMsg(e);
				return null;
			} finally {
				// 查询结束后，关闭游标
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * get Binding device info from cursor
	 * 
	 * @param cursor
	 */
	public UserDeviceInfoBean getBindDeviceInfoFromCursor(Cursor cursor) {
		// Maps the row the cursor is currently on, so the caller must have moved it onto a row
		// first; the cursor must contain all nine columns, which both the null projection and the
		// explicit column list in acceptAllBindingDevice provide.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "getBindDeviceInfoFromCursor()");
			if (cursor == null) {
				return null;
			}
			UserDeviceInfoBean deviceInfo = new UserDeviceInfoBean();

			deviceInfo.setmDeviceId(cursor.getInt(cursor.getColumnIndex(BINDING_ID)));// int
			deviceInfo.setmDeviceType(cursor.getInt(cursor.getColumnIndex(BINDING_DEVICE_TYPE)));
			deviceInfo.setmModleName(cursor.getString(cursor.getColumnIndex(BINDING_DEVICE_MODEL)));
			deviceInfo.setmDeviceSn(cursor.getString(cursor.getColumnIndex(BINDING_DEVICE_SN)));
			deviceInfo.setmDisplayName(cursor.getString(cursor.getColumnIndex(BINDING_DEVICE_DISPLAY)));
			deviceInfo.setmDeviceSsid(cursor.getString(cursor.getColumnIndex(BINDING_DEVICE_SSID)));
			deviceInfo.setmDeviceModelAlias(cursor.getString(cursor.getColumnIndex(BINDING_DEVICE_MODEL_ALIAS)));
			deviceInfo.setmDeviceFirmwareVersion(cursor.getString(cursor.getColumnIndex(BINDING_DEVICE_FIRMWARE_VERSION)));
			// The last-use column fills the bean's online-time field, and insert and update write
			// that same field back, so the value survives a save and reload.
			deviceInfo.setmDeviceOnlineTime(cursor.getLong(cursor.getColumnIndex(BINDING_DEVICE_LSAT_USE_TIME)));
			return deviceInfo;
		}
	}

	/**
	 * insert bindInfo record
	 */
	public boolean insertBindDeviceInfoRecord(UserDeviceInfoBean record) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "insertBindDeviceInfoRecord()");
			boolean isSuccess = false;
			SQLiteDatabase db = null;
			try {
				// 得到一个可写的SQLiteDatabase对象
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				// bindingId is not put into the values, so the new row's key does not come from
				// the bean; saveBindingDeviceInfo reads it back afterwards.
				ContentValues cv = new ContentValues();
				cv.put(BINDING_DEVICE_TYPE, record.getmDeviceType());
				cv.put(BINDING_DEVICE_MODEL, record.getmModleName());
				cv.put(BINDING_DEVICE_SN, record.getmDeviceSn());
				cv.put(BINDING_DEVICE_DISPLAY, record.getmDisplayName());
				cv.put(BINDING_DEVICE_SSID, record.getmDeviceSsid());
				cv.put(BINDING_DEVICE_MODEL_ALIAS, record.getmDeviceModelAlias());
				cv.put(BINDING_DEVICE_FIRMWARE_VERSION, record.getmDeviceFirmwareVersion());
				cv.put(BINDING_DEVICE_LSAT_USE_TIME, record.getmDeviceOnlineTime());

				// SQLiteDatabase.insert reports failure by returning -1 rather than throwing,
				// which is why the row id is checked as well as the catch.
				long rowID = db.insert(BINDING_TABLENAME, null, cv);

				if (rowID != -1L) {
					isSuccess = true;
				}

			} catch (Exception e) {
				LogWD.writeMsg(e);
				isSuccess = false;
			} finally {
				if (db != null) {
					db.close();
				}
			}
			LogWD.writeMsg(this, 32, "insertBindDeviceInfoRecord() isSuccess = " + isSuccess);
			return isSuccess;
		}
	}

	/*
	 * update binding device info by ssid
	 */
	public boolean updateBindDeviceInfoRecord(UserDeviceInfoBean record) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "updateBindDeviceInfoRecord()");
			boolean isUpdateSuccess = false;
			SQLiteDatabase db = null;
			try {
				// 得到一个可写的SQLiteDatabase对象
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				// The ssid is not among the values because it selects the row; every other column
				// is overwritten with the bean's values, null ones included.
				ContentValues values = new ContentValues();
				values.put(BINDING_DEVICE_TYPE, record.getmDeviceType());
				values.put(BINDING_DEVICE_MODEL, record.getmModleName());
				values.put(BINDING_DEVICE_SN, record.getmDeviceSn());
				values.put(BINDING_DEVICE_DISPLAY, record.getmDisplayName());
				values.put(BINDING_DEVICE_MODEL_ALIAS, record.getmDeviceModelAlias());
				values.put(BINDING_DEVICE_FIRMWARE_VERSION, record.getmDeviceFirmwareVersion());
				values.put(BINDING_DEVICE_LSAT_USE_TIME, record.getmDeviceOnlineTime());

				int lineNumber = db.update(BINDING_TABLENAME, values, BINDING_DEVICE_SSID + " = ?",
						new String[] { record.getmDeviceSsid() });
				// update returns how many rows matched; 0 means no row has this ssid and gives
				// false, and if several rows share the ssid all of them change.
				if (lineNumber > 0) {// 表有变化
					isUpdateSuccess = true;
				}
			} catch (Exception e) {
				LogWD.writeMsg(e);
				isUpdateSuccess = false;
			} finally {
				if (db != null) {
					db.close();
				}
			}
			LogWD.writeMsg(this, 32, "updateBindDeviceInfoRecord() isUpdataSuccess = " + isUpdateSuccess);
			return isUpdateSuccess;
		}
	}

	/**
	 * get all binding device
	 */
	public List<UserDeviceInfoBean> acceptAllBindingDevice() {
		// Unlike the other methods there is no catch here, so an exception from opening or
		// querying reaches the caller after the finally block closes what was opened.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			// The list is created before the query, so an empty table yields an empty list, never
			// null.
			List<UserDeviceInfoBean> bindDeviceList = new ArrayList<UserDeviceInfoBean>();
			SQLiteDatabase db = null;// 声明一个SQLiteDatabase对象
			Cursor cursor = null;// 声明游标

			try {
				// Opened for writing although it only reads; the other lookups use
				// getReadableDatabase.
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();// 创建或打开数据库

				// sql ORDER BY BINDING_DEVICE_LSAT_USE_TIME DESC
				cursor = db.query(BINDING_TABLENAME, new String[] { BINDING_ID, BINDING_DEVICE_TYPE,
						BINDING_DEVICE_MODEL, BINDING_DEVICE_SN, BINDING_DEVICE_DISPLAY, BINDING_DEVICE_SSID,
						BINDING_DEVICE_MODEL_ALIAS, BINDING_DEVICE_FIRMWARE_VERSION, BINDING_DEVICE_LSAT_USE_TIME },
						null, null, null, null, BINDING_DEVICE_LSAT_USE_TIME + " desc");

				if (null != cursor) {
					// moveToNext starts before the first row, so each row is visited once, newest
					// last-use time first.
					while (cursor.moveToNext()) {
						UserDeviceInfoBean bindDeviceInfo = getBindDeviceInfoFromCursor(cursor);

						bindDeviceList.add(bindDeviceInfo);
					}
				}

			} finally {
				// 查询结束后，关闭游标
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return bindDeviceList;
		}
	}

	/**
	 * delete binding device record by device ssid
	 * 
	 * @param ssid
	 */
	public boolean deleteBindingDeviceInfoRecordFromDevId(String ssid) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "deleteBindingDeviceInfoRecordFromDevId() userId = " + ssid);
			boolean isSuccess = false;

			SQLiteDatabase db = null;
			try {
				// 得到一个可写的SQLiteDatabase对象
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				// Every row with this ssid is removed. The result is true when at least one
				// row was deleted.
				int number = db.delete(BINDING_TABLENAME, BINDING_DEVICE_SSID + " = ?", new String[] { ssid });
				if (number != 0) {
					isSuccess = true;
				}
			} catch (Exception e) {
				// An exception leaves isSuccess false, so the caller cannot tell a failed delete
				// from an ssid that had no rows.
				LogWD.writeMsg(e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			LogWD.writeMsg(this, 32, "deleteBindingDeviceInfoRecordFromDevId() isSuccess = " + isSuccess);
			return isSuccess;
		}
	}

	/**
	 * delete binding device record by device model name
	 * 
	 * @param modelName
	 */
	public boolean deleteBindingDeviceInfoRecordFromDevModel(String modelName) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, 32, "deleteBindingDeviceInfoRecordFromDevModel() userId = " + modelName);
			boolean isSuccess = false;

			SQLiteDatabase db = null;
			try {
				// 得到一个可写的SQLiteDatabase对象
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				// Every row with exactly this model name is removed, which can be several bound
				// devices at once; the result is true when at least one row went.
				int number = db.delete(BINDING_TABLENAME, BINDING_DEVICE_MODEL + " = ?", new String[] { modelName });
				if (number != 0) {
					isSuccess = true;
				}
			} catch (Exception e) {
				// As with the ssid delete, an exception is only logged and the result stays false.
				LogWD.writeMsg(e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
			LogWD.writeMsg(this, 32, "deleteBindingDeviceInfoRecordFromDevId() isSuccess = " + isSuccess);
			return isSuccess;
		}
	}
}

/*
 * Stores and reads scheduled text-message records in the smsalarm table of the SMSAlarm database.
 * Each method builds its own helper (version 2) from the stored context and does one query,
 * insert, update or delete. It then closes the database and the helper before returning, so no
 * connection is kept between calls. The state column sorts records into three lists: 1 waiting to
 * send, 2 sent and 3 draft. The readers copy every column into SMSAlarmInfo and parse sendtime
 * from text into a long.
 */
package yee.smsalarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SMSAlarmDatabaseUtil 
{
	/**
	 * Every method passes this context to a fresh helper, so it must be set by the constructor
	 * before any call.
	 */
	Context context = null;
	public SMSAlarmDatabaseUtil(Context context) 
	{
		super();
		this.context = context;
	}
	//获取下一个元素ID值（最后一条记录的ID加1）
	public int GetNextIdFromDatabase()
	{
		// The result is one more than the id of the last row the cursor returns, not the largest
		// id. Rows returned with ids 3, 7, 4 give 5, and an empty table keeps -1 and gives 0.
		int nextid = -1;
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("smsalarm", null, null, null, null, null,null );
        while(cursor.moveToNext()) //Cursor 游标 
        {
        	nextid = cursor.getInt(cursor.getColumnIndex("id"));
        }
        nextid = nextid + 1;
        db.close();
        cursor.close();
        mySqliteOpenHelper.close();
		return nextid;
	}	
	//保存SMSAlarmInfo类型的数据到数据库
	public void SaveSMSAlarmInfoToDatabase(SMSAlarmInfo smsalarminfo)
	{
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
		//实例化常量值
	    ContentValues values = new ContentValues();
	    // The caller supplies the id, and this method does not pick one; GetNextIdFromDatabase is
	    // the helper for that.
	    values.put("id", smsalarminfo.id);
	    values.put("receivernumber", smsalarminfo.receivernumber);
	    values.put("smscontent", smsalarminfo.smscontent);
	    values.put("state", smsalarminfo.state);
	    values.put("sendtime", smsalarminfo.sendtime);
	    db.insert("smsalarm", null, values);
	    db.close();
	    mySqliteOpenHelper.close();
	}
	//获取数据库的下一条需要发送的已有的短信数据信息
	public SMSAlarmInfo GetNextSMSAlarmInfoFromDatabase()
	{
		SMSAlarmInfo smsalarminfo = new SMSAlarmInfo();
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
		// Only rows in state 1 (waiting to send) are candidates.
		Cursor cursor = db.query("smsalarm", null, "state = ?", new String[]{"1"}, null, null, null);
		// The first row seeds the result, and each later row can replace it.
		if(cursor.moveToNext()) //Cursor 游标 
		{
			smsalarminfo.id = cursor.getInt(cursor.getColumnIndex("id"));
			smsalarminfo.receivernumber = cursor.getString(cursor.getColumnIndex("receivernumber"));
			smsalarminfo.sendtime = Long.parseLong(cursor.getString(cursor.getColumnIndex("sendtime")));
			smsalarminfo.smscontent = cursor.getString(cursor.getColumnIndex("smscontent"));
			smsalarminfo.state = cursor.getInt(cursor.getColumnIndex("state"));
			while(cursor.moveToNext()) //Cursor 游标 
			{
				// The stored sendtime text is compared as text with the current best time turned
				// into a string, for example "1600" against "1700" replaces the current best. A
				// row replaces it only when its text sorts strictly lower, so on equal times the
				// earlier row stays.
				if(cursor.getString(cursor.getColumnIndex("sendtime")).compareTo(smsalarminfo.sendtime+"")<0)
				{
					smsalarminfo.id = cursor.getInt(cursor.getColumnIndex("id"));
					smsalarminfo.receivernumber = cursor.getString(cursor.getColumnIndex("receivernumber"));
					smsalarminfo.sendtime = Long.parseLong(cursor.getString(cursor.getColumnIndex("sendtime")));
					smsalarminfo.smscontent = cursor.getString(cursor.getColumnIndex("smscontent"));
					smsalarminfo.state = cursor.getInt(cursor.getColumnIndex("state"));
				}
			}
			cursor.close();
			db.close();
			mySqliteOpenHelper.close();
			
			return smsalarminfo;
		}
		else
		{
			cursor.close();
			db.close();
			mySqliteOpenHelper.close();
			// Null means no row is waiting, and callers must check for it before using the result.
			return null;
		}
	}
	//根据指定的id获取其对应的数据
	public SMSAlarmInfo GetSMSAlarmInfoWithId(int id)
	{
		SMSAlarmInfo smsalarminfo = new SMSAlarmInfo();
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
		// The id is bound as a string argument, and only the first matching row is read.
		Cursor cursor = db.query("smsalarm", null, "id = ?", new String[]{""+id}, null, null, null);
		// A row with this id is assumed to exist, because the columns are read right after the
		// move.
		cursor.moveToNext();
		smsalarminfo.id = cursor.getInt(cursor.getColumnIndex("id"));
		smsalarminfo.receivernumber = cursor.getString(cursor.getColumnIndex("receivernumber"));
		smsalarminfo.sendtime = Long.parseLong(cursor.getString(cursor.getColumnIndex("sendtime")));
		smsalarminfo.smscontent = cursor.getString(cursor.getColumnIndex("smscontent"));
		smsalarminfo.state = cursor.getInt(cursor.getColumnIndex("state"));
		cursor.close();
		db.close();
		mySqliteOpenHelper.close();
		return smsalarminfo;
	}
	//更新指定的id对应的短信数据信息的状态
	public void UpdateSMSAlarmInfoState(int id,int state)
	{
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
        //实例化常量值
        ContentValues values = new ContentValues();
        values.put("state", state);
  		// Only the state column changes, and an id with no row updates nothing.
  		db.update("smsalarm", values, "id = ?", new String[]{""+id});
  		db.close();
		mySqliteOpenHelper.close();
	}
	//获取数据库中“发件箱”里的数据
	public ArrayList<SMSAlarmInfo> GetOutboxFromDatabase()
	{
		ArrayList<SMSAlarmInfo> smsalarinfoarraylist = new ArrayList<SMSAlarmInfo>();
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
		// The list holds state-1 rows, each copied into a new object, and is empty rather than
		// null when there are none.
		Cursor cursor = db.query("smsalarm", null, "state = ?", new String[]{"1"}, null, null, null);
		while(cursor.moveToNext()) //Cursor 游标 
		{
			SMSAlarmInfo smsalarminfo = new SMSAlarmInfo();
			smsalarminfo.id = cursor.getInt(cursor.getColumnIndex("id"));
			smsalarminfo.receivernumber = cursor.getString(cursor.getColumnIndex("receivernumber"));
			smsalarminfo.sendtime = Long.parseLong(cursor.getString(cursor.getColumnIndex("sendtime")));
			smsalarminfo.smscontent = cursor.getString(cursor.getColumnIndex("smscontent"));
			smsalarminfo.state = cursor.getInt(cursor.getColumnIndex("state"));
			smsalarinfoarraylist.add(smsalarminfo);
		}
		cursor.close();
		db.close();
		mySqliteOpenHelper.close();
		
		return smsalarinfoarraylist;
	}
	//获取数据库中“已发件箱”里的数据
	public ArrayList<SMSAlarmInfo> GetHavingsentFromDatabase()
	{
		ArrayList<SMSAlarmInfo> smsalarinfoarraylist = new ArrayList<SMSAlarmInfo>();
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
		// Same copy loop as the outbox, restricted to state 2.
		Cursor cursor = db.query("smsalarm", null, "state = ?", new String[]{"2"}, null, null, null);
		while(cursor.moveToNext()) //Cursor 游标 
		{
			SMSAlarmInfo smsalarminfo = new SMSAlarmInfo();
			smsalarminfo.id = cursor.getInt(cursor.getColumnIndex("id"));
			smsalarminfo.receivernumber = cursor.getString(cursor.getColumnIndex("receivernumber"));
			smsalarminfo.sendtime = Long.parseLong(cursor.getString(cursor.getColumnIndex("sendtime")));
			smsalarminfo.smscontent = cursor.getString(cursor.getColumnIndex("smscontent"));
			smsalarminfo.state = cursor.getInt(cursor.getColumnIndex("state"));
			smsalarinfoarraylist.add(smsalarminfo);
		}
		cursor.close();
		db.close();
		mySqliteOpenHelper.close();
		
		return smsalarinfoarraylist;
	}
	//获取数据库中“草稿箱”里的数据
	public ArrayList<SMSAlarmInfo> GetDraftFromDatabase()
	{
		ArrayList<SMSAlarmInfo> smsalarinfoarraylist = new ArrayList<SMSAlarmInfo>();
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
		// Same copy loop, restricted to state 3.
		Cursor cursor = db.query("smsalarm", null, "state = ?", new String[]{"3"}, null, null, null);
		while(cursor.moveToNext()) //Cursor 游标 
		{
			SMSAlarmInfo smsalarminfo = new SMSAlarmInfo();
			smsalarminfo.id = cursor.getInt(cursor.getColumnIndex("id"));
			smsalarminfo.receivernumber = cursor.getString(cursor.getColumnIndex("receivernumber"));
			smsalarminfo.sendtime = Long.parseLong(cursor.getString(cursor.getColumnIndex("sendtime")));
			smsalarminfo.smscontent = cursor.getString(cursor.getColumnIndex("smscontent"));
			smsalarminfo.state = cursor.getInt(cursor.getColumnIndex("state"));
			smsalarinfoarraylist.add(smsalarminfo);
		}
		cursor.close();
		db.close();
		mySqliteOpenHelper.close();
		
		return smsalarinfoarraylist;
	}
	//删除指定id的短信信息
	public void DeleteSMSAlarmWithId(int id)
	{
		SMSAlarmSQLiteOpenHelper mySqliteOpenHelper = new SMSAlarmSQLiteOpenHelper(context,"SMSAlarm", null, 2);
        SQLiteDatabase db = mySqliteOpenHelper.getWritableDatabase();
        // An id with no matching row deletes nothing.
        db.delete("smsalarm", "id = ?", new String[]{""+id});
        db.close();
		mySqliteOpenHelper.close();
	}
	
}

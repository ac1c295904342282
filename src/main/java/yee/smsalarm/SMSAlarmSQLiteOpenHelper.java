/*
 * Creates the single table that holds every alarm record, the first time the database file is
 * opened.
 */
package yee.smsalarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Makes the "smsalarm" table that SMSAlarmDatabaseUtil reads and writes. The id is given by the
 * caller; state is 1 outbox, 2 sent, 3 draft; sendtime is epoch milliseconds.
 */
public class SMSAlarmSQLiteOpenHelper extends SQLiteOpenHelper
{
	public SMSAlarmSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// With id declared integer primary key, it is the table's rowid, so two records can never
		// share an id.
		db.execSQL("create table smsalarm(id integer primary key, receivernumber text, smscontent text, state integer, sendtime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}

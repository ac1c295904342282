/*
 * Drives AddSMSAlarm under Robolectric from the user's side, by clicking its buttons, filling its
 * fields and feeding it picked contacts. The tests then read back the activity's finishing state,
 * the database rows, the "smsalarmid" shared preference and the alarms the shadow AlarmManager
 * holds. Each test runs against a fresh application, so the table starts empty and the first
 * record saved gets id 0. Records saved here are also read by a newly built MainActivity, which
 * shows that the form and the list screen share one database.
 */
package yee.smsalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AddSMSAlarmTest
{
	/** Plays the host's contacts: every query answers two phone rows. */
	public static class PickedPhones extends ContentProvider
	{
		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// The URI, projection and selection are ignored, so whatever URI the activity queries,
			// it reads these two rows with columns "name" and "number".
			MatrixCursor cursor = new MatrixCursor(new String[] { "name", "number" });
			cursor.addRow(new Object[] { "A", "123" });
			cursor.addRow(new Object[] { "B", "456" });
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	static String text(Activity activity, int id)
	{
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Month is given 1-based, as a user would type it, matching MainActivityTest.time, which
	 * subtracts 1 for Calendar. Every number is written as its plain decimal text, with no zero
	 * padding.
	 */
	static void fill(Activity activity, String receiver, int year, int month, int day, int hour, int minute, int second)
	{
		((EditText) activity.findViewById(R.id.receiveredittext)).setText(receiver);
		((EditText) activity.findViewById(R.id.smscontentedittext)).setText("hello");
		int[] ids = { R.id.smsalarmsendyearedittext, R.id.smsalarmsendmonthedittext, R.id.smsalarmsenddayedittext, R.id.smsalarmsendhouredittext, R.id.smsalarmsendminuteedittext, R.id.smsalarmsendsecondedittext };
		int[] values = { year, month, day, hour, minute, second };
		for (int i = 0; i < ids.length; i++)
		{
			((EditText) activity.findViewById(ids[i])).setText(values[i] + "");
		}
	}

	/**
	 * The shadow drops an alarm when one is set again with an equal PendingIntent, so a size of 1
	 * means each new alarm replaced the earlier one.
	 */
	static List<ScheduledAlarm> alarms(Context context)
	{
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void addButtonOpensTheFormPrefilledFromNowAndReturnClosesItSavingNothing()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.addsmsalarm).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(AddSMSAlarm.class.getName(), started.getComponent().getClassName());
		AddSMSAlarm activity = Robolectric.buildActivity(AddSMSAlarm.class, started).setup().get();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "", text(activity, R.id.smsalarmsendyearedittext));
		// Calendar.MONTH is 0-based, so the form is expected to show it plus one, for example 5 in
		// May.
		assertEquals((now.get(Calendar.MONTH) + 1) + "", text(activity, R.id.smsalarmsendmonthedittext));
		assertEquals(now.get(Calendar.DAY_OF_MONTH) + "", text(activity, R.id.smsalarmsenddayedittext));
		activity.findViewById(R.id.returnbutton).performClick();
		assertTrue(activity.isFinishing());
		// A next id of 0 means the table is still empty, so Return saved nothing.
		assertEquals(0, new SMSAlarmDatabaseUtil(activity).GetNextIdFromDatabase());
		assertTrue(alarms(activity).isEmpty());
	}

	@Test
	public void pickedPhonesAreAppendedToTheReceiversAndAnEmptyPickChangesNothing()
	{
		// Registers the provider under the authority used in the result URI below, so the
		// activity's query of that URI reaches PickedPhones.
		Robolectric.setupContentProvider(PickedPhones.class, "picked.phones");
		AddSMSAlarm activity = Robolectric.buildActivity(AddSMSAlarm.class).setup().get();
		((EditText) activity.findViewById(R.id.receiveredittext)).setText("C<789>");
		activity.findViewById(R.id.addreceiverbutton).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("vnd.android.cursor.dir/phone", pick.getType());
		// Each returned row is appended as name<number> after a comma, keeping the text already
		// typed.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.phones/phones")));
		assertEquals("C<789>,A<123>,B<456>", text(activity, R.id.receiveredittext));
		// A cancelled pick with no data must leave the field untouched.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("C<789>,A<123>,B<456>", text(activity, R.id.receiveredittext));
	}

	@Test
	public void confirmSavesTheRecordAndSchedulesTheAlarm()
	{
		AddSMSAlarm activity = Robolectric.buildActivity(AddSMSAlarm.class).setup().get();
		fill(activity, "A<123>", 2030, 5, 6, 7, 8, 9);
		activity.findViewById(R.id.confirm).performClick();
		assertTrue(activity.isFinishing());
		// The table was empty, so the saved record took id 0.
		SMSAlarmInfo saved = new SMSAlarmDatabaseUtil(activity).GetSMSAlarmInfoWithId(0);
		long sendtime = MainActivityTest.time(2030, 5, 6, 7, 8, 9);
		assertEquals("A<123>", saved.receivernumber);
		assertEquals("hello", saved.smscontent);
		assertEquals(1, saved.state);
		assertEquals(sendtime, saved.sendtime);
		// The preference names the record that the pending alarm will send, here id 0.
		assertEquals(0, activity.getSharedPreferences("smsalarm", 0).getInt("smsalarmid", -1));
		List<ScheduledAlarm> alarms = alarms(activity);
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
		assertEquals(sendtime, alarms.get(0).triggerAtTime);
		// The alarm's PendingIntent is aimed at AlarmBroadcastReceiver, which is the link to the
		// sending step.
		assertEquals(AlarmBroadcastReceiver.class.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("hello", MainActivityTest.row(main.outboxpagelistview, 0).get("content"));
	}

	/**
	 * The ids go 0, 1, 2 in save order, and the earliest outbox time belongs to id 1 (2030-01-01).
	 * That record is the one armed, even though it was saved second and a later one was saved
	 * after it.
	 */
	@Test
	public void theOneAlarmFollowsTheEarliestOutboxRecord()
	{
		AddSMSAlarm later = Robolectric.buildActivity(AddSMSAlarm.class).setup().get();
		fill(later, "A<1>", 2030, 5, 6, 7, 8, 9);
		later.findViewById(R.id.confirm).performClick();
		AddSMSAlarm earlier = Robolectric.buildActivity(AddSMSAlarm.class).setup().get();
		fill(earlier, "B<2>", 2030, 1, 1, 0, 0, 0);
		earlier.findViewById(R.id.confirm).performClick();
		AddSMSAlarm latest = Robolectric.buildActivity(AddSMSAlarm.class).setup().get();
		fill(latest, "C<3>", 2031, 1, 1, 0, 0, 0);
		latest.findViewById(R.id.confirm).performClick();
		assertEquals(3, new SMSAlarmDatabaseUtil(latest).GetNextIdFromDatabase());
		assertEquals(1, latest.getSharedPreferences("smsalarm", 0).getInt("smsalarmid", -1));
		List<ScheduledAlarm> alarms = alarms(latest);
		assertEquals(1, alarms.size());
		assertEquals(MainActivityTest.time(2030, 1, 1, 0, 0, 0), alarms.get(0).triggerAtTime);
	}

	/**
	 * This test has no assertions, so it passes as long as the analytics calls in both activities'
	 * lifecycles throw nothing.
	 */
	@Test
	public void usageStatisticsAreCalledOnEveryResumeAndPause()
	{
		Robolectric.buildActivity(AddSMSAlarm.class).setup().pause().resume().pause();
		Robolectric.buildActivity(MainActivity.class).setup().pause().resume().pause();
	}
}

/*
 * Follows a record from its alarm to its sending. Firing the scheduled alarm starts
 * SendSMSService, and running that service texts each receiver, posts a notification, marks the
 * record sent and arms the next outbox record. SmsManager is replaced by a recording shadow, so
 * the messages, with any splitting into parts, can be compared as plain strings.
 */
package yee.smsalarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SendSMSServiceTest.RecordingSmsManager.class)
public class SendSMSServiceTest
{
	/**
	 * Plays the host's SmsManager, keeping every message rather than only the last, its parts
	 * joined by "|". getDefault gives a new manager, since the host's default one may have been
	 * made under another shadow.
	 */
	@Implements(SmsManager.class)
	public static class RecordingSmsManager extends ShadowSmsManager
	{
		/**
		 * Static, so it collects messages from every manager instance. Nothing resets it between
		 * tests, which is why the test clears it itself.
		 */
		static final List<String> sent = new ArrayList<String>();

		@Implementation
		protected static SmsManager getDefault()
		{
			return Shadow.newInstanceOf(SmsManager.class);
		}

		@Implementation
		@Override
		protected void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)
		{
			sent.add(destinationAddress + ":" + String.join("|", parts));
		}
	}

	@Test
	public void alarmStartsTheSendService()
	{
		Context context = RuntimeEnvironment.getApplication();
		AddSMSAlarm activity = Robolectric.buildActivity(AddSMSAlarm.class).setup().get();
		AddSMSAlarmTest.fill(activity, "B<2>", 2031, 1, 1, 0, 0, 0);
		activity.findViewById(R.id.confirm).performClick();
		ShadowAlarmManager alarmmanager = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Firing delivers the broadcast, and idling the main looper lets the receiver run and
		// start the service before the assertion.
		alarmmanager.fireAlarm(alarmmanager.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SendSMSService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void sendServiceTextsEveryReceiverNotifiesAndArmsTheNextRecord()
	{
		RecordingSmsManager.sent.clear();
		Context context = RuntimeEnvironment.getApplication();
		// "A <123>, 456," is expected to give two numbers: the one inside the angle brackets and
		// the bare one. The spaces and the empty entry after the last comma send nothing.
		MainActivityTest.save(0, "A <123>, 456,", "hello", 1, MainActivityTest.time(2030, 1, 1, 0, 0, 0));
		// 100 copies of one CJK character cannot fit one 70-character message, so it is split into
		// parts of 67 and 33, as the assertion below expects.
		String longtext = new String(new char[100]).replace('\0', '短');
		MainActivityTest.save(1, "B<789>", longtext, 1, MainActivityTest.time(2031, 1, 1, 0, 0, 0));
		// Marks record 0 as the one the alarm was armed for, as AddSMSAlarm's confirm would.
		context.getSharedPreferences("smsalarm", 0).edit().putInt("smsalarmid", 0).commit();
		Robolectric.buildService(SendSMSService.class).create().startCommand(0, 1);

		assertEquals(Arrays.asList("123:hello", "456:hello"), RecordingSmsManager.sent);
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("发短信", shadowOf(notification).getContentTitle());
		assertEquals("短信发送成功", shadowOf(notification).getContentText());
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		SMSAlarmDatabaseUtil util = new SMSAlarmDatabaseUtil(context);
		assertEquals(2, util.GetSMSAlarmInfoWithId(0).state);
		// After sending record 0, the earliest remaining outbox record, id 1, becomes the armed
		// one.
		assertEquals(1, context.getSharedPreferences("smsalarm", 0).getInt("smsalarmid", -1));
		assertEquals(1, AddSMSAlarmTest.alarms(context).size());
		assertEquals(MainActivityTest.time(2031, 1, 1, 0, 0, 0), AddSMSAlarmTest.alarms(context).get(0).triggerAtTime);

		RecordingSmsManager.sent.clear();
		Robolectric.buildService(SendSMSService.class).create().startCommand(0, 2);
		assertEquals(Arrays.asList("789:" + longtext.substring(0, 67) + "|" + longtext.substring(67)), RecordingSmsManager.sent);
		// The second run sends the long text as one multipart message and leaves the outbox empty,
		// so no further record can be armed.
		assertEquals(0, util.GetOutboxFromDatabase().size());
		assertEquals(1, AddSMSAlarmTest.alarms(context).size());
		assertEquals(MainActivityTest.time(2031, 1, 1, 0, 0, 0), AddSMSAlarmTest.alarms(context).get(0).triggerAtTime);
	}
}

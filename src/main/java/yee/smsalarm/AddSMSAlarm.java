/*
 * Screen for composing a scheduled SMS: receivers are typed or picked from contacts, and the send
 * time is entered in six numeric fields that start at the current time. On confirm it builds an
 * SMSAlarmInfo from the fields, saves it through SMSAlarmDatabaseUtil, then asks the database
 * which alarm is next. It arms one RTC_WAKEUP alarm for that next alarm's send time. The alarm's
 * id goes only into the "smsalarm" shared preferences under "smsalarmid", because the broadcast
 * intent carries no extras.
 */
package yee.smsalarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class AddSMSAlarm extends Activity
{
	/**
	 * Holds the receiver list as typed text plus appended "name<number>" entries from the contact
	 * picker.
	 */
	EditText receiveredittext;
	EditText smscontentedittext;
	/**
	 * Date parts are edited as plain text. The month field is 1-based, so onCreate adds 1 when
	 * filling it and the confirm handler subtracts 1 when reading it.
	 */
	EditText smsalarmsendyearedittext;
	EditText smsalarmsendmonthedittext;
	EditText smsalarmsenddayedittext;
	EditText smsalarmsendhouredittext;
	EditText smsalarmsendminuteedittext;
	EditText smsalarmsendsecondedittext;

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Handles the contact picker started with request code 1. Any non-null result is read, and
	 * each row of the returned cursor adds one entry to the receiver field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
		{
			Uri uri = data.getData();
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
			while (cursor.moveToNext())
			{
				// Append the picked contact as "name<number>", comma-separated
				String receiverstr = receiveredittext.getText().toString();
				// Adds a comma only when the field has non-blank text. An empty field picking
				// B/456 gives "B<456>", and "A<123>" becomes "A<123>,B<456>".
				if (!receiverstr.trim().equals(""))
				{
					receiverstr += ",";
				}
				receiverstr += cursor.getString(cursor.getColumnIndexOrThrow("name")) + "<" + cursor.getString(cursor.getColumnIndexOrThrow("number")) + ">";
				receiveredittext.setText(receiverstr);
			}
			// Closed only after all rows are copied into the text field.
			cursor.close();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addsmsalarm_layout);
		Button confirm = (Button) this.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SMSAlarmInfo smsalarminfo = new SMSAlarmInfo();
				SMSAlarmDatabaseUtil smsalarmdatabaseutil = new SMSAlarmDatabaseUtil(AddSMSAlarm.this);
				// The id is taken from the database before the record is saved, so it is assigned
				// here rather than on insert.
				smsalarminfo.id = smsalarmdatabaseutil.GetNextIdFromDatabase();
				smsalarminfo.receivernumber = receiveredittext.getText().toString();
				Calendar calendar = Calendar.getInstance();
				String year = smsalarmsendyearedittext.getText().toString();
				String month = smsalarmsendmonthedittext.getText().toString();
				String day = smsalarmsenddayedittext.getText().toString();
				String hour = smsalarmsendhouredittext.getText().toString();
				String minute = smsalarmsendminuteedittext.getText().toString();
				String second = smsalarmsendsecondedittext.getText().toString();
				// Calendar months are 0-based, so a typed 3 becomes index 2 (March). The default
				// Calendar is lenient, so out-of-range parts roll over; for example, minute 75
				// becomes the next hour plus 15.
				calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
				// getInstance carries the current milliseconds, so they are cleared to make
				// sendtime a whole second.
				calendar.set(Calendar.MILLISECOND, 0);
				smsalarminfo.sendtime = calendar.getTimeInMillis();
				smsalarminfo.smscontent = smscontentedittext.getText().toString();
				smsalarminfo.state = 1;
				smsalarmdatabaseutil.SaveSMSAlarmInfoToDatabase(smsalarminfo);
				// The alarm that gets armed is whatever the database reports as next. This may be
				// an earlier saved alarm rather than the one just added.
				SMSAlarmInfo nextsmsalarminfo = smsalarmdatabaseutil.GetNextSMSAlarmInfoFromDatabase();
				if (nextsmsalarminfo != null)
				{
					// 开始定时
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					Intent putintent = new Intent();
					putintent.setClass(AddSMSAlarm.this, AlarmBroadcastReceiver.class);
					SharedPreferences sharedpreferences = AddSMSAlarm.this.getSharedPreferences("smsalarm", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putInt("smsalarmid", nextsmsalarminfo.id);
					// commit writes synchronously, so the id is stored before the alarm is set.
					editor.commit();
					// Request code 0, flags 0 and an intent with no extras give an equal
					// PendingIntent on every call. Cancelling it and then setting it again
					// replaces any earlier armed alarm, so one alarm is pending at a time.
					PendingIntent pi = PendingIntent.getBroadcast(AddSMSAlarm.this, 0, putintent, 0);
					am.cancel(pi);
					am.set(AlarmManager.RTC_WAKEUP, nextsmsalarminfo.sendtime, pi);
				}
				// Closes the screen whether or not an alarm was armed.
				AddSMSAlarm.this.finish();
			}
		});
		Button returnButton = (Button) this.findViewById(R.id.returnbutton);
		returnButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddSMSAlarm.this.finish();
			}
		});
		Button addreceiverbutton = (Button) this.findViewById(R.id.addreceiverbutton);
		addreceiverbutton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_PICK);
				// Opens the phone-number picker. The result comes back in onActivityResult.
				intent.setType("vnd.android.cursor.dir/phone");
				AddSMSAlarm.this.startActivityForResult(intent, 1);
			}
		});
		// The listeners above read these fields only when clicked, so assigning them after the
		// listeners are set is fine.
		receiveredittext = (EditText) findViewById(R.id.receiveredittext);
		smscontentedittext = (EditText) findViewById(R.id.smscontentedittext);
		smsalarmsendyearedittext = (EditText) findViewById(R.id.smsalarmsendyearedittext);
		smsalarmsendmonthedittext = (EditText) findViewById(R.id.smsalarmsendmonthedittext);
		smsalarmsenddayedittext = (EditText) findViewById(R.id.smsalarmsenddayedittext);
		smsalarmsendhouredittext = (EditText) findViewById(R.id.smsalarmsendhouredittext);
		smsalarmsendminuteedittext = (EditText) findViewById(R.id.smsalarmsendminuteedittext);
		smsalarmsendsecondedittext = (EditText) findViewById(R.id.smsalarmsendsecondedittext);
		// Fills the fields with the current local time. The month is shown 1-based, so January
		// appears as 1.
		Calendar calendar = Calendar.getInstance();
		smsalarmsendyearedittext.setText(calendar.get(Calendar.YEAR) + "");
		smsalarmsendmonthedittext.setText((calendar.get(Calendar.MONTH) + 1) + "");
		smsalarmsenddayedittext.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
		smsalarmsendhouredittext.setText(calendar.get(Calendar.HOUR_OF_DAY) + "");
		smsalarmsendminuteedittext.setText(calendar.get(Calendar.MINUTE) + "");
		smsalarmsendsecondedittext.setText(calendar.get(Calendar.SECOND) + "");
	}

}

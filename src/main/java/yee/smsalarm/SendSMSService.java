/*
 * Sends the message whose id is stored under smsalarmid in the smsalarm preferences, then
 * schedules the next one. Each start loads that record and splits its receiver list into numbers.
 * It sends the text to each number, posts a notification and marks the record sent (state 2). It
 * then looks up the waiting record (state 1) with the earliest send time. If one exists, its id is
 * written back to the preferences and a wake-up alarm targeting AlarmBroadcastReceiver is set for
 * that time, so sends chain through the shared preference key.
 */
package yee.smsalarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Arrays;

public class SendSMSService extends Service
{
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		SharedPreferences preferences = getSharedPreferences("smsalarm", Context.MODE_PRIVATE);
	    Editor editor = preferences.edit();
	    // -1 when the key is missing; the record read next must exist, since the lookup reads the
	    // first matching row directly.
	    int smsalarmid = preferences.getInt("smsalarmid", -1);
		SMSAlarmDatabaseUtil smsalarmdatabaseutil = new SMSAlarmDatabaseUtil(SendSMSService.this);
	    SMSAlarmInfo nowsmsalarminfo = smsalarmdatabaseutil.GetSMSAlarmInfoWithId(smsalarmid);
	    
	    ArrayList<String> sendList=new ArrayList<String>();
		String number = nowsmsalarminfo.receivernumber;
		// Each comma-separated piece is trimmed and, when it holds "<" with ">" after it, cut to
		// the text between them. For "Tom <123>, 456" the loop adds "123" and leaves " 456" for
		// the step after the loop, while empty pieces such as those from ",," are skipped.
		while(number.indexOf(",")!=-1)
		{
			String pernumber = number.substring(0,number.indexOf(",")).trim();
			if(pernumber.indexOf("<")!=-1 && pernumber.indexOf(">")>pernumber.indexOf("<"))
			{
				pernumber = pernumber.substring(pernumber.indexOf("<")+1,pernumber.indexOf(">")).trim();
			}
			if(!pernumber.equals(""))
			{
				sendList.add(pernumber);
			}
			number = number.substring(number.indexOf(",")+1);
		}
		// The text after the last comma, or the whole string when there is no comma, gets the same
		// trimming and "<...>" extraction.
		number = number.trim();
		if(number.indexOf("<")!=-1 && number.indexOf(">")>number.indexOf("<"))
		{
			number = number.substring(number.indexOf("<")+1,number.indexOf(">")).trim();
		}
		if(!number.equals(""))
		{
			sendList.add(number);
		}
		SmsManager smsmanager = SmsManager.getDefault();
		// Text longer than one SMS goes out in parts, which the phone joins again.
		ArrayList<String> parts = smsmanager.divideMessage(nowsmsalarminfo.smscontent);
		for(String pernumber:sendList)
		{
			// A fresh pending intent with an empty Intent is built for each number, and the list
			// passed along holds only that one entry.
			PendingIntent pi = PendingIntent.getActivity(SendSMSService.this, 0,new Intent(), 0);
			smsmanager.sendMultipartTextMessage(pernumber, null, parts, new ArrayList<PendingIntent>(Arrays.asList(pi)), null);
		}
        
        //状态栏通知
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 定义通知的图标，消息及发送时间 
        Notification notification = new Notification(R.drawable.sms, "通知", System.currentTimeMillis());
        //点击后清除通知
        notification.flags=Notification.FLAG_AUTO_CANCEL;
        //实例化Intent
    	Intent mainintent = new Intent();
    	mainintent.setClass(SendSMSService.this, MainActivity.class);
    	mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	// Tapping the notification opens MainActivity, clearing any activities above it if it is
    	// already on the stack.
    	PendingIntent contentIntent = PendingIntent.getActivity(SendSMSService.this, 0, mainintent, 0);
        // 定义通知的的内容和PendingIntent 
        notification.setLatestEventInfo(this, "发短信", "短信发送成功", contentIntent); 
        //清除所有的notification
        nm.cancelAll();
        //发送被定义的通知
        nm.notify(1, notification);
        
	    //更新短信状态为已发件箱
	    smsalarmdatabaseutil.UpdateSMSAlarmInfoState(smsalarmid, 2);
	    //获取下一条要发送的短信的信息，如果存在，则注册定时器
	    SMSAlarmInfo nextsmsalarminfo = smsalarmdatabaseutil.GetNextSMSAlarmInfoFromDatabase();
	    // The sent record was set to state 2 just before, so it cannot be picked again here; null
	    // means nothing is waiting and no alarm is set.
	    if(nextsmsalarminfo!=null)
	    {
	    	AlarmManager am =(AlarmManager)this.getSystemService(Service.ALARM_SERVICE);
			Intent putintent = new Intent();
			putintent.setClass(SendSMSService.this, AlarmBroadcastReceiver.class);
		    // The id is committed before the alarm is set, so the next start reads the record this
		    // alarm is for.
		    editor.putInt("smsalarmid", nextsmsalarminfo.id);
		    editor.commit();
		    PendingIntent pi = PendingIntent.getBroadcast(SendSMSService.this, 0, putintent, 0);
		    // Cancelling first removes any alarm registered with a matching broadcast intent;
		    // RTC_WAKEUP then fires at the absolute sendtime even if the device is asleep.
		    am.cancel(pi);
		    am.set(AlarmManager.RTC_WAKEUP, nextsmsalarminfo.sendtime, pi);
	    }
	    // Only this start request is stopped, and the next send comes from the alarm.
	    stopSelf(startId);
	}
}

/*
 * Turns the armed alarm's broadcast into a start of SendSMSService, passing none of the incoming
 * intent's extras.
 */
package yee.smsalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{

		Intent intentactivity = new Intent();
		intentactivity.setClass(context, SendSMSService.class);
		intentactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(intentactivity);
	}

}

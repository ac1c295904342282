// Stand-in for the client of a usage-statistics service that cannot be had here. It holds only
// the two members the app calls, and records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent
{
	/**
	 * The real client starts session timing for the activity here; this body does nothing.
	 */
	public static void onResume(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}
}

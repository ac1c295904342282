/*
 * Checks MainActivity's three-page screen: the outbox, sent and draft pages, their tab highlight,
 * and the rows each list shows for records stored through SMSAlarmDatabaseUtil. The static helpers
 * are shared with the other test classes. They save records straight into the database, build
 * epoch times the way the app stores them, and read list rows, which are maps with "number",
 * "content" and "date" keys.
 */
package yee.smsalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Uses the application context, so records can be stored before any activity is built.
	 */
	static void save(int id, String number, String content, int state, long sendtime)
	{
		SMSAlarmInfo info = new SMSAlarmInfo();
		info.id = id;
		info.receivernumber = number;
		info.smscontent = content;
		info.state = state;
		info.sendtime = sendtime;
		new SMSAlarmDatabaseUtil(RuntimeEnvironment.getApplication()).SaveSMSAlarmInfoToDatabase(info);
	}

	/**
	 * The month is 1-based: time(2030, 5, ...) sets Calendar month 4, which is May, in the default
	 * time zone.
	 */
	static long time(int year, int month, int day, int hour, int minute, int second)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day, hour, minute, second);
		// Calendar.getInstance keeps the current milliseconds, so without this two calls for the
		// same second could return different values.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	static int color(int id)
	{
		return RuntimeEnvironment.getApplication().getColor(id);
	}

	/**
	 * A selected tab has green text and a green indicator; an unselected one has black text and an
	 * indicator in the "alphe" colour.
	 */
	static void assertTab(MainActivity activity, int buttonid, int imageid, boolean selected)
	{
		assertEquals(color(selected ? R.color.green : R.color.black), ((Button) activity.findViewById(buttonid)).getCurrentTextColor());
		assertEquals(color(selected ? R.color.green : R.color.alphe), ((ColorDrawable) ((ImageView) activity.findViewById(imageid)).getBackground()).getColor());
	}

	static Map<?, ?> row(ListView listview, int position)
	{
		return (Map<?, ?>) listview.getAdapter().getItem(position);
	}

	@Test
	public void mainScreenShowsThreePagesAndFillsTheListsOnEveryResume()
	{
		save(0, "A<123>", "outbox", 1, time(2030, 5, 6, 7, 8, 9));
		save(1, "B<456>", "sent", 2, time(2030, 5, 6, 7, 8, 9));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("yee.smsalarm");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity activity = controller.get();
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager1)).getAdapter().getCount());
		assertTab(activity, R.id.outbox, R.id.outboxpageimageview, true);
		assertTab(activity, R.id.havingsent, R.id.havingsentpageimageview, false);
		assertEquals("A<123>", row(activity.outboxpagelistview, 0).get("number"));
		assertEquals("outbox", row(activity.outboxpagelistview, 0).get("content"));
		// Dates are shown as year, month, day, hour, minute and second with unit characters, and
		// with no zero padding.
		assertEquals("2030年5月6日7点8分9秒", row(activity.outboxpagelistview, 0).get("date"));
		assertEquals("sent", row(activity.havingsentpagelistview, 0).get("content"));

		save(2, "C<789>", "later", 1, time(2031, 1, 1, 0, 0, 0));
		// The record saved after launch only appears after pause and resume, which shows the lists
		// are refilled on every resume.
		controller.pause().resume();
		assertEquals(2, activity.outboxpagelistview.getAdapter().getCount());
	}

	@Test
	public void tabButtonsSwitchPagesAndMoveTheHighlight()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager1);
		activity.findViewById(R.id.havingsent).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTab(activity, R.id.havingsent, R.id.havingsentpageimageview, true);
		assertTab(activity, R.id.outbox, R.id.outboxpageimageview, false);
		activity.findViewById(R.id.draft).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTab(activity, R.id.draft, R.id.draftpageimageview, true);
		assertTab(activity, R.id.havingsent, R.id.havingsentpageimageview, false);
		activity.findViewById(R.id.outbox).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertTab(activity, R.id.outbox, R.id.outboxpageimageview, true);
		assertTab(activity, R.id.draft, R.id.draftpageimageview, false);
	}

	@Test
	public void tappingARowShowsItsPagesDeleteButtonWhichDeletesThatRecord()
	{
		save(0, "A<1>", "first", 1, time(2030, 1, 1, 0, 0, 0));
		save(1, "B<2>", "second", 1, time(2030, 1, 2, 0, 0, 0));
		save(2, "C<3>", "sent", 2, time(2030, 1, 3, 0, 0, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button outboxdelete = (Button) activity.findViewById(R.id.outboxdelete);
		assertEquals(View.GONE, outboxdelete.getVisibility());
		// Position 1 is the "second" record. After the delete, only "first" is left, so the button
		// removes the row that was tapped and then hides again.
		activity.outboxpagelistview.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, outboxdelete.getVisibility());
		outboxdelete.performClick();
		assertEquals(View.GONE, outboxdelete.getVisibility());
		assertEquals(1, activity.outboxpagelistview.getAdapter().getCount());
		assertEquals("first", row(activity.outboxpagelistview, 0).get("content"));

		Button havingsentdelete = (Button) activity.findViewById(R.id.havingsentdelete);
		activity.havingsentpagelistview.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, havingsentdelete.getVisibility());
		havingsentdelete.performClick();
		assertEquals(View.GONE, havingsentdelete.getVisibility());
		assertEquals(0, activity.havingsentpagelistview.getAdapter().getCount());
		// The outbox count is read from the database, which shows that deleting on the sent page
		// left the outbox record alone.
		assertEquals(1, new SMSAlarmDatabaseUtil(activity).GetOutboxFromDatabase().size());
	}

	@Test
	public void draftPageListsStateThreeRecordsWithNoAction()
	{
		save(0, "A<1>", "draft", 3, time(2030, 1, 1, 0, 0, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("draft", row(activity.draftpagelistview, 0).get("content"));
		assertEquals(0, activity.outboxpagelistview.getAdapter().getCount());
		// With no item listener on the draft list, tapping a draft shows no delete button.
		assertNull(activity.draftpagelistview.getOnItemClickListener());
	}
}

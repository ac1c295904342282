/*
 * Home screen showing scheduled SMS alarms on three swipeable pages: outbox, sent and draft. Each
 * page is a list filled from its own SMSAlarmDatabaseUtil query. Three tab buttons jump to a page,
 * and a page-change listener moves the green highlight between tabs, using selectbutton to
 * remember the previous one. onResume creates a fresh database helper and calls updateui, so the
 * lists reload on every return, for example after AddSMSAlarm closes. Tapping an outbox or sent
 * row shows that page's delete button bound to the row's id.
 */
package yee.smsalarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity
{
	/**
	 * Replaced in every onResume before updateui reads from it.
	 */
	SMSAlarmDatabaseUtil smsalarmdatabaseutil;
	Button outboxbutton;
	Button havingsentbutton;
	Button draftbutton;
	ListView outboxpagelistview;
	ListView havingsentpagelistview;
	ListView draftpagelistview;
	ImageView outboximageview;
	ImageView havingsentimageview;
	ImageView draftpageimageview;
	/**
	 * 1-based index of the highlighted tab (1 outbox, 2 sent, 3 draft), while pager pages are
	 * 0-based. It starts at 1 to match the green outbox tab set in onCreate.
	 */
	int selectbutton=1;

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		smsalarmdatabaseutil = new SMSAlarmDatabaseUtil(this);
		updateui();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Button addsmsalarm = (Button) this.findViewById(R.id.addsmsalarm);
		outboxbutton = (Button) this.findViewById(R.id.outbox);
		havingsentbutton = (Button) this.findViewById(R.id.havingsent);
		draftbutton = (Button) this.findViewById(R.id.draft);
		outboximageview=(ImageView) this.findViewById(R.id.outboxpageimageview);
		havingsentimageview=(ImageView) this.findViewById(R.id.havingsentpageimageview);
		draftpageimageview=(ImageView) this.findViewById(R.id.draftpageimageview);
		addsmsalarm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, AddSMSAlarm.class);
				MainActivity.this.startActivity(intent);
			}
		});
		// The page order here fixes the indexes used by setCurrentItem and onPageSelected: 0
		// outbox, 1 sent, 2 draft.
		List<View> pageview = new ArrayList<View>();
		// Inflated with no parent, because ImgPagerAdapter attaches them to the pager itself.
		final View outboxpage = getLayoutInflater().inflate(R.layout.activity_main_outboxpage, null);
		final View havingsentpage = getLayoutInflater().inflate(R.layout.activity_main_havingsentpage, null);
		final View draftpage = getLayoutInflater().inflate(R.layout.activity_main_draftpage, null);
		pageview.add(outboxpage);
		pageview.add(havingsentpage);
		pageview.add(draftpage);
		final ViewPager viewPager1 = (ViewPager) this.findViewById(R.id.viewPager1);
		viewPager1.setAdapter(new ImgPagerAdapter(pageview));
		outboxbutton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				viewPager1.setCurrentItem(0);
			}
		});
		havingsentbutton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				viewPager1.setCurrentItem(1);
			}
		});
		draftbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				viewPager1.setCurrentItem(2);
			}
		});
		// Looked up inside the inflated page views, since the pages are not yet attached to the
		// activity's view tree.
		outboxpagelistview = (ListView) outboxpage.findViewById(R.id.outboxpagelistview);
		havingsentpagelistview = (ListView) havingsentpage.findViewById(R.id.havingsentpagelistview);
		draftpagelistview = (ListView) draftpage.findViewById(R.id.draftpagelistview);
		// Sets the starting highlight directly, because the page listener only runs when the page
		// changes.
		outboxbutton.setTextColor(this.getResources().getColor(R.color.green));
		outboximageview.setBackgroundColor(this.getResources().getColor(R.color.green));
		viewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int arg0)
			{
				System.out.println(arg0 + "==" + selectbutton);
				// First resets the previous tab to black text and the alphe background, then
				// greens the new one. For example, a swipe from outbox to draft gives selectbutton
				// 1, which resets the outbox tab; arg0 is 2, which greens the draft tab;
				// selectbutton then becomes 3.
				if(selectbutton==1){
					outboxbutton.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
					outboximageview.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.alphe));
				}else if(selectbutton==2){
					havingsentbutton.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
					havingsentimageview.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.alphe));
				}else if(selectbutton==3){
					draftbutton.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
					draftpageimageview.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.alphe));
				}
				if(arg0==0){
					outboxbutton.setTextColor(MainActivity.this.getResources().getColor(R.color.green));
					outboximageview.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.green));
				}else if(arg0==1){
					havingsentbutton.setTextColor(MainActivity.this.getResources().getColor(R.color.green));
					havingsentimageview.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.green));
				}else if(arg0==2){
					draftbutton.setTextColor(MainActivity.this.getResources().getColor(R.color.green));
					draftpageimageview.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.green));
				}
				selectbutton=arg0+1;
			}
		});
	}

	/**
	 * Re-queries all three lists and replaces their adapters and item listeners. It runs on every
	 * resume and again after each delete.
	 */
	void updateui()
	{
		ArrayList<SMSAlarmInfo> outboxsmsalarminfoarraylist = smsalarmdatabaseutil.GetOutboxFromDatabase();
		final ArrayList<HashMap<String, String>> outboxpagelist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < outboxsmsalarminfoarraylist.size(); i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			// Stored as text so the delete handler can parse it back; it is not shown in the row.
			map.put("id", outboxsmsalarminfoarraylist.get(i).id + "");
			map.put("number", outboxsmsalarminfoarraylist.get(i).receivernumber);
			map.put("content", outboxsmsalarminfoarraylist.get(i).smscontent);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(outboxsmsalarminfoarraylist.get(i).sendtime);
			// Builds the date from local-time fields joined by Chinese unit characters, without
			// zero padding. For example, 9:05:07 is shown as 9点5分7秒.
			map.put("date", calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分" + calendar.get(Calendar.SECOND) + "秒");
			outboxpagelist.add(map);
		}
		// The keys number, content and date fill the matching views in the smsitem layout.
		SimpleAdapter listAdapter = new SimpleAdapter(this, outboxpagelist, R.layout.smsitem, new String[] { "number", "content", "date" }, new int[] { R.id.number, R.id.content, R.id.date });
		outboxpagelistview.setAdapter(listAdapter);
		outboxpagelistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, final int position, long id)
			{
				// One delete button per page, found in the activity's view tree. Each tap replaces
				// its click listener, so a click deletes only the row tapped last.
				final Button dele = (Button) MainActivity.this.findViewById(R.id.outboxdelete);
				dele.setVisibility(View.VISIBLE);
				dele.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// position indexes the outboxpagelist captured by this updateui call.
						// After deleting, the button is hidden and updateui rebuilds the lists
						// with new listeners.
						smsalarmdatabaseutil.DeleteSMSAlarmWithId(Integer.parseInt(outboxpagelist.get(position).get("id")));
						dele.setVisibility(View.GONE);
						updateui();
					}
				});
			}
		});
		ArrayList<SMSAlarmInfo> havingsentsmsalarminfoarraylist = smsalarmdatabaseutil.GetHavingsentFromDatabase();
		final ArrayList<HashMap<String, String>> havingsentpagelist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < havingsentsmsalarminfoarraylist.size(); i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", havingsentsmsalarminfoarraylist.get(i).id + "");
			map.put("number", havingsentsmsalarminfoarraylist.get(i).receivernumber);
			map.put("content", havingsentsmsalarminfoarraylist.get(i).smscontent);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(havingsentsmsalarminfoarraylist.get(i).sendtime);
			map.put("date", calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分" + calendar.get(Calendar.SECOND) + "秒");
			havingsentpagelist.add(map);
		}
		SimpleAdapter havingsentlistAdapter = new SimpleAdapter(this, havingsentpagelist, R.layout.smsitem, new String[] { "number", "content", "date" }, new int[] { R.id.number, R.id.content, R.id.date });
		havingsentpagelistview.setAdapter(havingsentlistAdapter);
		havingsentpagelistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, final int position, long id)
			{
				// Same flow as the outbox, using the sent page's own delete button and
				// havingsentpagelist.
				final Button dele = (Button) MainActivity.this.findViewById(R.id.havingsentdelete);
				dele.setVisibility(View.VISIBLE);
				dele.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						smsalarmdatabaseutil.DeleteSMSAlarmWithId(Integer.parseInt(havingsentpagelist.get(position).get("id")));
						dele.setVisibility(View.GONE);
						updateui();
					}
				});
			}
		});

		// The draft list gets an adapter but no item-click listener, so its rows show no delete
		// button.
		ArrayList<SMSAlarmInfo> draftsmsalarminfoarraylist = smsalarmdatabaseutil.GetDraftFromDatabase();
		final ArrayList<HashMap<String, String>> draftpagelist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < draftsmsalarminfoarraylist.size(); i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", draftsmsalarminfoarraylist.get(i).id + "");
			map.put("number", draftsmsalarminfoarraylist.get(i).receivernumber);
			map.put("content", draftsmsalarminfoarraylist.get(i).smscontent);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(draftsmsalarminfoarraylist.get(i).sendtime);
			map.put("date", calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分" + calendar.get(Calendar.SECOND) + "秒");
			draftpagelist.add(map);
		}
		SimpleAdapter draftlistAdapter = new SimpleAdapter(this, draftpagelist, R.layout.smsitem, new String[] { "number", "content", "date" }, new int[] { R.id.number, R.id.content, R.id.date });
		draftpagelistview.setAdapter(draftlistAdapter);
	}

	/**
	 * Pager adapter over a fixed list of pre-inflated page views. Each view also serves as its
	 * page key, so isViewFromObject is an identity check.
	 */
	class ImgPagerAdapter extends PagerAdapter
	{

		public List<View> mListViews;

		public ImgPagerAdapter(List<View> mListViews)
		{
			this.mListViews = mListViews;
		}

		/**
		 * Detaches the page view from the pager. The view stays in mListViews, so instantiateItem
		 * can add it again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(mListViews.get(position), 0);
			// Returns the view itself as the page key that isViewFromObject compares against.
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

	}

}

/*
 * Tests SMSAlarmDatabaseUtil directly: how it picks the next id and the next record to send, and
 * how it changes a record's state and deletes it. Each test starts from an empty table.
 */
package yee.smsalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSAlarmDatabaseUtilTest
{
	SMSAlarmDatabaseUtil util = new SMSAlarmDatabaseUtil(RuntimeEnvironment.getApplication());

	@Test
	public void nextIdIsOnePastTheLastStoredId()
	{
		assertEquals(0, util.GetNextIdFromDatabase());
		MainActivityTest.save(0, "A<1>", "a", 1, 1700000000000L);
		MainActivityTest.save(1, "B<2>", "b", 2, 1700000000000L);
		assertEquals(2, util.GetNextIdFromDatabase());
	}

	@Test
	public void nextRecordIsTheEarliestInTheOutboxOrNone()
	{
		assertNull(util.GetNextSMSAlarmInfoFromDatabase());
		MainActivityTest.save(0, "A<1>", "late", 1, 1800000000000L);
		MainActivityTest.save(1, "B<2>", "sent", 2, 1600000000000L);
		MainActivityTest.save(2, "C<3>", "early", 1, 1700000000000L);
		MainActivityTest.save(3, "D<4>", "draft", 3, 1600000000000L);
		// Only state 1 records count. Id 2 (1.7e12) beats id 0 (1.8e12), while ids 1 and 3 have
		// earlier times but states 2 and 3.
		SMSAlarmInfo next = util.GetNextSMSAlarmInfoFromDatabase();
		assertEquals(2, next.id);
		assertEquals("C<3>", next.receivernumber);
		assertEquals("early", next.smscontent);
		assertEquals(1700000000000L, next.sendtime);
		util.UpdateSMSAlarmInfoState(0, 2);
		util.UpdateSMSAlarmInfoState(2, 2);
		// Once both outbox records are moved to sent, nothing is left to send, so the result is
		// null.
		assertNull(util.GetNextSMSAlarmInfoFromDatabase());
	}

	@Test
	public void recordsMoveFromOutboxToSentAndAreDeleted()
	{
		MainActivityTest.save(0, "A<1>", "a", 1, 1700000000000L);
		util.UpdateSMSAlarmInfoState(0, 2);
		assertEquals(0, util.GetOutboxFromDatabase().size());
		assertEquals("a", util.GetHavingsentFromDatabase().get(0).smscontent);
		util.DeleteSMSAlarmWithId(0);
		assertEquals(0, util.GetHavingsentFromDatabase().size());
		// Deleting the only row brings the next id back to 0, so ids come from the stored rows
		// rather than from a counter.
		assertEquals(0, util.GetNextIdFromDatabase());
	}
}

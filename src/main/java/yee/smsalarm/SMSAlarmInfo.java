/*
 * Plain holder for one scheduled message row; its public fields mirror the smsalarm columns, and
 * toString lists all five.
 */
package yee.smsalarm;

public class SMSAlarmInfo 
{
	public int id; //短信记录信息ID
    public String receivernumber;//接收人的号码
    public String smscontent;//短信内容
    public int state; //短信记录信息状态 1：发件箱，2：已发件箱，3：草稿箱
    public long sendtime; //要发送信息的时间
	@Override
	public String toString() {
		return "SMSAlarmInfo [id=" + id + ", receivernumber=" + receivernumber
				+ ", smscontent=" + smscontent + ", state=" + state
				+ ", sendtime=" + sendtime + "]";
	}
}

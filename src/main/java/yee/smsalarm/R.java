package yee.smsalarm;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int alphe=0x7f040003;
		public static final int black=0x7f040004;
		public static final int gray=0x7f040001;
		public static final int gray2=0x7f040002;
		public static final int gray3=0x7f040008;
		public static final int gray4=0x7f040009;
		public static final int gray5=0x7f04000a;
		public static final int green=0x7f040006;
		public static final int green2=0x7f040007;
		public static final int white=0x7f040005;
		public static final int yellow=0x7f040000;
	}
	public static final class drawable {
		public static final int add=0x7f020000;
		public static final int button=0x7f020001;
		public static final int button2=0x7f020002;
		public static final int button2background=0x7f020003;
		public static final int button2pressbackground=0x7f020004;
		public static final int buttonbackground=0x7f020005;
		public static final int buttonpressbackground=0x7f020006;
		public static final int editbackground=0x7f020007;
		public static final int ic_action_search=0x7f020008;
		public static final int ic_launcher=0x7f020009;
		public static final int selectpagebuttonbackground=0x7f02000a;
		public static final int sms=0x7f02000b;
	}
	public static final class id {
		public static final int addreceiverbutton=0x7f080013;
		public static final int addsmsalarm=0x7f080000;
		public static final int confirm=0x7f080010;
		public static final int content=0x7f08001c;
		public static final int date=0x7f08001d;
		public static final int domobAdXM=0x7f080011;
		public static final int domobAdXML=0x7f080007;
		public static final int draft=0x7f080003;
		public static final int draftdelete=0x7f08000a;
		public static final int draftpageimageview=0x7f080006;
		public static final int draftpagelistview=0x7f080009;
		public static final int havingsent=0x7f080002;
		public static final int havingsentdelete=0x7f08000c;
		public static final int havingsentpageimageview=0x7f080005;
		public static final int havingsentpagelistview=0x7f08000b;
		public static final int menu_settings=0x7f08001e;
		public static final int number=0x7f08001b;
		public static final int outbox=0x7f080001;
		public static final int outboxdelete=0x7f08000e;
		public static final int outboxpageimageview=0x7f080004;
		public static final int outboxpagelistview=0x7f08000d;
		public static final int receiveredittext=0x7f080012;
		public static final int returnbutton=0x7f08000f;
		public static final int smsalarmsenddayedittext=0x7f080016;
		public static final int smsalarmsendhouredittext=0x7f080017;
		public static final int smsalarmsendminuteedittext=0x7f080018;
		public static final int smsalarmsendmonthedittext=0x7f080015;
		public static final int smsalarmsendsecondedittext=0x7f080019;
		public static final int smsalarmsendyearedittext=0x7f080014;
		public static final int smscontentedittext=0x7f08001a;
		public static final int viewPager1=0x7f080008;
	}
	public static final class layout {
		public static final int activity_main=0x7f030000;
		public static final int activity_main_draftpage=0x7f030001;
		public static final int activity_main_havingsentpage=0x7f030002;
		public static final int activity_main_outboxpage=0x7f030003;
		public static final int addsmsalarm_layout=0x7f030004;
		public static final int smsitem=0x7f030005;
	}
	public static final class menu {
		public static final int activity_main=0x7f070000;
	}
	public static final class string {
		public static final int app_name=0x7f050000;
		public static final int menu_settings=0x7f050001;
		public static final int title_activity_main=0x7f050002;
	}
	public static final class style {
        public static final int AppTheme=0x7f060000;
	}
}

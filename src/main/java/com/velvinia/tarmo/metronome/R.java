package com.velvinia.tarmo.metronome;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837504;
	}

	public static final class id {
		public static final int barText = 2131230729;
		public static final int barnoEditText = 2131230726;
		public static final int menu_settings = 2131230735;
		public static final int playButton = 2131230733;
		public static final int stopButton = 2131230734;
		public static final int tableRow1 = 2131230721;
		public static final int tableRow2 = 2131230724;
		public static final int tableRow3 = 2131230727;
		public static final int tableRow4 = 2131230730;
		public static final int tempoText = 2131230732;
		public static final int tempoUnitEditText = 2131230723;
		public static final int textView1 = 2131230722;
		public static final int textView2 = 2131230725;
		public static final int textView3 = 2131230728;
		public static final int textView4 = 2131230731;
		public static final int textView5 = 2131230720;
	}

	public static final class layout {
		public static final int activity_main = 2130903040;
	}

	public static final class menu {
		public static final int activity_main = 2131165184;
	}

	public static final class raw {
		public static final int bar = 2130968576;
		public static final int beat = 2130968577;
		public static final int metro_dona = 2130968578;
		public static final int offbeat = 2130968579;
		public static final int test = 2130968580;
	}

	public static final class string {
		public static final int app_name = 2131034112;
		public static final int hello_world = 2131034113;
		public static final int menu_settings = 2131034114;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131099648;
		public static final int AppTheme = 2131099649;
	}
}

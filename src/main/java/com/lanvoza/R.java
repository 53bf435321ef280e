package com.lanvoza;

public final class R {
  private R() {}

  public static final class drawable {
    public static int app_icon1 = 0x7f040001;

    public static int app_icon2 = 0x7f040002;

    public static int app_icon3 = 0x7f040003;

    public static int app_icon4 = 0x7f040004;

    public static int app_icon5 = 0x7f040005;

    public static int app_icon6 = 0x7f040006;

    public static int app_icon61 = 0x7f040007;

    public static int app_icon62 = 0x7f040008;

    public static int app_icon63 = 0x7f040009;

    public static int ic_ai_prompt_studio_logo = 0x7f040021;

    public static int ic_launcher_background = 0x7f040028;

    public static int ic_launcher_foreground = 0x7f040029;

    public static int ic_splash_prompt = 0x7f04002a;

    private drawable() {}
  }

  public static final class color {
    public static int black = 0x7f020002;

    public static int ic_launcher_background = 0x7f020010;

    public static int launcher_background = 0x7f020011;

    public static int purple_200 = 0x7f020014;

    public static int purple_500 = 0x7f020015;

    public static int purple_700 = 0x7f020016;

    public static int splash_background = 0x7f020017;

    public static int teal_200 = 0x7f020018;

    public static int teal_700 = 0x7f020019;

    public static int white = 0x7f02001c;

    private color() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f080000;

    public static int ic_launcher_foreground = 0x7f080001;

    public static int ic_launcher_round = 0x7f080002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0a0003;

    public static int gcm_defaultSenderId = 0x7f0a0022;

    public static int google_api_key = 0x7f0a0023;

    public static int google_app_id = 0x7f0a0024;

    public static int google_crash_reporting_api_key = 0x7f0a0025;

    public static int google_storage_bucket = 0x7f0a0026;

    public static int project_id = 0x7f0a0063;

    public static int back = 0x7f0a0064;

    public static int step_1 = 0x7f0a0065;

    public static int copy = 0x7f0a0066;

    public static int share = 0x7f0a0067;

    public static int save_pr = 0x7f0a0068;

    public static int save_prompt_reminder = 0x7f0a0069;

    public static int save_generated_prompt = 0x7f0a006a;

    public static int title = 0x7f0a006b;

    public static int save = 0x7f0a006c;

    public static int cancel = 0x7f0a006d;

    public static int how_to_use = 0x7f0a006e;

    private string() {}
  }

  public static final class style {
    public static int Theme_LanvoZa = 0x7f0b000e;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f0d0000;

    public static int data_extraction_rules = 0x7f0d0001;

    private xml() {}
  }
}

package com.solnerel;

public final class R {
  private R() {
  }

  public static final class string {

    public static final int app_name = 2131820574;
    public static final int pref_speakerphone_default = 2131820710;
    public static final int pref_speakerphone_dlg = 2131820711;
    public static final int pref_speakerphone_key = 2131820712;
    public static final int pref_speakerphone_title = 2131820713;
    private string() {
    }
  }
}

package com.torvaria.jotitdown.lite;

public final class R {
    public static final class array {
        public static final int FontSizeValues=0x7f050001;
        public static final int FontSizes=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int disk=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int nodisk=0x7f020002;
    }
    public static final class id {
        public static final int backupListView=0x7f08000e;
        public static final int btnCancel=0x7f080014;
        public static final int btnDelete=0x7f08000d;
        public static final int btnNewIdea=0x7f080018;
        public static final int btnNo=0x7f080007;
        public static final int btnOK=0x7f080004;
        public static final int btnRestore=0x7f08000c;
        public static final int btnSave=0x7f080013;
        public static final int btnYes=0x7f080006;
        public static final int dataLayout=0x7f080015;
        public static final int editIdea=0x7f080012;
        public static final int editTitle=0x7f080010;
        public static final int ideaDesc=0x7f080017;
        public static final int ideaTitle=0x7f080016;
        public static final int ideaView=0x7f080019;
        public static final int imageView1=0x7f080008;
        public static final int init_db=0x7f08001b;
        public static final int preferences=0x7f08001a;
        public static final int relativeLayout1=0x7f080009;
        public static final int relativeLayout2=0x7f08000a;
        public static final int relativeLayout3=0x7f08000b;
        public static final int scrollView1=0x7f080011;
        public static final int textView1=0x7f080000;
        public static final int textView2=0x7f080001;
        public static final int textView3=0x7f080002;
        public static final int textView4=0x7f080003;
        public static final int txtFile=0x7f08000f;
        public static final int txtPrompt=0x7f080005;
    }
    public static final class layout {
        public static final int addsplash=0x7f030000;
        public static final int areyousure=0x7f030001;
        public static final int backupdialog=0x7f030002;
        public static final int filename=0x7f030003;
        public static final int ideaentrydialog=0x7f030004;
        public static final int ideaitem=0x7f030005;
        public static final int main=0x7f030006;
        public static final int musthavetitle=0x7f030007;
    }
    public static final class menu {
        public static final int mainmenu=0x7f070000;
    }
    public static final class string {
        public static final int Cancel=0x7f060004;
        public static final int NewIdea=0x7f060002;
        public static final int Save=0x7f060003;
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int musthavetitle=0x7f060005;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}

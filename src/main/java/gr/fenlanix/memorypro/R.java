package gr.fenlanix.memorypro;

public final class R {
    public static final class array {
        public static final int listArray=0x7f050000;
        public static final int listValues=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int b1=0x7f020000;
        public static final int b10=0x7f020001;
        public static final int b11=0x7f020002;
        public static final int b12=0x7f020003;
        public static final int b13=0x7f020004;
        public static final int b14=0x7f020005;
        public static final int b15=0x7f020006;
        public static final int b2=0x7f020007;
        public static final int b3=0x7f020008;
        public static final int b4=0x7f020009;
        public static final int b5=0x7f02000a;
        public static final int b6=0x7f02000b;
        public static final int b7=0x7f02000c;
        public static final int b8=0x7f02000d;
        public static final int b9=0x7f02000e;
        public static final int bgbricks=0x7f02000f;
        public static final int bgchecker=0x7f020010;
        public static final int bggreen1=0x7f020011;
        public static final int bggreen2=0x7f020012;
        public static final int bggreen3=0x7f020013;
        public static final int bgwood=0x7f020014;
        public static final int f1=0x7f020015;
        public static final int f10=0x7f020016;
        public static final int f11=0x7f020017;
        public static final int f12=0x7f020018;
        public static final int f13=0x7f020019;
        public static final int f14=0x7f02001a;
        public static final int f15=0x7f02001b;
        public static final int f2=0x7f02001c;
        public static final int f3=0x7f02001d;
        public static final int f4=0x7f02001e;
        public static final int f5=0x7f02001f;
        public static final int f6=0x7f020020;
        public static final int f7=0x7f020021;
        public static final int f8=0x7f020022;
        public static final int f9=0x7f020023;
        public static final int icon=0x7f020024;
        public static final int t1=0x7f020025;
        public static final int t10=0x7f020026;
        public static final int t11=0x7f020027;
        public static final int t12=0x7f020028;
        public static final int t13=0x7f020029;
        public static final int t14=0x7f02002a;
        public static final int t15=0x7f02002b;
        public static final int t2=0x7f02002c;
        public static final int t3=0x7f02002d;
        public static final int t4=0x7f02002e;
        public static final int t5=0x7f02002f;
        public static final int t6=0x7f020030;
        public static final int t7=0x7f020031;
        public static final int t8=0x7f020032;
        public static final int t9=0x7f020033;
    }
    public static final class id {
        public static final int gridview=0x7f080004;
        public static final int itemPrefs=0x7f080006;
        public static final int myCounterLast=0x7f080003;
        public static final int myCounterMax=0x7f080002;
        public static final int myid=0x7f080000;
        public static final int myidh=0x7f080001;
        public static final int newGame=0x7f080005;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int newgame=0x7f060001;
        public static final int youwon=0x7f060002;
        public static final int time=0x7f060003;
        public static final int vsecs=0x7f060004;
        public static final int titlePrefs=0x7f060005;
        public static final int maxScore=0x7f060006;
        public static final int lastScore=0x7f060007;
        public static final int levelTxt=0x7f060008;
        public static final int scoreList=0x7f060009;
        public static final int defaults=0x7f06000a;
        public static final int summaryLevelTxt=0x7f06000b;
        public static final int summaryScoreList=0x7f06000c;
        public static final int summaryDefaults=0x7f06000d;
        public static final int summaryAuto=0x7f06000e;
        public static final int auto=0x7f06000f;
        public static final int baby=0x7f060010;
        public static final int easy=0x7f060011;
        public static final int medium=0x7f060012;
        public static final int hard=0x7f060013;
        public static final int hardest=0x7f060014;
        public static final int hardestN=0x7f060015;
        public static final int resetdefault=0x7f060016;
    }
    public static final class xml {
        public static final int prefs=0x7f040000;
    }
}

package com.SyviRia;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int MusicName=0x7f060000;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int blacknode=0x7f020001;
        public static final int bookbackground=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int logo=0x7f020004;
        public static final int node=0x7f020005;
        public static final int page=0x7f020006;
        public static final int paino=0x7f020007;
        public static final int pig=0x7f020008;
        public static final int playback=0x7f020009;
        public static final int selecmusicbackground=0x7f02000a;
        public static final int start=0x7f02000b;
        public static final int symbol=0x7f02000c;
        public static final int white=0x7f02000d;
        public static final int whitenode=0x7f02000e;
        public static final int x=0x7f02000f;
    }
    public static final class id {
        public static final int EPGV=0x7f070002;
        public static final int LinearLayout01=0x7f070000;
        public static final int ad=0x7f070001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bb=0x7f040000;
        public static final int m0004=0x7f040001;
        public static final int m0016=0x7f040002;
        public static final int m0028=0x7f040003;
        public static final int m0040=0x7f040004;
        public static final int m0052=0x7f040005;
        public static final int m0064=0x7f040006;
        public static final int m0076=0x7f040007;
        public static final int m0088=0x7f040008;
        public static final int m0100=0x7f040009;
        public static final int m0112=0x7f04000a;
        public static final int m6=0x7f04000b;
    }
    public static final class string {
        public static final int BackMain=0x7f050009;
        public static final int Combo=0x7f05000b;
        public static final int EXIT=0x7f050005;
        public static final int Loading=0x7f050002;
        public static final int OK=0x7f050006;
        public static final int Play=0x7f050003;
        public static final int PlayAgain=0x7f050008;
        public static final int PleaseDropBookToSelectMusic=0x7f050007;
        public static final int Score=0x7f05000a;
        public static final int Setting=0x7f050004;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView. */
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}

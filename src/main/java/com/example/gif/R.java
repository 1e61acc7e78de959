package com.example.gif;

public final class R {
    public static final class attr {
        public static final int gifSource = 2130771968;
        public static final int isOpaque = 2130771969;
        public static final int freezesAnimation = 2130771970;
    }
    
    public static final class id {
        public static final int network_gifimageview = 2131230901;
    }
    
    public static final class layout {
        public static final int test_activity_main = 2130903098;
    }
    
    public static final class styleable {
        public static final int[] GifTextureView = {2130771968, 2130771969};
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = {2130771970};
        public static final int GifView_freezesAnimation = 0;
    }
}

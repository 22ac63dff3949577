package com.sb.framework;

public final class R {
    public static final class drawable {
        public static final int cert_back = 0x7f020085;
        public static final int cert_front = 0x7f020086;
        public static final int chat_edit_face_normal = 0x7f020087;
        public static final int ic_launcher = 0x7f0200a0;
        public static final int oom = 0x7f0200d4;
    }
    public static final class id {
        public static final int btn1 = 0x7f050098;
        public static final int btn2 = 0x7f050099;
        public static final int btn_textview = 0x7f050155;
        public static final int btn_imageview1 = 0x7f050156;
        public static final int btn_imageview2 = 0x7f050157;
        public static final int btn_imageview3 = 0x7f050158;
        public static final int btn_imageview4 = 0x7f050159;
        public static final int btn_rubbish = 0x7f05015a;
        public static final int btn_sbadapter = 0x7f05015b;
        public static final int btn_http1 = 0x7f05015c;
        public static final int btn_http2 = 0x7f05015d;
        public static final int btn_http3 = 0x7f05015e;
        public static final int btn_http4 = 0x7f05015f;
        public static final int btn_volly1 = 0x7f050160;
        public static final int btn_volly2 = 0x7f050161;
        public static final int btn_volly3 = 0x7f050162;
        public static final int btn_clean = 0x7f050079;
        public static final int btn_clean_disk_cache = 0x7f050077;
        public static final int btn_request = 0x7f050076;
        public static final int iv1 = 0x7f050078;
        public static final int listview = 0x7f050053;
        public static final int menu_settings = 0x7f050154;
        public static final int tv_content = 0x7f050075;
        public static final int tv_url = 0x7f050074;
    }
    public static final class layout {
        public static final int activity_adapter_view = 0x7f030018;
        public static final int activity_http_test_urlconnection = 0x7f030020;
        public static final int activity_image_view = 0x7f030021;
        public static final int activity_main = 0x7f030024;
        public static final int activity_rubbish_oom = 0x7f03002b;
        public static final int activity_text_view = 0x7f03002f;
    }
    public static final class menu {
        public static final int activity_adapter_view = 0x7f0c0000;
        public static final int activity_http_test_urlconnection = 0x7f0c0001;
        public static final int activity_image_view = 0x7f0c0002;
        public static final int activity_main = 0x7f0c0003;
        public static final int activity_rubbish_oom = 0x7f0c0004;
        public static final int activity_text_view = 0x7f0c0005;
    }
    public static final class string {
        public static final int app_name = 0x7f0a000d;
        public static final int hello_world = 0x7f0a000f;
        public static final int menu_settings = 0x7f0a000e;
        public static final int title_activity_adapter_view = 0x7f0a0013;
        public static final int title_activity_http_test_urlconnection = 0x7f0a0014;
        public static final int title_activity_image_view = 0x7f0a0011;
        public static final int title_activity_rubbish_oom = 0x7f0a0012;
        public static final int title_activity_text_view = 0x7f0a0010;
    }
    public static final class style {
        /** 
        Base application theme, dependent on API level. This theme is replaced
        by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
    
            Theme customizations available in newer API levels can go in
            res/values-vXX/styles.xml, while customizations related to
            backward-compatibility can go here.
        
         */
        public static final int AppBaseTheme = 0x7f0b0083;
        /** 
        Application theme.
        
            All customizations that are NOT specific to a particular API-level can go here.
        
         */
        public static final int AppTheme = 0x7f0b0084;
    }
}

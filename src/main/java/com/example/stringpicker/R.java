package com.example.stringpicker;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a001e;
        public static final int activity_vertical_margin=0x7f0a0058;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020103;
    }
    public static final class id {
        public static final int string_picker=0x7f0f0229;
    }
    public static final class layout {
        public static final int string_picker_dialog=0x7f04007a;
    }
    public static final class string {
        public static final int action_settings=0x7f090076;
        public static final int app_name=0x7f09007e;
        public static final int hello_world=0x7f0900c7;
        public static final int string_picker_dialog_call=0x7f090111;
        public static final int string_picker_dialog_cancel=0x7f090112;
        public static final int string_picker_dialog_ok=0x7f090113;
        public static final int string_picker_dialog_title=0x7f090114;
        public static final int string_picker_dialog_values=0x7f090115;
    }
    public static final class style {
        public static final int AppTheme=0x7f0b00a8;
    }
}

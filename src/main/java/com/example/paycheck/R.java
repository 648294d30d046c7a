package com.example.paycheck;

public final class R {
    private R(){}
    public static final class color {
        private color(){}
        public static int black = 2131034145;
        public static int colorAccent = 2131034160;
        public static int colorPrimary = 2131034161;
        public static int colorPrimaryDark = 2131034162;
        public static int white = 2131034889;
    }
    public static final class drawable {
        private drawable(){}
        public static int app_logo_background = 2131165304;
        public static int ic_launcher_background = 2131165330;
        public static int ic_launcher_foreground = 2131165331;
        public static int menu_icon = 2131165362;
        public static int paycheck_main_logo = 2131165416;
        public static int money = 2131165363;
        public static int paycheck_logo = 2131165415;
        public static int splash_page = 2131165417;
    }
    public static final class mipmap {
        private mipmap(){}
        public static int app_logo = 2131558400;
        public static int ic_launcher = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;
    }
    public static final class id {
        private id(){}
        public static int textViewDailyEarning = 2131231176;
        public static int textViewHourlyWage = 2131231177;
        public static int textViewQuote = 2131231178;
        public static int menuButton = 2131230991;
        public static int buttonStartTime = 2131230819;
        public static int editTextSalary = 2131230892;
        public static int main = 2131230965;
        public static int splash_logo = 2131231132;
        public static int imageView2 = 2131230943;
        public static int textView = 2131231175;
    }
    public static final class layout {
        private layout(){}
        public static int activity_main = 2131427356;
        public static int activity_splash = 2131427357;
    }
    public static final class string {
        private string(){}
        public static int app_name = 2131689500;
        public static int menu_button_desc = 2131689565;
        public static int splash_logo_description = 2131689639;
    }
    public static final class style {
        private style(){}
        public static int Base_Theme_PayCheck = 2131755130;
        public static int AppTheme = 2131755020;
        public static int SplashTheme = 2131755415;
        public static int Theme_PayCheck = 2131755641;
        
        public static int CustomTimePickerDialogTheme = 2131755301;
        public static int AppButtonStyle = 2131755019;
    }
    
    public static final class xml {
        private xml(){}
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
    }
}

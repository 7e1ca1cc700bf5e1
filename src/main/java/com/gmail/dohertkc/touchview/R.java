package com.gmail.dohertkc.touchview;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int col_radio1=0x7f040000;
        public static final int col_2fm=0x7f040001;
        public static final int col_rnag=0x7f040002;
        public static final int col_lyric=0x7f040003;
        public static final int col_junior=0x7f040004;
        public static final int col_pulse=0x7f040005;
        public static final int col_2xm=0x7f040006;
        public static final int col_gold=0x7f040007;
        public static final int col_radio1extra=0x7f040008;
        public static final int NRH_gray=0x7f040009;
        public static final int NRH_green=0x7f04000a;
        public static final int NRH_red=0x7f04000b;
        public static final int NRH_blue=0x7f04000c;
        public static final int NRH_transparent_gray=0x7f04000d;
        public static final int transparent_white=0x7f04000e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int smaller_text=0x7f050002;
        public static final int small_text=0x7f050003;
        public static final int medium_text=0x7f050004;
        public static final int large_text=0x7f050005;
        public static final int very_large_text=0x7f050006;
        public static final int giant_text=0x7f050007;
        public static final int massive_text=0x7f050008;
        public static final int zero_dimens=0x7f050009;
        public static final int extra_tiny_dimens=0x7f05000a;
        public static final int tiny_dimens=0x7f05000b;
        public static final int tiny_small_dimens=0x7f05000c;
        public static final int small_dimens=0x7f05000d;
        public static final int small_med_dimens=0x7f05000e;
        public static final int medium_dimens=0x7f05000f;
        public static final int large_dimens=0x7f050010;
        public static final int very_large_dimens=0x7f050011;
        public static final int extra_large_dimens=0x7f050012;
        public static final int giant_dimens=0x7f050013;
        public static final int extra_giant_dimens=0x7f050014;
        public static final int huge_dimens=0x7f050015;
        public static final int semi_massive_dimens=0x7f050016;
        public static final int half_massive_dimens=0x7f050017;
        public static final int massive_dimens=0x7f050018;
        public static final int extra_massive_dimens=0x7f050019;
    }
    public static final class drawable {
        public static final int avatar=0x7f020000;
        public static final int border=0x7f020001;
        public static final int button_selector=0x7f020002;
        public static final int button_selector_alt=0x7f020003;
        public static final int film_icon=0x7f020004;
        public static final int next_symbol=0x7f020005;
        public static final int pause_symbol=0x7f020006;
        public static final int play_symbol=0x7f020007;
        public static final int prev_symbol=0x7f020008;
        public static final int settings_background=0x7f020009;
        public static final int splashcreen=0x7f02000a;
        public static final int touchview_icon=0x7f02000b;
        public static final int touchview_logo=0x7f02000c;
        public static final int touchview_logo_transparent=0x7f02000d;
        public static final int touchview_splashlogo=0x7f02000e;
        public static final int volumedown_logo=0x7f02000f;
        public static final int volumeup_logo=0x7f020010;
        public static final int wave_icon=0x7f020011;
    }
    public static final class id {
        public static final int Dialog_MainLayout=0x7f090000;
        public static final int Welcome_Text=0x7f090001;
        public static final int Info_Text=0x7f090002;
        public static final int Dialog_ButtonLayout=0x7f090003;
        public static final int LeftButton=0x7f090004;
        public static final int MiddleButton=0x7f090005;
        public static final int RightButton=0x7f090006;
        public static final int ListRowImageLayout=0x7f090007;
        public static final int ListRowImageView=0x7f090008;
        public static final int ListRowText=0x7f090009;
        public static final int MainLayout=0x7f09000a;
        public static final int RelativeLayoutPurelyToAccomodateBackgroundImage=0x7f09000b;
        public static final int BackgroundImageView=0x7f09000c;
        public static final int LayoutPurelytoActAsAContainerForTheLayerAboveTheBackgroundImage=0x7f09000d;
        public static final int SettingsTitle=0x7f09000e;
        public static final int ExplanatoryText=0x7f09000f;
        public static final int NewInputLayout=0x7f090010;
        public static final int NewAccountNameText=0x7f090011;
        public static final int AddAccountButton=0x7f090012;
        public static final int AccountsListView=0x7f090013;
        public static final int ListLayout=0x7f090014;
        public static final int MainScrollView=0x7f090015;
        public static final int MainScrollViewChild=0x7f090016;
        public static final int InScreenCopyLayout=0x7f090017;
        public static final int RadioScreenLayout=0x7f090018;
        public static final int TempFrameLayout=0x7f090019;
        public static final int FullScreenButton=0x7f09001a;
        public static final int FullScreenButtonText=0x7f09001b;
        public static final int ButtonImage=0x7f09001c;
        public static final int EntireControlPanelLayout=0x7f09001d;
        public static final int TopControlPanelLayout=0x7f09001e;
        public static final int PrevPlaylistButtonLayout=0x7f09001f;
        public static final int PrevPlaylistButton=0x7f090020;
        public static final int GoPrevButtonLayout=0x7f090021;
        public static final int GoPrevButton=0x7f090022;
        public static final int PlayPauseButtonLayout=0x7f090023;
        public static final int PlayPauseButton=0x7f090024;
        public static final int GoNextButtonLayout=0x7f090025;
        public static final int GoNextButton=0x7f090026;
        public static final int NextPlaylistButtonLayout=0x7f090027;
        public static final int NextPlaylistButton=0x7f090028;
        public static final int BottomControlPanelLayout=0x7f090029;
        public static final int VolumeDownButtonLayout=0x7f09002a;
        public static final int VolumeDownButton=0x7f09002b;
        public static final int VolumeUpButtonLayout=0x7f09002c;
        public static final int VolumeUpButton=0x7f09002d;
        public static final int InteractionOptionsLayout=0x7f09002e;
        public static final int TouchOptions=0x7f09002f;
        public static final int TouchOptionsRadioGroup=0x7f090030;
        public static final int TouchOptionsZero=0x7f090031;
        public static final int TouchOptionsOne=0x7f090032;
        public static final int TouchOptionsTwo=0x7f090033;
        public static final int TouchOptionsThree=0x7f090034;
        public static final int TouchOptionsFour=0x7f090035;
        public static final int TimeOptions=0x7f090036;
        public static final int SeekBarLayout=0x7f090037;
        public static final int SeekBarText=0x7f090038;
        public static final int TouchSeekBar=0x7f090039;
        public static final int SeekBarLegendTextLayout=0x7f09003a;
        public static final int FastText=0x7f09003b;
        public static final int SlowText=0x7f09003c;
        public static final int Divider5=0x7f09003d;
        public static final int BottomButtonsLayout=0x7f09003e;
        public static final int PrevButton=0x7f09003f;
        public static final int NextButton=0x7f090040;
        public static final int TextBackground=0x7f090041;
        public static final int VideoName=0x7f090042;
        public static final int VideoProgress=0x7f090043;
        public static final int VideoLength=0x7f090044;
        public static final int youtube_view=0x7f090045;
        public static final int NewPlaylistNameEditText=0x7f090046;
        public static final int NewPlaylistURLEditText=0x7f090047;
        public static final int AddPlaylistButton=0x7f090048;
        public static final int PlaylistsListView=0x7f090049;
        public static final int Divider=0x7f09004a;
        public static final int SeekBarOneTitle=0x7f09004b;
        public static final int SeekBarOne=0x7f09004c;
        public static final int SeekBarTwoTitle=0x7f09004d;
        public static final int SeekBarTwo=0x7f09004e;
        public static final int SeekBarThreeTitle=0x7f09004f;
        public static final int SeekBarThree=0x7f090050;
        public static final int CheckboxLayout=0x7f090051;
        public static final int ScreenButtonLayoutCheckBox=0x7f090052;
        public static final int Divider1=0x7f090053;
        public static final int PrevPlaylistLayoutCheckBox=0x7f090054;
        public static final int Divider2=0x7f090055;
        public static final int PlaypauseButtonLayoutCheckBox=0x7f090056;
        public static final int Divider3=0x7f090057;
        public static final int PrevButtonLayoutCheckBox=0x7f090058;
        public static final int Divider4=0x7f090059;
        public static final int NextButtonLayoutCheckBox=0x7f09005a;
        public static final int NextPlaylistLayoutCheckBox=0x7f09005b;
        public static final int Divider6=0x7f09005c;
        public static final int VolumeLayoutCheckBox=0x7f09005d;
        public static final int Divider7=0x7f09005e;
        public static final int Alert_Title=0x7f09005f;
        public static final int Alert_Text=0x7f090060;
        public static final int OkButton=0x7f090061;
        public static final int SplashScreenLogo=0x7f090062;
        public static final int action_settings=0x7f090063;
    }
    public static final class layout {
        public static final int account_options_dialog=0x7f030000;
        public static final int accountlist_row=0x7f030001;
        public static final int activity_account=0x7f030002;
        public static final int activity_four_settings=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_one_settings=0x7f030005;
        public static final int activity_three_settings=0x7f030006;
        public static final int activity_two_settings=0x7f030007;
        public static final int alert_dialog=0x7f030008;
        public static final int areyousureaccount_dialog=0x7f030009;
        public static final int error_alert_dialog=0x7f03000a;
        public static final int loading_dialog=0x7f03000b;
        public static final int playlistlist_row=0x7f03000c;
        public static final int single_button_dialog=0x7f03000d;
        public static final int splash_screen=0x7f03000e;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int action_settings=0x7f060001;
        public static final int hello_world=0x7f060002;
        public static final int touch_app_category=0x7f060003;
        public static final int error_thumbnail_view=0x7f060004;
        public static final int error_player=0x7f060005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}

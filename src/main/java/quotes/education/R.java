package quotes.education;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int push_left_in=0x7f040001;
        public static final int push_left_out=0x7f040002;
        public static final int push_right_in=0x7f040003;
        public static final int push_right_out=0x7f040004;
        public static final int zoom_enter=0x7f040005;
    }
    public static final class array {
        public static final int background_values=0x7f070001;
        public static final int backgrounds=0x7f070000;
        public static final int textsize_values=0x7f070003;
        public static final int textsizes=0x7f070002;
        public static final int textstyle_values=0x7f070005;
        public static final int textstyles=0x7f070004;
        public static final int widget_color_values=0x7f070009;
        public static final int widget_colors=0x7f070008;
        public static final int widget_refreshinterval_values=0x7f070007;
        public static final int widget_refreshintervals=0x7f070006;
        public static final int widget_textsize_values=0x7f07000b;
        public static final int widget_textsizes=0x7f07000a;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int buttonbar_background_dark=0x7f080000;
        public static final int buttonbar_background_light=0x7f080001;
        public static final int buttonbar_seperator_color=0x7f080002;
    }
    public static final class dimen {
        public static final int buttonbar_button=0x7f090004;
        public static final int buttonbar_button_padding=0x7f090005;
        public static final int buttonbar_seperator_height=0x7f090006;
        public static final int buttonbar_seperator_width=0x7f090007;
        public static final int main_text_padding=0x7f090000;
        public static final int textsize_large=0x7f09000b;
        public static final int textsize_medium=0x7f09000a;
        public static final int textsize_micro=0x7f090008;
        public static final int textsize_small=0x7f090009;
        public static final int widget_button_padding=0x7f090003;
        public static final int widget_button_size=0x7f090002;
        public static final int widget_margin=0x7f090001;
        public static final int widget_textsize_large=0x7f09000e;
        public static final int widget_textsize_medium=0x7f09000d;
        public static final int widget_textsize_small=0x7f09000c;
    }
    public static final class drawable {
        public static final int background_bamboo=0x7f020000;
        public static final int background_baseball=0x7f020001;
        public static final int background_basketball=0x7f020002;
        public static final int background_beer=0x7f020003;
        public static final int background_boxing=0x7f020004;
        public static final int background_business=0x7f020005;
        public static final int background_canvas=0x7f020006;
        public static final int background_chalk=0x7f020007;
        public static final int background_cycling=0x7f020008;
        public static final int background_earth=0x7f020009;
        public static final int background_erotic=0x7f02000a;
        public static final int background_football=0x7f02000b;
        public static final int background_forest=0x7f02000c;
        public static final int background_golf=0x7f02000d;
        public static final int background_hockey=0x7f02000e;
        public static final int background_milkyway=0x7f02000f;
        public static final int background_mountain=0x7f020010;
        public static final int background_ocean=0x7f020011;
        public static final int background_rock=0x7f020012;
        public static final int background_rose=0x7f020013;
        public static final int background_seinfeld=0x7f020014;
        public static final int background_sky=0x7f020015;
        public static final int background_soccer=0x7f020016;
        public static final int background_wave=0x7f020017;
        public static final int background_wood=0x7f020018;
        public static final int button_back_dark=0x7f020019;
        public static final int button_back_light=0x7f02001a;
        public static final int button_forward_dark=0x7f02001b;
        public static final int button_forward_light=0x7f02001c;
        public static final int button_refresh_dark=0x7f02001d;
        public static final int button_refresh_light=0x7f02001e;
        public static final int button_settings_dark=0x7f02001f;
        public static final int button_settings_light=0x7f020020;
        public static final int button_share_dark=0x7f020021;
        public static final int button_share_light=0x7f020022;
        public static final int icon72=0x7f020023;
        public static final int icon_back_dark=0x7f020024;
        public static final int icon_back_light=0x7f020025;
        public static final int icon_forward_dark=0x7f020026;
        public static final int icon_forward_light=0x7f020027;
        public static final int icon_refresh_dark=0x7f020028;
        public static final int icon_refresh_light=0x7f020029;
        public static final int icon_settings_dark=0x7f02002a;
        public static final int icon_settings_light=0x7f02002b;
        public static final int icon_share_dark=0x7f02002c;
        public static final int icon_share_light=0x7f02002d;
        public static final int icon_stared_dark=0x7f02002e;
        public static final int icon_stared_light=0x7f02002f;
        public static final int icon_unstared_dark=0x7f020030;
        public static final int icon_unstared_light=0x7f020031;
        public static final int widget_bg_black=0x7f020032;
        public static final int widget_bg_blue=0x7f020033;
        public static final int widget_bg_green=0x7f020034;
        public static final int widget_bg_orange=0x7f020035;
        public static final int widget_bg_pink=0x7f020036;
        public static final int widget_bg_purple=0x7f020037;
        public static final int widget_bg_red=0x7f020038;
        public static final int widget_bg_transparent=0x7f020039;
        public static final int widget_preview=0x7f02003a;
    }
    public static final class id {
        public static final int animator=0x7f0e000f;
        public static final int author=0x7f0e0008;
        public static final int authortext=0x7f0e0012;
        public static final int authortext2=0x7f0e0015;
        public static final int button_bar=0x7f0e0000;
        public static final int button_buttonbar_back=0x7f0e0001;
        public static final int button_buttonbar_forward=0x7f0e0005;
        public static final int button_buttonbar_refresh=0x7f0e0002;
        public static final int button_buttonbar_share=0x7f0e0004;
        public static final int button_buttonbar_star=0x7f0e0003;
        public static final int dialog_insert_layout_root=0x7f0e0006;
        public static final int list_author=0x7f0e000b;
        public static final int list_quote=0x7f0e000a;
        public static final int main_button_bar=0x7f0e000d;
        public static final int main_layout=0x7f0e000c;
        public static final int menu_about=0x7f0e002f;
        public static final int menu_add_widget_quote=0x7f0e002b;
        public static final int menu_context_copy=0x7f0e001d;
        public static final int menu_context_delete=0x7f0e0020;
        public static final int menu_context_upload=0x7f0e001e;
        public static final int menu_context_widget=0x7f0e001f;
        public static final int menu_copy=0x7f0e0027;
        public static final int menu_delete=0x7f0e002a;
        public static final int menu_edit=0x7f0e0026;
        public static final int menu_help=0x7f0e002d;
        public static final int menu_insert=0x7f0e0029;
        public static final int menu_list_all=0x7f0e0023;
        public static final int menu_list_favourites=0x7f0e0024;
        public static final int menu_list_personals=0x7f0e0025;
        public static final int menu_purchase=0x7f0e002e;
        public static final int menu_search=0x7f0e0021;
        public static final int menu_setting=0x7f0e002c;
        public static final int menu_upload=0x7f0e0028;
        public static final int menu_view=0x7f0e0022;
        public static final int quote=0x7f0e0007;
        public static final int quotelayout=0x7f0e0010;
        public static final int quotelayout2=0x7f0e0013;
        public static final int quotetext=0x7f0e0011;
        public static final int quotetext2=0x7f0e0014;
        public static final int result=0x7f0e0009;
        public static final int scrollview=0x7f0e000e;
        public static final int widget=0x7f0e0016;
        public static final int widget_author=0x7f0e0019;
        public static final int widget_button_application=0x7f0e001b;
        public static final int widget_button_pref=0x7f0e001c;
        public static final int widget_button_refresh=0x7f0e001a;
        public static final int widget_quote=0x7f0e0018;
        public static final int widget_text=0x7f0e0017;
    }
    public static final class layout {
        public static final int button_bar=0x7f030000;
        public static final int dialog_insert=0x7f030001;
        public static final int list_result=0x7f030002;
        public static final int main=0x7f030003;
        public static final int widget_black=0x7f030004;
        public static final int widget_blue=0x7f030005;
        public static final int widget_body=0x7f030006;
        public static final int widget_green=0x7f030007;
        public static final int widget_orange=0x7f030008;
        public static final int widget_pink=0x7f030009;
        public static final int widget_purple=0x7f03000a;
        public static final int widget_red=0x7f03000b;
        public static final int widget_transparent=0x7f03000c;
    }
    public static final class menu {
        public static final int context_quote=0x7f0d0000;
        public static final int menu=0x7f0d0001;
    }
    public static final class plurals {
        public static final int search_results=0x7f0b0000;
    }
    public static final class raw {
        public static final int quotes=0x7f060000;
    }
    public static final class string {
        public static final int ad_free_id=0x7f0a0003;
        public static final int admob_publisher_id=0x7f0a0001;
        public static final int app_name=0x7f0a0000;
        public static final int billing_not_supported_message=0x7f0a0043;
        public static final int billing_not_supported_title=0x7f0a0042;
        public static final int cannot_connect_message=0x7f0a0045;
        public static final int cannot_connect_title=0x7f0a0044;
        public static final int const_background=0x7f0a0049;
        public static final int const_textsize=0x7f0a004a;
        public static final int const_textstyle=0x7f0a004b;
        public static final int const_widget_color=0x7f0a0051;
        public static final int const_widget_favorites=0x7f0a0050;
        public static final int const_widget_live=0x7f0a004e;
        public static final int const_widget_purchased=0x7f0a004d;
        public static final int const_widget_quoteindex=0x7f0a004c;
        public static final int const_widget_refreshinterval=0x7f0a004f;
        public static final int const_widget_textsize=0x7f0a0052;
        public static final int default_background=0x7f0a0002;
        public static final int default_textsize=0x7f0a0054;
        public static final int default_textstyle=0x7f0a0053;
        public static final int default_widget_color=0x7f0a0056;
        public static final int default_widget_refreshinterval=0x7f0a0055;
        public static final int default_widget_textsize=0x7f0a0057;
        public static final int desc=0x7f0a0058;
        public static final int dialig_purchase_adfree=0x7f0a0025;
        public static final int dialog_about_market_button=0x7f0a001f;
        public static final int dialog_about_text=0x7f0a001e;
        public static final int dialog_about_title=0x7f0a001d;
        public static final int dialog_button_review=0x7f0a001c;
        public static final int dialog_delete_button_delete=0x7f0a002b;
        public static final int dialog_delete_message=0x7f0a002a;
        public static final int dialog_delete_title=0x7f0a0029;
        public static final int dialog_insert_button_insert=0x7f0a002f;
        public static final int dialog_insert_hint_author=0x7f0a002e;
        public static final int dialog_insert_hint_quote=0x7f0a002d;
        public static final int dialog_insertquote_title=0x7f0a002c;
        public static final int dialog_list_all_title=0x7f0a0020;
        public static final int dialog_list_favourites_title=0x7f0a0021;
        public static final int dialog_list_no_result=0x7f0a0023;
        public static final int dialog_list_personals_title=0x7f0a0022;
        public static final int dialog_purcahse_adfree_head=0x7f0a0024;
        public static final int dialog_purchase_adfree_buy=0x7f0a0026;
        public static final int dialog_review_text=0x7f0a0028;
        public static final int dialog_review_title=0x7f0a0027;
        public static final int dialog_upload_title=0x7f0a0030;
        public static final int help_url=0x7f0a0048;
        public static final int learn_more=0x7f0a0047;
        public static final int menu_about_title=0x7f0a0014;
        public static final int menu_context_copy_title=0x7f0a0015;
        public static final int menu_context_delete_title=0x7f0a0018;
        public static final int menu_context_setwidget_title=0x7f0a0017;
        public static final int menu_context_upload_title=0x7f0a0016;
        public static final int menu_copy_title=0x7f0a000c;
        public static final int menu_delete_title=0x7f0a000f;
        public static final int menu_edit_title=0x7f0a000b;
        public static final int menu_help_title=0x7f0a0011;
        public static final int menu_insert_title=0x7f0a000e;
        public static final int menu_list_all_title=0x7f0a0008;
        public static final int menu_list_favourites_title=0x7f0a0009;
        public static final int menu_list_personals_title=0x7f0a000a;
        public static final int menu_purchase_title=0x7f0a0012;
        public static final int menu_search_title=0x7f0a0006;
        public static final int menu_set_widget_quote=0x7f0a0010;
        public static final int menu_setting_title=0x7f0a0013;
        public static final int menu_upload_title=0x7f0a000d;
        public static final int menu_view_title=0x7f0a0007;
        public static final int no_results=0x7f0a0033;
        public static final int pref_category=0x7f0a0034;
        public static final int restoring_transactions=0x7f0a0046;
        public static final int search_hint=0x7f0a0032;
        public static final int search_label=0x7f0a0031;
        public static final int settings_background=0x7f0a0035;
        public static final int settings_textsize=0x7f0a0037;
        public static final int settings_textstyle=0x7f0a0036;
        public static final int toast_quote_copied=0x7f0a001b;
        public static final int toast_single_quote_selected=0x7f0a001a;
        public static final int toast_widget_quote_true=0x7f0a0019;
        public static final int url_android_market=0x7f0a0004;
        public static final int url_email=0x7f0a0005;
        public static final int widget_pref_cat_design_title=0x7f0a0039;
        public static final int widget_pref_cat_gen_title=0x7f0a0038;
        public static final int widget_pref_color_summary=0x7f0a0041;
        public static final int widget_pref_color_title=0x7f0a0040;
        public static final int widget_pref_randomquote_summary=0x7f0a003b;
        public static final int widget_pref_randomquote_title=0x7f0a003a;
        public static final int widget_pref_refreshinterval_summary=0x7f0a003f;
        public static final int widget_pref_refreshinterval_title=0x7f0a003e;
        public static final int widget_ref_favorites_summary=0x7f0a003d;
        public static final int widget_ref_favorites_title=0x7f0a003c;
    }
    public static final class style {
        public static final int MyAppTheme=0x7f0c000a;
        public static final int MyAppThemeBase=0x7f0c0009;
        public static final int pref_back=0x7f0c0008;
        public static final int text=0x7f0c0000;
        public static final int text_large=0x7f0c0003;
        public static final int text_medium=0x7f0c0002;
        public static final int text_small=0x7f0c0001;
        public static final int text_widget=0x7f0c0004;
        public static final int text_widget_large=0x7f0c0007;
        public static final int text_widget_medium=0x7f0c0006;
        public static final int text_widget_small=0x7f0c0005;
    }
    public static final class xml {
        public static final int my_app_widget_info=0x7f050000;
        public static final int preferences=0x7f050001;
        public static final int searchable=0x7f050002;
        public static final int widgetpreferences=0x7f050003;
    }
}

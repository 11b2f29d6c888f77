package cn.galritra.weld;

public final class R {
	private R() {}

	public static final class drawable {
		public static int arrow_back = 2131165487;

		public static int add_icon = 2131165303;

		public static int arm_open_normal_icon = 2131165304;

		public static int arm_retraction_normal_icon = 2131165305;

		public static int auto_normal_icon = 2131165306;

		public static int backups_pressed_icon = 2131165309;

		public static int cancle_icon = 2131165318;

		public static int clear_icon = 2131165319;

		public static int closed_pose_pic = 2131165320;

		public static int enter_icon = 2131165326;

		public static int expand_pose_pic = 2131165327;

		public static int gas_inspection_normal_icon = 2131165328;

		public static int img_search_01 = 2131165364;

		public static int img_search_02 = 2131165365;

		public static int img_search_03 = 2131165366;

		public static int img_search_04 = 2131165367;

		public static int img_search_05 = 2131165368;

		public static int img_search_06 = 2131165369;

		public static int img_search_07 = 2131165370;

		public static int img_search_08 = 2131165371;

		public static int img_search_09 = 2131165372;

		public static int img_search_10 = 2131165373;

		public static int img_search_11 = 2131165374;

		public static int img_search_12 = 2131165375;

		public static int img_search_13 = 2131165376;

		public static int img_search_14 = 2131165377;

		public static int img_search_15 = 2131165378;

		public static int img_search_16 = 2131165379;

		public static int img_search_17 = 2131165380;

		public static int img_search_18 = 2131165381;

		public static int img_search_19 = 2131165382;

		public static int img_search_20 = 2131165383;

		public static int manual_mode_normal_icon2 = 2131165395;

		public static int nothing_icon = 2131165444;

		public static int pause_icon = 2131165458;

		public static int record_pressed_icon = 2131165464;

		public static int restore_icon = 2131165465;

		public static int restore_icon_white = 2131165466;

		public static int restore_pressed_icon = 2131165467;

		public static int save_icon = 2131165468;

		public static int speedy_icon = 2131165469;

		public static int start_icon = 2131165470;

		public static int step1_icon = 2131165471;

		public static int step2_icon = 2131165472;

		public static int step4_icon = 2131165473;

		public static int stop_normal_icon = 2131165474;

		public static int tips_icon = 2131165476;

		public static int tooltip_bg = 2131165477;

		public static int unwelding_normal_icon = 2131165480;

		public static int wifi_0_icon = 2131165481;

		public static int wifi_1_icon = 2131165482;

		public static int wifi_2_icon = 2131165483;

		public static int wifi_3_icon = 2131165484;

		public static int wifi_4_icon = 2131165485;

		public static int wire_feed_normal_icon = 2131165486;

		private drawable() {}
	}

	public static final class mipmap {
		public static int add_icon = 2131623936;

		public static int add_point_icon = 2131623937;

		public static int arrow_pic = 2131623938;

		public static int ic_craft_star = 2131623940;

		public static int ic_craftdelete_delete = 2131623941;

		public static int ic_craftdelete_recover = 2131623942;

		public static int ic_deletecraft_empty = 2131623943;

		public static int ic_dialog_blue = 2131623944;

		public static int ic_direction_down = 2131623945;

		public static int ic_direction_left = 2131623946;

		public static int ic_guide_refresh_equipment = 2131623947;

		public static int ic_guide_version_def = 2131623948;

		public static int ic_guide_version_tips = 2131623949;

		public static int ic_inform = 2131623950;

		public static int ic_launcher = 2131623951;

		public static int ic_set_default = 2131623952;

		public static int ic_tips_error = 2131623953;

		public static int ic_toast_failed = 2131623954;

		public static int ic_toast_info = 2131623955;

		public static int ic_toast_success = 2131623956;

		public static int icon_blue_rest = 2131623957;

		public static int icon_direction_right = 2131623958;

		public static int icon_guide_wifi_0 = 2131623959;

		public static int icon_guide_wifi_1 = 2131623960;

		public static int icon_guide_wifi_2 = 2131623961;

		public static int icon_guide_wifi_3 = 2131623962;

		public static int icon_guide_wifi_4 = 2131623963;

		public static int icon_home_load_logo = 2131623964;

		public static int icon_unreachable_delete = 2131623965;

		public static int icon_unreachable_tip = 2131623966;

		public static int loading_pic = 2131623970;

		public static int manual_mode_pressed_icon = 2131623971;

		public static int process_management_normal_icon = 2131623974;

		public static int process_management_pressed_icon = 2131623975;

		public static int production_date_normal_icon = 2131623976;

		public static int production_date_pressed_icon = 2131623977;

		public static int refresh_icon = 2131623981;

		public static int robot_settings_normal_icon = 2131623983;

		public static int robot_settings_pressed_icon = 2131623984;

		public static int setting_normal_icon = 2131623985;

		public static int settings_pressed_icon = 2131623986;

		public static int tips_icon = 2131623989;

		public static int tool_bar = 2131623990;

		public static int welding_process_normal_icon = 2131623993;

		public static int welding_process_pressed_icon = 2131623994;

		public static int pop_bg = 2131624128;

		public static int normal = 2131624129;

		public static int warning_icon = 2131624130;

		public static int prompt_icon = 2131624131;

		public static int info_hint = 2131624132;

		public static int info_error = 2131624133;

		public static int slide_thumb = 2131624134;

		public static int slider_thumb_gray = 2131624135;

		public static int left_icon = 2131624136;

		public static int right_icon = 2131624137;

		public static int up_icon = 2131624138;

		public static int down_icon = 2131624139;

		private mipmap() {}
	}

	public static final class raw {
		public static int lottie_wifi_error_level_1 = 2131755009;

		public static int lottie_wifi_error_level_2 = 2131755010;

		private raw() {}
	}

	public static final class string {
		public static int app_name = 2131820572;

		public static int loading = 2131820803;

		public static int log_out_folder = 2131820617;

		public static int tab_name_about_the_software = 2131820798;

		public static int tab_name_process_management = 2131820799;

		public static int tab_name_production_data = 2131820800;

		public static int tab_name_robot_settings = 2131820801;

		public static int tab_name_welding_process = 2131820802;

		private string() {}
	}

	public static final class style {
		public static int Theme_WeldRobot = 2131886701;

		private style() {}
	}

	public static final class xml {
		public static int backup_rules = 2132017152;

		public static int data_extraction_rules = 2132017153;

		public static int file_paths = 2132017154;

		private xml() {}
	}
}

/*
 * Holds int identifiers for string resources as named compile-time constants, grouped by name
 * prefix, with a short app-specific block at the end.
 */
package unnamed;

public final class StringResourceIds {
    /**
     * Values in this block mostly rise by one in alphabetical name order, with gaps such as the
     * step from 2131755676 to 2131755678.
     */
    public static final int abc_action_bar_home_description = 2131755650;
    public static final int abc_action_bar_up_description = 2131755651;
    public static final int abc_action_menu_overflow_description = 2131755652;
    public static final int abc_action_mode_done = 2131755653;
    public static final int abc_activity_chooser_view_see_all = 2131755654;
    public static final int abc_activitychooserview_choose_application = 2131755655;
    public static final int abc_capital_off = 2131755656;
    public static final int abc_capital_on = 2131755657;
    public static final int abc_menu_alt_shortcut_label = 2131755658;
    public static final int abc_menu_ctrl_shortcut_label = 2131755659;
    public static final int abc_menu_delete_shortcut_label = 2131755660;
    public static final int abc_menu_enter_shortcut_label = 2131755661;
    public static final int abc_menu_function_shortcut_label = 2131755662;
    public static final int abc_menu_meta_shortcut_label = 2131755663;
    public static final int abc_menu_shift_shortcut_label = 2131755664;
    public static final int abc_menu_space_shortcut_label = 2131755665;
    public static final int abc_menu_sym_shortcut_label = 2131755666;
    public static final int abc_prepend_shortcut_label = 2131755667;
    public static final int abc_search_hint = 2131755668;
    public static final int abc_searchview_description_clear = 2131755669;
    public static final int abc_searchview_description_query = 2131755670;
    public static final int abc_searchview_description_search = 2131755671;
    public static final int abc_searchview_description_submit = 2131755672;
    public static final int abc_searchview_description_voice = 2131755673;
    public static final int abc_shareactionprovider_share_with = 2131755674;
    public static final int abc_shareactionprovider_share_with_application = 2131755675;
    public static final int abc_toolbar_collapse_description = 2131755676;
    /**
     * Behavior-named entries sit in the same ascending run as the surrounding strings.
     */
    public static final int appbar_scrolling_view_behavior = 2131755678;
    public static final int bottom_sheet_behavior = 2131755679;
    public static final int bottomsheet_action_expand_halfway = 2131755680;
    public static final int character_counter_content_description = 2131755681;
    public static final int character_counter_overflowed_content_description = 2131755682;
    public static final int character_counter_pattern = 2131755683;
    public static final int chip_text = 2131755684;
    public static final int clear_text_end_icon_content_description = 2131755685;
    public static final int error_icon_content_description = 2131755708;
    public static final int exposed_dropdown_menu_content_description = 2131755735;
    public static final int fab_transformation_scrim_behavior = 2131755736;
    public static final int fab_transformation_sheet_behavior = 2131755737;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755756;
    public static final int icon_content_description = 2131755757;
    public static final int item_view_role_description = 2131755758;
    /**
     * The material_ entries continue the sequence without gaps up to
     * material_timepicker_text_input_mode_description.
     */
    public static final int material_clock_display_divider = 2131755759;
    public static final int material_clock_toggle_content_description = 2131755760;
    public static final int material_hour_selection = 2131755761;
    public static final int material_hour_suffix = 2131755762;
    public static final int material_minute_selection = 2131755763;
    public static final int material_minute_suffix = 2131755764;
    public static final int material_motion_easing_accelerated = 2131755765;
    public static final int material_motion_easing_decelerated = 2131755766;
    public static final int material_motion_easing_emphasized = 2131755767;
    public static final int material_motion_easing_linear = 2131755768;
    public static final int material_motion_easing_standard = 2131755769;
    public static final int material_slider_range_end = 2131755770;
    public static final int material_slider_range_start = 2131755771;
    public static final int material_timepicker_am = 2131755772;
    public static final int material_timepicker_clock_mode_description = 2131755773;
    public static final int material_timepicker_hour = 2131755774;
    public static final int material_timepicker_minute = 2131755775;
    public static final int material_timepicker_pm = 2131755776;
    public static final int material_timepicker_select_time = 2131755777;
    public static final int material_timepicker_text_input_mode_description = 2131755778;
    /**
     * The mtrl_ entries run in contiguous ascending order from 2131755779 to 2131755813.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755779;
    public static final int mtrl_chip_close_icon_content_description = 2131755780;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755781;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755782;
    public static final int mtrl_picker_a11y_next_month = 2131755783;
    public static final int mtrl_picker_a11y_prev_month = 2131755784;
    public static final int mtrl_picker_announce_current_selection = 2131755785;
    public static final int mtrl_picker_cancel = 2131755786;
    public static final int mtrl_picker_confirm = 2131755787;
    public static final int mtrl_picker_date_header_selected = 2131755788;
    public static final int mtrl_picker_date_header_title = 2131755789;
    public static final int mtrl_picker_date_header_unselected = 2131755790;
    public static final int mtrl_picker_day_of_week_column_header = 2131755791;
    public static final int mtrl_picker_invalid_format = 2131755792;
    public static final int mtrl_picker_invalid_format_example = 2131755793;
    public static final int mtrl_picker_invalid_format_use = 2131755794;
    public static final int mtrl_picker_invalid_range = 2131755795;
    public static final int mtrl_picker_navigate_to_year_description = 2131755796;
    public static final int mtrl_picker_out_of_range = 2131755797;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755798;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755799;
    public static final int mtrl_picker_range_header_selected = 2131755800;
    public static final int mtrl_picker_range_header_title = 2131755801;
    public static final int mtrl_picker_range_header_unselected = 2131755802;
    public static final int mtrl_picker_save = 2131755803;
    public static final int mtrl_picker_text_input_date_hint = 2131755804;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755805;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755806;
    public static final int mtrl_picker_text_input_day_abbr = 2131755807;
    public static final int mtrl_picker_text_input_month_abbr = 2131755808;
    public static final int mtrl_picker_text_input_year_abbr = 2131755809;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755810;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755811;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755812;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755813;
    /**
     * A gap of one separates this entry from the last mtrl_ value.
     */
    public static final int password_toggle_content_description = 2131755815;
    public static final int path_password_eye = 2131755816;
    public static final int path_password_eye_mask_strike_through = 2131755817;
    public static final int path_password_eye_mask_visible = 2131755818;
    public static final int path_password_strike_through = 2131755819;
    /**
     * The last two entries of the block leave larger gaps before them.
     */
    public static final int search_menu_title = 2131755822;
    public static final int status_bar_notification_info_overflow = 2131755828;

    /**
     * These values are smaller than those in the block above, so the order of declarations here
     * does not follow numeric order.
     */
    public static final int Button_Close = 2131755060;
    public static final int Button_Done = 2131755067;

    /**
     * static final int fields are inlined into the classes that use them at compile time, so
     * changing a value here takes effect only after those classes are recompiled.
     */
    public static final int Error = 2131755227;
    public static final int Password_Error = 2131755457;
    public static final int Password_Hint = 2131755458;
    public static final int Password_Title = 2131755459;

}

/*
 * Gathers int identifiers for views and view tags under readable names. The class holds only
 * public static final fields and no methods. Most fields get their value inline, while six are
 * blank finals filled in the static block.
 */
package unnamed;

public final class ViewIds {
    /**
     * Fields with an inline value are compile-time constants: compiled callers get the number
     * copied in, so changing one here takes effect only after those callers are recompiled.
     */
    public static final int accessibility_action_clickable_span = 2131296274;
    /**
     * The custom action entries run in string order of their names (0, 1, 10 to 19, 2, 20 to 29,
     * 3, 30, 31, 4 to 9), with values rising by one down the list, so custom action 2 is
     * 2131296287, not custom action 0 plus 2.
     */
    public static final int accessibility_custom_action_0 = 2131296275;
    public static final int accessibility_custom_action_1 = 2131296276;
    public static final int accessibility_custom_action_10 = 2131296277;
    public static final int accessibility_custom_action_11 = 2131296278;
    public static final int accessibility_custom_action_12 = 2131296279;
    public static final int accessibility_custom_action_13 = 2131296280;
    public static final int accessibility_custom_action_14 = 2131296281;
    public static final int accessibility_custom_action_15 = 2131296282;
    public static final int accessibility_custom_action_16 = 2131296283;
    public static final int accessibility_custom_action_17 = 2131296284;
    public static final int accessibility_custom_action_18 = 2131296285;
    public static final int accessibility_custom_action_19 = 2131296286;
    public static final int accessibility_custom_action_2 = 2131296287;
    public static final int accessibility_custom_action_20 = 2131296288;
    public static final int accessibility_custom_action_21 = 2131296289;
    public static final int accessibility_custom_action_22 = 2131296290;
    public static final int accessibility_custom_action_23 = 2131296291;
    public static final int accessibility_custom_action_24 = 2131296292;
    public static final int accessibility_custom_action_25 = 2131296293;
    public static final int accessibility_custom_action_26 = 2131296294;
    public static final int accessibility_custom_action_27 = 2131296295;
    public static final int accessibility_custom_action_28 = 2131296296;
    public static final int accessibility_custom_action_29 = 2131296297;
    public static final int accessibility_custom_action_3 = 2131296298;
    public static final int accessibility_custom_action_30 = 2131296299;
    public static final int accessibility_custom_action_31 = 2131296300;
    public static final int accessibility_custom_action_4 = 2131296301;
    public static final int accessibility_custom_action_5 = 2131296302;
    public static final int accessibility_custom_action_6 = 2131296303;
    public static final int accessibility_custom_action_7 = 2131296304;
    public static final int accessibility_custom_action_8 = 2131296305;
    public static final int accessibility_custom_action_9 = 2131296306;
    public static final int action_bar = 2131296311;
    public static final int action_bar_activity_content = 2131296312;
    public static final int action_bar_container = 2131296313;
    public static final int action_bar_root = 2131296314;
    public static final int action_bar_spinner = 2131296315;
    public static final int action_bar_subtitle = 2131296316;
    public static final int action_bar_title = 2131296317;
    public static final int action_container = 2131296318;
    public static final int action_context_bar = 2131296319;
    public static final int action_divider = 2131296320;
    public static final int action_image = 2131296321;
    public static final int action_menu_divider = 2131296322;
    public static final int action_menu_presenter = 2131296323;
    public static final int action_mode_bar = 2131296324;
    public static final int action_mode_bar_stub = 2131296325;
    public static final int action_mode_close_button = 2131296326;
    public static final int action_text = 2131296327;
    public static final int actions = 2131296328;
    public static final int activity_chooser_view_content = 2131296329;
    public static final int add = 2131296330;
    public static final int alertTitle = 2131296337;
    public static final int async = 2131296353;
    public static final int blocking = 2131296392;
    public static final int bottom = 2131296394;
    public static final int buttonPanel = 2131296418;
    public static final int checkbox = 2131296450;
    public static final int checked = 2131296451;
    public static final int chronometer = 2131296457;
    public static final int content = 2131296480;
    public static final int contentPanel = 2131296482;
    public static final int custom = 2131296505;
    public static final int customPanel = 2131296506;
    public static final int decor_content_parent = 2131296518;
    public static final int default_activity_button = 2131296519;
    public static final int dialog_button = 2131296538;
    public static final int edit_query = 2131296563;
    public static final int end = 2131296567;
    public static final int expand_activities_button = 2131296577;
    public static final int expanded_menu = 2131296578;
    public static final int forever = 2131296613;
    public static final int fragment_container_view_tag = 2131296617;
    public static final int group_divider = 2131296634;
    public static final int home = 2131296645;
    public static final int icon = 2131296650;
    /**
     * A blank final assigned in the static block is not a compile-time constant: callers read the
     * field at run time, which initializes this class, and it cannot serve as a switch case label.
     */
    public static final int icon_frame;
    public static final int icon_group = 2131296652;
    public static final int image = 2131296657;
    public static final int info = 2131296662;
    public static final int italic = 2131296683;
    public static final int item_touch_helper_previous_elevation = 2131296684;
    public static final int left = 2131296700;
    public static final int line1 = 2131296705;
    public static final int line3 = 2131296706;
    public static final int listMode = 2131296711;
    public static final int list_item = 2131296712;
    public static final int message = 2131296761;
    public static final int multiply = 2131296811;
    public static final int none = 2131296827;
    public static final int normal = 2131296828;
    public static final int notification_background = 2131296830;
    public static final int notification_main_column = 2131296831;
    public static final int notification_main_column_container = 2131296832;
    public static final int off = 2131296833;
    public static final int on = 2131296834;
    public static final int parentPanel = 2131296848;
    public static final int progress_circular = 2131296891;
    public static final int progress_horizontal = 2131296892;
    public static final int radio = 2131296896;
    /**
     * Also assigned in the static block, so the same run-time read rule applies.
     */
    public static final int recycler_view;
    public static final int right = 2131296919;
    public static final int right_icon = 2131296921;
    public static final int right_side = 2131296922;
    public static final int screen = 2131296939;
    public static final int scrollIndicatorDown = 2131296941;
    public static final int scrollIndicatorUp = 2131296942;
    public static final int scrollView = 2131296943;
    public static final int search_badge = 2131296947;
    public static final int search_bar = 2131296948;
    public static final int search_button = 2131296949;
    public static final int search_close_btn = 2131296950;
    public static final int search_edit_frame = 2131296951;
    public static final int search_go_btn = 2131296952;
    public static final int search_mag_icon = 2131296953;
    public static final int search_plate = 2131296954;
    public static final int search_src_text = 2131296955;
    public static final int search_voice_btn = 2131296956;
    /**
     * Both seekbar fields are blank finals assigned in the static block.
     */
    public static final int seekbar;
    public static final int seekbar_value;
    public static final int select_dialog_listview = 2131296960;
    public static final int shortcut = 2131296990;
    public static final int spacer = 2131297007;
    /**
     * Assigned in the static block like icon_frame.
     */
    public static final int spinner;
    public static final int split_action_bar = 2131297013;
    public static final int src_atop = 2131297018;
    public static final int src_in = 2131297019;
    public static final int src_over = 2131297020;
    public static final int start = 2131297022;
    public static final int submenuarrow = 2131297039;
    public static final int submit_area = 2131297040;
    /**
     * The last blank final; the static block must assign it exactly once.
     */
    public static final int switchWidget;
    public static final int tabMode = 2131297051;
    public static final int tag_accessibility_actions = 2131297055;
    public static final int tag_accessibility_clickable_spans = 2131297056;
    public static final int tag_accessibility_heading = 2131297057;
    public static final int tag_accessibility_pane_title = 2131297058;
    public static final int tag_screen_reader_focusable = 2131297062;
    public static final int tag_transition_group = 2131297064;
    public static final int tag_unhandled_key_event_manager = 2131297065;
    public static final int tag_unhandled_key_listeners = 2131297066;
    public static final int text = 2131297074;
    public static final int text2 = 2131297075;
    public static final int textSpacerNoButtons = 2131297077;
    public static final int textSpacerNoTitle = 2131297078;
    public static final int time = 2131297095;
    public static final int title = 2131297096;
    public static final int titleDividerNoCustom = 2131297097;
    public static final int title_template = 2131297099;
    public static final int top = 2131297104;
    public static final int topPanel = 2131297106;
    public static final int unchecked = 2131297125;
    public static final int uniform = 2131297127;
    public static final int up = 2131297131;
    public static final int visible_removing_fragment_view_tag = 2131297148;
    public static final int wrap_content = 2131297158;

    static {
        // Runs once at class initialization; Java rejects the class unless each of the six blank
        // finals is assigned exactly once here.
        icon_frame = 2131296651;
        recycler_view = 2131296911;
        seekbar = 2131296958;
        seekbar_value = 2131296959;
        spinner = 2131297011;
        switchWidget = 2131297047;
    }
}

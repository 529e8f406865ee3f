/*
 * Holds integer resource ids for dimensions used by fast scrolling, compat buttons, compat
 * notification icons, item touch helper drag and swipe, and notification layout. Each value within
 * a group is consecutive, for example the compat button and corner ids run upward one by one.
 */
package unnamed;

public final class DimensionIds {
	public static final int fastscroll_default_thickness;

	public static final int fastscroll_margin;

	public static final int fastscroll_minimum_range;
	
	public static final int compat_button_inset_horizontal_material = 2131165290;

	public static final int compat_button_inset_vertical_material = 2131165291;

	public static final int compat_button_padding_horizontal_material = 2131165292;

	public static final int compat_button_padding_vertical_material = 2131165293;

	public static final int compat_control_corner_material = 2131165294;

	public static final int compat_notification_large_icon_max_height = 2131165295;

	public static final int compat_notification_large_icon_max_width = 2131165296;

	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165371;

	public static final int item_touch_helper_swipe_escape_max_velocity = 2131165372;

	public static final int item_touch_helper_swipe_escape_velocity = 2131165373;

	public static final int notification_action_icon_size = 2131165667;

	public static final int notification_action_text_size = 2131165668;

	public static final int notification_big_circle_margin = 2131165669;

	public static final int notification_content_margin_start = 2131165670;

	public static final int notification_large_icon_height = 2131165671;

	public static final int notification_large_icon_width = 2131165672;

	public static final int notification_main_column_padding_top = 2131165673;

	public static final int notification_media_narrow_margin = 2131165674;

	public static final int notification_right_icon_size = 2131165675;

	public static final int notification_right_side_padding_top = 2131165676;

	public static final int notification_small_icon_background_padding = 2131165677;

	public static final int notification_small_icon_size_as_large = 2131165678;

	public static final int notification_subtext_size = 2131165679;

	public static final int notification_top_pad = 2131165680;

	public static final int notification_top_pad_large_text = 2131165681;

	static {
		// These three are blank finals set in this static initializer, so unlike the other ids
		// they are not compile-time constants. Readers load them at run time, and they cannot
		// serve as switch case labels.
		fastscroll_default_thickness = 2131165351;
		fastscroll_margin = 2131165352;
		fastscroll_minimum_range = 2131165353;
	}
}

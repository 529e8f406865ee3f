/*
 * Holds style resource ids for notification text appearances, notification action widgets and the
 * coordinator layout as compile-time int constants, for use wherever a style resource id is
 * expected.
 */
package unnamed;

public final class CompatStyleIds {
   public static final int TextAppearance_Compat_Notification = 2131820981;
   public static final int TextAppearance_Compat_Notification_Info = 2131820982;
   public static final int TextAppearance_Compat_Notification_Line2 = 2131820984;
   public static final int TextAppearance_Compat_Notification_Time = 2131820987;
   public static final int TextAppearance_Compat_Notification_Title = 2131820989;
   public static final int Widget_Compat_NotificationActionContainer = 2131821256;
   public static final int Widget_Compat_NotificationActionText = 2131821257;
   public static final int Widget_Support_CoordinatorLayout = 2131821388;

}

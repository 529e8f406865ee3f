/*
 * Static UI helpers cover several jobs: relative date and time text, message-status and presence
 * icons, and mapping enum results to string or drawable resources. They also set view margins and
 * padding, update the launcher badge, and build several dialogs and a popup menu. The date helpers
 * all funnel into formatRelativeDate, and getContactStatusText relies on its empty result for
 * today. Dialogs sent through showDialog share the static currentDialog slot, while some builders
 * call show directly and bypass it. Badge support is probed once and cached in
 * BadgeCounter.supported.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Privivel.R;
import com.Privivel.enums.conference.CallInviteResult;
import com.Privivel.enums.conference.ConnectionStatus;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.enums.conference.InviteCnfCausality;
import com.Privivel.enums.conference.PresenceState;
import com.Privivel.enums.messages.MessageStatusFlag;
import com.Privivel.enums.messages.SessionEventType;
import com.Privivel.models.dto.CallInviteResultDto;
import com.Privivel.models.dto.Contact;
import com.Privivel.ui.components.GeneralButton;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class UiHelper {

    /**
     * Slot used by showDialog: a dialog held here is dismissed before the next one is shown. After
     * a successful show it is reset to null, so it stays set only when show threw.
     */
    public static Dialog currentDialog;

    public static String formatTime(long time){
        // 24-hour hours and minutes in the default locale and time zone; a fresh formatter is
        // built per call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("HH:mm").format(time);
    }

    public static String getRelativeDateTime(Context context, long time){
       // For a time earlier today the date part is empty, so the result is a leading space
       // followed by the time, such as " 14:05".
       return getRelativeDate(context, time) + " " + formatTime(time);
    }

    public static String getRelativeDate(Context context, long time){
        // Passing isToday false makes times from today yield an empty string.
        return formatRelativeDate(context, time, false);
    }

    public static String getRelativeDateTimeWithToday(Context context, long time) {
        return getRelativeDateWithToday(context, time) + " " + formatTime(time);
    }

    public static String getRelativeDateWithToday(Context context, long time) {
        // Same as getRelativeDate, except that today is named with the Today string instead of an
        // empty result.
        return formatRelativeDate(context, time, true);
    }

    /**
     * Picks the coarsest fitting label from the distance to now: full date for future or week-old
     * times, weekday name for two to six days back, Yesterday, then Today or empty. The Yesterday
     * and Today cases return early and never reach result.
     */
    public static String formatRelativeDate(Context context, long time, boolean isToday){
        Calendar currentCalendar = Calendar.getInstance();
        long currentTime = currentCalendar.getTimeInMillis();
        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(time);
        // Milliseconds in one day: 86,400,000.
        long dayCode = 24*60*60*1000;
        // Milliseconds elapsed since local midnight, ignoring the millisecond field; at 10:00:00
        // this is 36,000,000, so a smaller diff means today.
        long currentDayTime = currentCalendar.get(Calendar.SECOND) * 1000 + currentCalendar.get(Calendar.MINUTE) * 60 * 1000 + currentCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;

        // Positive when time lies in the past.
        long diff =  currentTime - time;

        String result;
        // More than 5 seconds in the future shows a date, with the year only when it differs from
        // the current one. Smaller skews of up to 5 seconds fall through to the today branch.
        if (diff < -5000){
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int messageYear = messageCalendar.get(Calendar.YEAR);
            if (currentYear != messageYear){
                result = (new SimpleDateFormat("dd.MM.yyyy").format(time));
            } else {
                result =  (new SimpleDateFormat("dd.MM").format(time));
            }
        } else if (diff >= dayCode*7){
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int messageYear = messageCalendar.get(Calendar.YEAR);
            if (currentYear > messageYear){
                result = (new SimpleDateFormat("dd.MM.yyyy").format(time));
            } else {
                result =  (new SimpleDateFormat("dd.MM").format(time));
            }
        } else if (diff >= dayCode + currentDayTime){
            result = (new SimpleDateFormat("EEEE")).format(time);
        } else {
            Resources resources = context.getResources();
            // Before today's midnight: at 10:00 a message from 21:00 yesterday has diff 46,800,000
            // ≥ 36,000,000, giving Yesterday.
            if (diff >= currentDayTime){
                return resources.getString(R.string.DateFormat_Yesterday);
            }
            // Today: empty unless the caller asked for the Today label.
            if (!isToday){
                return "";
            }
            return resources.getString(R.string.DateFormat_Today);
        }

        return result;
    }


    /**
     * Any of the four views may be null and is then skipped; a null message leaves every view
     * unchanged.
     */
    public static void updateMessageStatusIcons(ChatMessage msg, ImageView viewPending, ImageView viewWarning, ImageView viewCheck, ImageView viewDoubleCheck){
        final MessageStatusFlag readByAll = MessageStatusFlag.ReadByAll;
        if ( msg == null ) return;
        // Expired messages hide all four icons with GONE and skip the rest.
        if (msg.isExpired()){
            if ( viewPending != null )
                viewPending.setVisibility( View.GONE );
            if ( viewWarning != null )
                viewWarning.setVisibility( View.GONE );
            if ( viewCheck != null )
                viewCheck.setVisibility( View.GONE );
            if ( viewDoubleCheck != null )
                viewDoubleCheck.setVisibility( View.GONE );
            return;
        }
        // The pending icon shows exactly while the message can still be sent.
        if ( viewPending != null )
            viewPending.setVisibility( msg.isSendable() ? View.VISIBLE :  View.GONE );
        // The warning uses INVISIBLE rather than GONE, so it keeps its space in the layout when
        // hidden.
        if ( viewWarning != null )
            viewWarning.setVisibility( ( msg.type == SessionEventType.Unsend ||  msg.type == SessionEventType.UnsendFailed ) ? View.VISIBLE : View.INVISIBLE );
        if ( viewCheck != null ) {
            // The single check shows for outbox messages or once the Sent flag is set.
            viewCheck.setVisibility( ( msg.type == SessionEventType.Outbox ||  msg.status.hasFlag( MessageStatusFlag.Sent ) ) ? View.VISIBLE : View.INVISIBLE );
            // Full opacity once read by everyone, otherwise 40 percent, which percentToAlpha turns
            // into 102.
            viewCheck.setImageAlpha( msg.status.hasFlag( readByAll ) ? percentToAlpha( 100 ) : percentToAlpha( 40 ) );
        }
        if ( viewDoubleCheck != null ) {
            viewDoubleCheck.setVisibility( ( msg.status.hasFlag( MessageStatusFlag.DeliveredToAll ) ) ? View.VISIBLE : View.INVISIBLE );
            viewDoubleCheck.setImageAlpha( msg.status.hasFlag( readByAll ) ? percentToAlpha( 100 ) : percentToAlpha( 40 ) );
            // Runs after the visibility set above, so a sendable message hides the double check
            // whatever its delivery flags say.
            if (msg.isSendable())
                viewDoubleCheck.setVisibility(View.GONE);
        }
    }


    /**
     * Convert percent to 0 - 255
     * @param alphaPercent must be between 0.0f to 100.0f
     */
    public static int percentToAlpha(float alphaPercent) {
        // Example: 40 gives 0.4 × 255 = 102.0, rounded to 102; 100 gives 255. Inputs outside 0 to
        // 100 are not clamped, so 120 gives 306.
        float result = ((alphaPercent / 100.0f) * 255.0f);
        return Math.round(result);
    }

    /**
     * Get the error message that is going to be displayed about invitation result of called user to the specified call
     */
    public static int getInviteErrorMessage(InviteCnfCausality causality){
        // Fallback for ordinals with no case below: 0, 5, 9, 10 and any above 11. A null causality
        // throws NullPointerException at ordinal(), and reordering the enum constants changes
        // which message each value gets.
        int message = R.string.Call_OnInviteUsersCnf_FailedGeneral;
        // cases follow the declaration order of InviteCnfCausality
        switch (causality.ordinal()){
            case 1: message = R.string.Call_OnInviteUsersCnf_MaxUsersLimitReached; break;
            case 2: message = R.string.Call_OnInviteUsersCnf_CallAlreadyExist; break;
            case 3: message = R.string.Call_OnInviteUsersCnf_NoCallToJoin; break;
            case 4: message = R.string.Call_OnInviteUsersCnf_SessionNotExist; break;
            case 6: message = R.string.Call_OnInviteUsersCnf_NoOneToInvite; break;
            case 7: message = R.string.Call_OnInviteUsersCnf_NoPrivileges; break;
            case 8: message =  R.string.Call_OnInviteUsersCnf_OperationNotAllowed; break;
            case 11: message =  R.string.Connection_NoInternetConnection; break;
        }
        return message;
    }


    public static int resolveThemeColor(Context context, int attr) {
        int colorId = 0;
        // A null context skips resolution and returns 0.
        if (context != null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(attr, typedValue, true);
            // resourceId is non-zero when the attribute resolved to a color resource, which
            // getColor then reads. Otherwise data holds the color value itself, as for a literal
            // color set in the theme.
            colorId = (int)typedValue.resourceId;
            return colorId != 0 ? context.getColor(colorId) : typedValue.data;
        }


        return colorId;
    }


    public static int getPresenceIconRes(ContactType cType, ConnectionStatus connStatus, PresenceState prStatus , boolean isSelected){
        // Starts from the online variant; later checks override it in priority order: group, then
        // offline, invisible or unknown, then away or do-not-disturb.
        int resId = isSelected ? R.drawable.monogram_selected_online : R.drawable.monogram_online ;
        // Groups always get the group monogram, whether selected or not.
        if (cType == ContactType.PttGroup){
            resId = R.drawable.monogram_group;
        }else if (connStatus == ConnectionStatus.Offline || prStatus == PresenceState.InvisiblePST || connStatus == ConnectionStatus.UnknownCST || prStatus == PresenceState.UnknownPST){
            resId = isSelected ? R.drawable.monogram_selected_empty : R.drawable.monogram_empty;
        }else if (prStatus == PresenceState.AwayPST || prStatus == PresenceState.DontDisturbPST){
            resId = isSelected ? R.drawable.monogram_selected_away : R.drawable.monogram_away;
        }

        return resId;

    }

    public static int getContactIconRes(Contact contact, boolean isSelected){
        // A null contact throws NullPointerException here.
        return getPresenceIconRes(contact.pttContactType, contact.connectionStatus, contact.presentStatus, isSelected);
    }

    public static String getLoginErrorMessage(Context context, DeregisterReason reason){
        Objects.toString(reason);
        // Every ordinal yields a message: 0, 6, 8 and any above 10 fall to the default, which is
        // the same operator-deregistration text as case 5. A null reason throws
        // NullPointerException at ordinal().
        String message = "";
        // cases follow the declaration order of DeregisterReason
        switch (reason.ordinal()){
            case 1: message = context.getString(R.string.Login_LoginProtocolCausality_LoginTimeoutExpired); break;
            case 2: message = context.getString(R.string.Login_LoginProtocolCausality_TrialExpired); break;
            case 3: message = context.getString(R.string.Login_NewRegistrationFromDifferentLocation); break;
            case 4: message = context.getString(R.string.Login_SupportedFeaturesLimitReached); break;
            case 5: message = context.getString(R.string.Login_DeregisterByOperator); break;
            case 7: message = context.getString(R.string.Login_RegisteredUserLimitReached); break;
            case 9: message = context.getString(R.string.Login_LoginResultLockedByOperator); break;
            case 10: message = context.getString(R.string.Login_UserPasswordExpired); break;

            default: message = context.getString(R.string.Login_DeregisterByOperator);
        }

        return message;
    }

    public static String buildLoginErrorMessage(Context context, DeregisterReason reason, String text) {
        Objects.toString(reason);
        StringBuilder builder = null;
        String message = getLoginErrorMessage(context, reason);
        // Extra text is appended only for operator deregistration and only when it is non-empty;
        // other reasons return the plain message.
        if (reason == DeregisterReason.DEREGISTER_BY_OPERATOR) {
            if (text != null && text.length() > 0) {
                // The text is first looked up as a string resource name, and an id of 0 or less is
                // taken as not found. In that case the raw text follows the base message and a
                // newline verbatim; otherwise the resolved resource string does.
                int errorStringId = ResourceUtils.getStringIdByName(context, text);
                builder = new StringBuilder(message).append("\n");
                if (errorStringId <= 0) {
                    builder.append(text);
                } else {
                    builder.append(context.getString(errorStringId));
                }
                message = builder.toString();
            }
        }
        return message;
    }

    /**
     * Checks run in order: last seen, then busy, then group or offline, then online; a null
     * context or contact gives an empty string.
     */
    public static String getContactStatusText(Context context, Contact contact){
        if (contact == null || context == null)
            return "";
        // Last-seen takes precedence over presence. For a time earlier today getRelativeDate
        // returns an empty string, so the clock time is used, giving the label followed by 09:15;
        // last night gives the label followed by the Yesterday string.
        if (contact.lastSeenMs > 0){
            String relativeDate = UiHelper.getRelativeDate(context, contact.lastSeenMs);
            return context.getResources().getString(R.string.Contact_Details_LastSeen) + " " + (relativeDate.isEmpty() ? UiHelper.formatTime(contact.lastSeenMs) : relativeDate);
        }
        // Busy is checked before the group and offline test, so an away group still shows busy.
        if (contact.presentStatus == PresenceState.AwayPST || contact.presentStatus == PresenceState.DontDisturbPST){
            return context.getResources().getString(R.string.Contact_Details_Status_Busy);
        }
        // Groups and offline contacts show no status text.
        if (contact.pttContactType == ContactType.PttGroup || contact.connectionStatus == ConnectionStatus.Offline){
            return "";
        }
        return context.getResources().getString(R.string.Contact_Details_Status_Online);
    }

    public static int getRecentCallIcon(RecentType recentType){
        // Null yields 0, which is not a valid drawable id.
        int icon = 0;
        if (recentType == null)
            return icon;
        // cases follow the declaration order of RecentType
        switch (recentType.ordinal()){
            case 1: icon = R.drawable.recent_incoming; break;
            case 2: icon = R.drawable.recent_outgoing; break;
            case 4: icon = R.drawable.recent_message_missed; break;
            // Ordinals 0, 3 and any above 4 share the missed icon.
            default: icon = R.drawable.recent_missed;
        }
        return icon;
    }


    /**
     * Margins are in pixels and are written into the existing params. Views whose params are not
     * MarginLayoutParams, including views with no params yet, are left untouched.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom){
        if (view == null)
            return;

        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)){
            return;
        }

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (p != null){
            p.setMargins(left, top, right, bottom);
            // Changing the params in place does not trigger a layout pass, so requestLayout
            // applies the new margins.
            view.requestLayout();
        }
    }

    public static void setViewPaddingDp(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingButtom){
        if (view == null)
            return;
        Context context = view.getContext();
        if (context == null)
            return;
        // Converts dp to pixels with the display density, adding 0.5 before the int cast to round;
        // density 1.5 and 5 dp give 7.5 + 0.5 = 8.0, so 8 px.
        float scale = context.getResources().getDisplayMetrics().density;
        view.setPadding((int)(paddingLeft * scale + 0.5f), (int)(paddingTop * scale + 0.5f), (int)(paddingRight * scale + 0.5f), (int)(paddingButtom * scale + 0.5f));
    }

    public static void updateAppBadge(Context context, int count){
        if (context == null)
            return;
        // From API 26 on, the method returns without touching the badge.
        if (Build.VERSION.SDK_INT >= 26)
            return;
        boolean success = false;
        // Double-checked locking: only the first caller to find supported null probes for support,
        // and later callers read the cached Boolean without taking the lock.
        if (BadgeCounter.supported == null) {
            synchronized (BadgeCounter.lock) {
                if (BadgeCounter.supported == null) {
                    // up to three attempts to find a launcher that supports badges
                    for (int attempt = 0; attempt < 3; attempt++) {
                        try {
                            String.format("%d/%d.", attempt + 1, 3);
                            // A probe succeeds when a badger initializes and can set the badge to
                            // 0; the first success caches TRUE and ends the loop.
                            if (BadgeCounter.initBadger(context)) {
                                BadgeCounter.badger.executeBadge(context, BadgeCounter.componentName, 0);
                                BadgeCounter.supported = Boolean.TRUE;
                                break;
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // All three attempts failed, so FALSE is cached and later calls skip badge
                    // updates.
                    if (BadgeCounter.supported == null)
                        BadgeCounter.supported = Boolean.FALSE;
                }
            }
        }
        // supported is non-null after the block above, so unboxing it cannot throw.
        if (BadgeCounter.supported) {
            try {
                // The badger is re-created when null. A failure to create it or to set the count
                // is wrapped in BadgeException and then dropped, leaving the badge unchanged.
                if (BadgeCounter.badger == null && !BadgeCounter.initBadger(context))
                    throw new BadgeException("No default launcher available");
                try {
                    BadgeCounter.badger.executeBadge(context, BadgeCounter.componentName, count);
                    success = true;
                } catch (Exception e) {
                    throw new BadgeException("Unable to execute badge", e);
                }
            } catch (BadgeException e) {
                Log.isLoggable("ShortcutBadger", Log.DEBUG);
            }
            Boolean.toString(success);
        }
    }


    /**
     * Does nothing for a null context. Title text, message, both button labels and both listeners
     * are set, then the dialog goes through showDialog, so a dialog still held in currentDialog is
     * dismissed first.
     */
    public static void showButtonDialog(Context context, int titleId, String titleText, String text, int buttonText, View.OnClickListener onOkListener , int buttonText2, View.OnClickListener onBtn2Click) {
        if ( context == null )
            return;
        TextInputDialog dialog = new TextInputDialog( context, titleId );
        dialog.setTitle( titleText );
        dialog.setMessage( text );
        dialog.setPositiveButton( buttonText );
        dialog.onPositiveClick = onOkListener;
        dialog.setNegativeButton( buttonText2 );
        dialog.onNegativeClick = onBtn2Click;
        UiHelper.showDialog( dialog );
    }

    /**
     * Dismisses any dialog held in currentDialog, stores the new one and shows it. A successful
     * show resets currentDialog to null, so only a dialog whose show threw stays held, to be
     * dismissed on the next call.
     */
    public static void showDialog(Dialog dialog) {
        boolean result = true;
        Boolean.toString( result );
        if ( currentDialog != null )
            currentDialog.dismiss();
        currentDialog = dialog;
        try {
            dialog.show();
        }catch (Exception ex){
            ex.toString();
            result = false;
        }
        if (result)
            currentDialog = null;
    }

    /**
     * The context must be an Activity because it is cast for findViewById; any other context
     * throws ClassCastException. The dialog is shown directly, not through showDialog, so
     * currentDialog does not track it.
     */
    public static void showSecureSafeNotInstalledDialog(final Context context){
        final TextInputDialog dialog =  new TextInputDialog(context, 1);
        dialog.setTitle(R.string.PrivivelSafe_HowToGetPrivivelSafe);
        dialog.setMessage(R.string.PrivivelSafe_PrivivelSafeIsNotInstalled);
        dialog.setNegativeButton(R.string.Button_Close);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to that root and returns the root;
        // when the lookup finds nothing, it returns the inflated layout itself, and that result is
        // added to the dialog below.
        View layout = inflater.inflate(R.layout.dialog_securesafe_not_exist,
                (ViewGroup) ((Activity)context).findViewById(R.id.dialog_securesafe_not_exist_layout));
        ImageButton googlePlay = (ImageButton)layout.findViewById(R.id.goto_googleplay);
        googlePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app through the market scheme first; when no activity
                    // handles it, the web page of the same listing is opened instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brisarex.securesafe")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.brisarex.securesafe")));
                }
            }
        });
        LinearLayout layoutCustom = (LinearLayout)dialog.findViewById(R.id.layoutCustom);
        layoutCustom.addView(layout);
        // setCancelable(false) stops back presses and outside touches from dismissing the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows a popup with one item per ExpirationOptions option, labelled with its display name,
     * and tints the current option red. It returns without a menu when there are no options and
     * throws IllegalStateException if the popup cannot be shown.
     */
    public static void showLanguageMenu(Context context, View anchor) {
        final String languages[] = ExpirationOptions.getInstance().options;
        if (languages.length <= 0) return;
        PopupMenuHelper menu = new PopupMenuHelper(context, anchor, 8388615);

        ExpirationOptions expirationOptions = ExpirationOptions.getInstance();
        expirationOptions.load();
        // the first value that is set wins over the default one
        String curOption = expirationOptions.lastKey;
        String overrideOption = expirationOptions.currentKey;
        if ( overrideOption != null )
            curOption = overrideOption;
        // The chosen key counts only if it equals one of the loaded options; otherwise 'C' is used
        // as the checked key.
        boolean optionOk = false;
        if ( expirationOptions.options != null ) {
            for ( String op : expirationOptions.options )
                optionOk |= op.equals( curOption );
        }
        String checkedItem;
        if ( !optionOk )
            checkedItem = Character.toString( 'C' );
        else
            checkedItem = curOption;

        for ( int i = 0; i < languages.length; ++i ) {
            // Each item's id is its index in the options array.
            final int pos = i;
            final String op = languages[pos];
            boolean curChecked = op.equals( checkedItem );
            MenuItem item;
            if ( curChecked ) {
                String text = ExpirationOptions.getInstance().getDisplayName(languages[pos], true);
                int curColor = ContextCompat.getColor(context, R.color.red);
                item = menu.menuBuilder.add(0, pos, 0, text);
                SpannableString value = new SpannableString(item.getTitle());
                value.setSpan(new ForegroundColorSpan(curColor), 0, value.length(), 0);
                item.setTitle(value);
            } else {
                String text = ExpirationOptions.getInstance().getDisplayName(languages[pos], true);
                item = menu.menuBuilder.add(0, pos, 0, text);
            }
            // A single listener built from the whole options array handles every item.
            menu.itemClickListener = new MenuItemClickAdapter(new MenuItemClickListener(languages, context));
        }
        if (!menu.popupHelper.tryShow())
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
    }

    /**
     * Only FailedCICR results produce a dialog; any other result returns without showing anything.
     * A null resultDto throws NullPointerException at the first field read.
     */
    public static void showInviteFailureDialog(final Activity activity, final CallInviteResultDto resultDto) {
        Objects.toString( resultDto );
        if (resultDto.inviteCnfResults == CallInviteResult.FailedCICR) {
            final Resources res = activity.getResources();
            if (res == null) return;
            TextInputDialog dialog = new TextInputDialog( activity, 1 );
            dialog.setTitle( R.string.Call_UserIsNotAvailable );
            dialog.setNegativeButton( R.string.Button_Close );
            dialog.autoDismiss = true;

            // For NoOneToInvite the message depends on the user-data type ordinal and for
            // NoPrivileges on the invite-type ordinal; every other causality goes through
            // getInviteErrorMessage.
            if (resultDto.inviteCnfCausality == InviteCnfCausality.NoOneToInvite) {
                // cases follow the declaration order of UserDataTypes
                switch (resultDto.userDataTypes.ordinal()) {
                    case 1:
                        // extendedValue is shown after the message text and dialed through a tel:
                        // URI by the positive button.
                        final String gsmToalePhone = resultDto.extendedValue;
                        dialog.setMessage( res.getString( R.string.Call_OnInviteUsersCnf_ImpossibleToInviteCallGsm ) + " " + gsmToalePhone );
                        dialog.setPositiveButton( R.string.Button_GSMCall );
                        dialog.onPositiveClick = new  View.OnClickListener() {
                            public void onClick(View v) {
                                if (activity == null) return;
                                // ACTION_CALL needs CALL_PHONE, so without it the click only
                                // requests the permission, and the user must tap again once it is
                                // granted.
                                if (ContextCompat.checkSelfPermission( activity, Manifest.permission.CALL_PHONE ) == PackageManager.PERMISSION_GRANTED) {
                                    String phoneNumber = gsmToalePhone;
                                    Intent callIntent = new Intent( Intent.ACTION_CALL );
                                    callIntent.setData( Uri.parse( new StringBuilder( "tel:" ).append( phoneNumber ).toString() ) );
                                    if ( ContextCompat.checkSelfPermission( activity, Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED )
                                        return;
                                    activity.startActivity( callIntent );
                                } else
                                    ActivityCompat.requestPermissions( activity, new String[]{Manifest.permission.CALL_PHONE}, 6 );
                            }
                        };
                        break;
                    case 2:
                        dialog.setMessage( res.getString( R.string.Call_OnInviteUsersCnf_NotificationSmsSent ) );
                        break;
                    // Other user-data ordinals show the generic no-one-to-invite text.
                    default:
                        dialog.setMessage( res.getString( getInviteErrorMessage(
                                InviteCnfCausality.NoOneToInvite ) ) );
                }
            } else if ( resultDto.inviteCnfCausality == InviteCnfCausality.NoPrivileges ) {
                // cases follow the declaration order of CallOrigin
                switch ( resultDto.inviteType.ordinal() ) {
                    // Ordinal 2 gets the make-calls privilege texts and ordinals 4 and 5 the
                    // manage-participants texts; any other ordinal keeps the unavailable-user
                    // title and sets no message.
                    case 2:
                        dialog.setTitle( R.string.Group_Details_GroupPrivilege_MakeCalls );
                        dialog.setMessage( R.string.Call_OnInviteUsersCnf_NoPrivileges );
                        break;
                    case 4:
                    case 5:
                        dialog.setTitle( R.string.Group_Details_GroupPrivilege_ManageParticipants );
                        dialog.setMessage( R.string.Group_Details_AddParticipant_NoPrivileges );
                        break;
                }
            } else {
                dialog.setMessage( res.getString( getInviteErrorMessage(
                        resultDto.inviteCnfCausality ) ) );
            }
            // Goes through showDialog, replacing any dialog held in currentDialog.
            UiHelper.showDialog( dialog );
        }
    }

    /**
     * Shows a title and a message with only a Close button, through showDialog.
     */
    public static void showMessageDialog(Context context, int title, int text){
        TextInputDialog dialog =  new TextInputDialog(context, 1);
        dialog.setTitle(title);
        dialog.setMessage(text);
        dialog.autoDismiss = true;
        dialog.setNegativeButton(R.string.Button_Close);
        showDialog(dialog);
    }

    /**
     * Extracts an update URL from the Url attribute of the first ClientUpdate element, then builds
     * the dialog inside runOnUiThread, so it can be called from a background thread.
     */
    public static void showUpdateDialog(final Activity activity, String xml, final boolean isMandatory, final GeneralButton button) {
        Document packagesXml = null;
        try {
            InputSource is = new InputSource();
            is.setEncoding( "UTF-8" );
            is.setCharacterStream(new StringReader(xml));
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            packagesXml = db.parse(is);
        } catch (Exception ex) {}

        // Stays empty when parsing failed, including for a null xml string, or when there is no
        // ClientUpdate element or Url attribute. An empty URL selects the unsupported-protocol
        // text and a store link instead of the URL.
        String tempUrl = "";
        if (null != packagesXml) {
            NodeList nl = packagesXml.getElementsByTagName( "ClientUpdate" );
            if (null != nl && nl.getLength() > 0) {
                Node clientUpdate = nl.item( 0 );
                if (null != clientUpdate) {
                    Node urlNode = clientUpdate.getAttributes().getNamedItem( "Url" );
                    if (null != urlNode){
                        tempUrl = urlNode.getNodeValue();
                    }
                }
            }
        }
        // Copied into a final local so the anonymous classes below can capture it.
        final String url = tempUrl;

        try {
            // On the UI thread runOnUiThread runs the block at once, so its exceptions are
            // swallowed by the catch below; from other threads it is posted and runs later.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    final TextInputDialog dialog =  new TextInputDialog(activity, 1);
                    dialog.setTitle(activity.getString(R.string.Login_NewVersionIsAvailable));
                    dialog.setMessage(url.equals("") ? R.string.Login_LoginProtocolCausality_UnsupportedProtocolVersion : R.string.Login_NewVersionFile);
                    // Buttons by case: an empty URL with an optional update shows only Continue.
                    // Otherwise Download appears, plus Cancel when mandatory or Continue when
                    // optional; an empty URL with isMandatory true thus shows Download, which
                    // opens the store page, and a Cancel that does nothing.
                    if (url.equals("") && !isMandatory) {
                        dialog.setPositiveButton(R.string.Button_Continue);
                        dialog.onPositiveClick = new  View.OnClickListener() {
                            public void onClick(View v) {
                                ModeManager.getInstance().continueLoginAfterUpdate( true );
                                if (button != null)
                                    button.setLoadingState();
                            }
                        };
                    } else {
                        dialog.setPositiveButton(R.string.Button_Download);
                        dialog.onPositiveClick = new View.OnClickListener() {
                            public void onClick(View v) {
                                // Reports false to continueLoginAfterUpdate before opening the
                                // link; a failure to start the activity is ignored and the dialog
                                // is still dismissed.
                                ModeManager.getInstance().continueLoginAfterUpdate( false );
                                try {
                                    Intent intent = new Intent( android.content.Intent.ACTION_VIEW, url.equals("") ? ResourceUtils.getStoreUri(activity) : Uri.parse( url ) );
                                    activity.startActivity( intent );
                                } catch (Exception e) {}
                                dialog.dismiss();
                            }
                        };
                        if (isMandatory) {
                            dialog.setNegativeButton(R.string.Button_Cancel);
                            dialog.onNegativeClick = new View.OnClickListener() {
                                // Cancel button: nothing to do
                                @Override
                                public void onClick(View v) { }
                            };
                        } else {
                            dialog.setNegativeButton(R.string.Button_Continue);
                            dialog.onNegativeClick = new View.OnClickListener() {
                                public void onClick(View v) {
                                    ModeManager.getInstance().continueLoginAfterUpdate( true );
                                    dialog.dismiss();
                                    if (button != null)
                                        button.setLoadingState();
                                }
                            };
                        }
                    }
                    // Shown directly rather than through showDialog, so currentDialog does not
                    // track it.
                    dialog.show();
                }
            });
        } catch (Exception e) {}

    }

    /**
     * Both buttons dismiss the dialog themselves, and with stopApplication set either one then
     * kills the app's own process.
     */
    public static void showPermissionDialog(final int resourceId, final boolean stopApplication, final Context context) {
        final TextInputDialog dialog =  new TextInputDialog(context, 1);
        dialog.setTitle(R.string.Text_Permission);
        dialog.setMessage(resourceId);
        dialog.setPositiveButton(R.string.Button_OK);
        dialog.setNegativeButton(R.string.Button_Cancel);
        dialog.autoDismiss = false;
        dialog.onPositiveClick = new View.OnClickListener() {
            public void onClick(View v) {
                if (context != null) {
                    // NEW_TASK is needed to start an activity from a non-Activity context;
                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
                    // stack and the recents list.
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:com.Privivel"))
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // startActivity runs before killProcess, so the settings screen is launched
                    // before the process ends.
                    context.startActivity(i);
                }
                dialog.dismiss();
                if (stopApplication) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        };
        dialog.onNegativeClick = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (stopApplication) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        };
        UiHelper.showDialog(dialog);
    }


}

/*
 * Runs the main screen as a TabHost with Contacts, Messages and Recents tabs, each backed by a
 * fragment in its own frame, and keeps tab highlights, count badges and the new-message button in
 * step with app state. initViews builds the tabs and records each indicator's index, which
 * selectTab, updateTabView and the badge methods use to find the tab views. The current tag is
 * shared through AuthStateHolder.currentTab, so selectTab runs its tab-change steps once per
 * switch. Bus events registered in setActivityVisible reach onEvent, while onResume and
 * onNewIntent route notification taps unless the app is locked.
 */
package com.Privivel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Privivel.R;
import com.Privivel.models.dto.CallInviteResultDto;
import com.Privivel.models.dto.Contact;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import unnamed.AppContextHolder;
import unnamed.AppContext;
import unnamed.AuthStateHolder;
import unnamed.BaseCallActivity;
import unnamed.CallController;
import unnamed.ChangePasswordFragment;
import unnamed.ContactDetailFragment;
import unnamed.ContactsFragment;
import unnamed.ConversationClickHandler;
import unnamed.EventBus2;
import unnamed.MessageSyncManager;
import unnamed.MessagesFragment;
import unnamed.ModeManager;
import unnamed.MonogramHelper;
import unnamed.NotificationHelper;
import unnamed.Preferences;
import unnamed.RecentsFragment;
import unnamed.RecentsManager;
import unnamed.UiHelper;
import unnamed.WakelockManager;
import unnamed.CertificatePolicy;

public class MainActivity extends BaseCallActivity {

    /**
     * Indices of each tab's indicator view within the TabWidget. initViews sets each one to the
     * child count minus one right after its addTab, so with three tabs added in order they become
     * 0, 1 and 2.
     */
    public int contactsTabIndex = 0;
    public int messagesTabIndex = 0;
    public int recentsTabIndex = 0;

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is set moves the task to the back.
     */
    public boolean exitPending = false;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.main;
    }

    @Override
    public void initViews() {
        TabHost tabHost = (TabHost) findViewById(R.id.tab_host);
        // setup() is required before tabs can be added when the TabHost is found by id instead of
        // through a TabActivity.
        tabHost.setup();
        // An exception anywhere in this block is caught with no action, which skips the remaining
        // tab and fragment setup; the tab indices then keep whatever values they already had.
        try {
            tabHost.getTabWidget().setStripEnabled(false);
            tabHost.getTabWidget().setDividerDrawable(null);
            // Tab 1:
            TabHost.TabSpec spec1 = tabHost.newTabSpec("Contacts");
            setTabIndicator(spec1);
            spec1.setContent(R.id.contactlist_tab);
            tabHost.addTab(spec1);
            // childCount - 1 is the index of the indicator just added, here 0 because Contacts is
            // the first tab.
            contactsTabIndex = tabHost.getTabWidget().getChildCount() - 1;

            // Tab 2:
            TabHost.TabSpec spec2 = tabHost.newTabSpec("Messages");
            setTabIndicator(spec2);
            spec2.setContent(R.id.msg_tab);
            tabHost.addTab(spec2);
            messagesTabIndex = tabHost.getTabWidget().getChildCount() - 1;

            // Tab 3:
            TabHost.TabSpec spec3 = tabHost.newTabSpec("Recents");
            setTabIndicator(spec3);
            spec3.setContent(R.id.recents_tab);
            tabHost.addTab(spec3);
            recentsTabIndex = tabHost.getTabWidget().getChildCount() - 1;

            FragmentManager fm = getSupportFragmentManager();
            // On recreation the FragmentManager restores fragments into their frames, so a new
            // fragment is added only when the frame is empty and no second instance is created.
            if (fm.findFragmentById(R.id.frameContacts) == null) {
                addFragment(R.id.frameContacts, new ContactsFragment());
            }
            if (fm.findFragmentById(R.id.frameMessages) == null) {
                addFragment(R.id.frameMessages, new MessagesFragment());
            }
            if (fm.findFragmentById(R.id.frameRecents) == null) {
                addFragment(R.id.frameRecents, new RecentsFragment());
            }

            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String currentTab) {
                    // The TabHost has already switched tabs when this runs; selectTab then redraws
                    // the tabs and runs its change steps, because AuthStateHolder.currentTab still
                    // holds the old tag.
                    selectTab(currentTab);
                    MonogramHelper.hideKeyboard(MainActivity.this, tabHost);
                }
            });

            // Flushes any fragment transactions still queued; addFragment already commits with
            // commitNow, so this only affects others that are pending.
            fm.executePendingTransactions();
        } catch (Exception ignored) {
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.floatingNewMessageBtn);
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a ConversationClickHandler dialog under the tag "detail", the same tag
                    // that onResume uses for pending attachments.
                    ConversationClickHandler.newInstance(null).show(getSupportFragmentManager(), "detail");
                }
            });
        }

        // set default tab
        selectTab("Contacts");
    }

    @Override
    public void setActivityVisible(boolean add) {
        super.setActivityVisible(add);

        // Every id registered in this branch is unregistered in the else branch, so the two lists
        // must be edited together. The boolean passed to register is false for the first nine ids
        // and true for the last three.
        if (add) {
            EventBus2.getInstance().register(this, 209, false);
            EventBus2.getInstance().register(this, 210, false);
            EventBus2.getInstance().register(this, 550, false);
            EventBus2.getInstance().register(this, 551, false);
            EventBus2.getInstance().register(this, 552, false);
            EventBus2.getInstance().register(this, 504, false);
            EventBus2.getInstance().register(this, 555, false);
            EventBus2.getInstance().register(this, 111, false);
            EventBus2.getInstance().register(this, 162, false);

            EventBus2.getInstance().register(this, 610, true);
            EventBus2.getInstance().register(this, 407, true);
            EventBus2.getInstance().register(this, 911, true);
        } else {
            EventBus2.getInstance().unregister(this, 209);
            EventBus2.getInstance().unregister(this, 210);
            EventBus2.getInstance().unregister(this, 550);
            EventBus2.getInstance().unregister(this, 551);
            EventBus2.getInstance().unregister(this, 552);
            EventBus2.getInstance().unregister(this, 504);
            EventBus2.getInstance().unregister(this, 555);
            EventBus2.getInstance().unregister(this, 111);
            EventBus2.getInstance().unregister(this, 162);

            EventBus2.getInstance().unregister(this, 610);
            EventBus2.getInstance().unregister(this, 407);
            EventBus2.getInstance().unregister(this, 911);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A pending action of 1 carries a Contact under key "100019", and its detail dialog is
        // opened as soon as the activity is created.
        if (AuthStateHolder.getInstance().pendingAction == 1) {
            Contact contact = (Contact) AuthStateHolder.getInstance().pendingArguments.getParcelable("100019");
            if (contact != null) {
                ContactDetailFragment f = ContactDetailFragment.newInstance(null);

                // The contact is looked up in contactStore by pttAddress and sessionId so the
                // dialog shows the stored record; when the lookup finds nothing, the fragment is
                // shown without its contact field being set here.
                Contact contactObject = AppContext.getInstance().contactStore.findContact(contact.pttAddress, contact.sessionId);

                if (contactObject != null) {
                    f.contact = contactObject;
                }
                f.show(getSupportFragmentManager(), "detail");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() in onResume return this intent. Because
        // handleNotificationIntent removes its extra, the onResume call that follows finds no key
        // and returns early.
        setIntent(intent);

        if (!AuthStateHolder.getInstance().isLocked()) {
            handleNotificationIntent(intent);
        }
    }

    public final void handleNotificationIntent(final Intent intent) {
        // Returns early when there is no intent, no extras or no group key, so a second call for
        // the same intent has no effect.
        if (intent == null || !intent.hasExtra("notificationGroupeKey")) {
            return;
        }

        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        final String groupKey = extras.getString("notificationGroupeKey");
        // handled once: a later resume does not route the same tap again
        intent.removeExtra("notificationGroupeKey");
        if (groupKey == null) {
            return;
        }
        // pendingState is set to 5 for any non-null key, including keys that match none of the
        // branches below.
        AuthStateHolder.getInstance().pendingState = 5;

        // Keys are matched ignoring case; for example "GK_MESSAGES" also selects the Messages tab.
        if (groupKey.equalsIgnoreCase("gk_messages")) {
            selectTab("Messages");
        } else if (groupKey.equalsIgnoreCase("gk_recents")) {
            selectTab("Recents");
        } else if (groupKey.equalsIgnoreCase("gk_info_pass_expi")) {
            // 0 is the only value for which showPassExpiryDialog opens the change-password dialog.
            showPassExpiryDialog(0);
        }
    }

    public void refreshFragments() {
        FragmentManager fm = getSupportFragmentManager();

        // The casts below rely on each frame holding the fragment type that initViews put there.
        final Fragment contactsFragment = fm.findFragmentById(R.id.frameContacts);
        if (contactsFragment != null) {
            final ContactsFragment f = (ContactsFragment) contactsFragment;
            // Refresh and header are enabled only in view mode 0; for example viewMode 1 turns
            // both off.
            f.setRefreshEnabled(f.viewMode == 0);
            f.setHeaderVisible(f.viewMode == 0);
        }

        final Fragment messagesFragment = fm.findFragmentById(R.id.frameMessages);
        if (messagesFragment != null) {
            ((MessagesFragment) messagesFragment).refreshEmptyState();
        }

        final Fragment recentsFragment = fm.findFragmentById(R.id.frameRecents);
        if (recentsFragment != null) {
            ((RecentsFragment) recentsFragment).updateEmptyState();
        }
    }

    /**
     * Writes the unread-conversation count from MessageSyncManager into the badge of the Messages
     * tab, found at messagesTabIndex. For example 3 unread shows "3"; 0 hides the badge.
     */
    public final void updateContactsBadge() {
        TabHost tabHost = (TabHost) findViewById(R.id.tab_host);
        if (tabHost == null) {
            return;
        }

        TabWidget w = tabHost.getTabWidget();
        if (w == null) {
            return;
        }

        final int unread = MessageSyncManager.getInstance().countUnreadConversations();

        TextView countTV = (TextView) w.getChildAt(messagesTabIndex).findViewById(R.id.tabItemCountTV);
        if (countTV != null) {
            if (unread > 0) {
                countTV.setText(Integer.toString(unread));
                countTV.setVisibility(View.VISIBLE);
            } else {
                countTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same badge logic for the Recents tab, with the count read from the "new_recents_count"
     * preference; an unset preference gives 0, which hides the badge.
     */
    public final void updateRecentsBadge() {
        TabHost tabHost = (TabHost) findViewById(R.id.tab_host);
        if (tabHost == null) {
            return;
        }

        TabWidget w = tabHost.getTabWidget();
        if (w == null) {
            return;
        }

        final int unseen = Preferences.getInt(this, "new_recents_count", 0);

        TextView countTV = (TextView) w.getChildAt(recentsTabIndex).findViewById(R.id.tabItemCountTV);
        if (countTV != null) {
            if (unseen > 0) {
                countTV.setText(Integer.toString(unseen));
                countTV.setVisibility(View.VISIBLE);
            } else {
                countTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * replace removes any fragment already in the container, and commitNow commits synchronously
     * so a findFragmentById right after sees the new fragment. commitNow cannot be combined with
     * addToBackStack, so these fragments are not on the back stack.
     */
    public final void addFragment(int id, final Fragment f) {
        Objects.toString(f);
        "addFragment ".concat(Objects.toString(f));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(id, f);
        ft.commitNow();
    }

    public final void setTabIndicator(TabHost.TabSpec spec) {
        // Each indicator is a fresh inflation of the tabitem layout, which holds the text, icon
        // and count views that updateTabView and the badge methods look up by id.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            spec.setIndicator(inflater.inflate(R.layout.tabitem, null));
        }
    }

    /**
     * Manage tab selection.
     */
    public final void selectTab(String tabTag) {
        // Contacts tab
        int unselectedResId;
        int selectedResId;
        int stringResId;
        int badgeCount;
        boolean selected;

        // All three tabs are redrawn on every call: the one whose tag equals tabTag, compared
        // case-sensitively, gets its selected icon and highlighted text, and the others their
        // unselected look.
        selected = tabTag.equals("Contacts");
        unselectedResId = R.drawable.ic_tab_contacts_unselected;
        selectedResId = R.drawable.ic_tab_contacts_selected;
        stringResId = R.string.Tab_Contacts;

        View tabContacts = ((TabHost) findViewById(R.id.tab_host)).getTabWidget().getChildAt(contactsTabIndex);
        // The Contacts tab never shows a count; passing 0 hides its badge.
        updateTabView(tabContacts, selected ? selectedResId : unselectedResId, stringResId, selected, 0 /* no badge */);

        // Messages tab
        selected = tabTag.equals("Messages");
        unselectedResId = R.drawable.ic_tab_messages_unselected;
        selectedResId = R.drawable.ic_tab_messages_selected;
        stringResId = R.string.Tab_Messages;
        // Counts are read again here, so every tab selection also refreshes both badges.
        badgeCount = MessageSyncManager.getInstance().countUnreadConversations();

        View tabMessages = ((TabHost) findViewById(R.id.tab_host)).getTabWidget().getChildAt(messagesTabIndex);
        updateTabView(tabMessages, selected ? selectedResId : unselectedResId, stringResId, selected, badgeCount);

        // Recents tab
        selected = tabTag.equals("Recents");
        unselectedResId = R.drawable.ic_tab_recents_unselected;
        selectedResId = R.drawable.ic_tab_recents_selected;
        stringResId = R.string.Tab_Recents;
        badgeCount = Preferences.getInt(this, "new_recents_count", 0);

        View tabRecents = ((TabHost) findViewById(R.id.tab_host)).getTabWidget().getChildAt(recentsTabIndex);
        updateTabView(tabRecents, selected ? selectedResId : unselectedResId, stringResId, selected, badgeCount);

        boolean updateFloatingMessageBtn;
        // The steps below run only when the tab actually changes, and currentTab must be non-null.
        // Leaving Recents marks the recents seen; leaving Messages cancels the "tg_new_message"
        // notifications.
        if (!AuthStateHolder.getInstance().currentTab.equals(tabTag)) {
            if (AuthStateHolder.getInstance().currentTab.equals("Recents"))
                RecentsManager.getInstance().onRecentsShown();

            if (AuthStateHolder.getInstance().currentTab.equals("Messages"))
                NotificationHelper.getInstance().cancelNotificationGroup("tg_new_message");

            // The button is shown only on the Messages tab while messaging is permitted; for
            // example switching to Recents hides it.
            updateFloatingMessageBtn = tabTag.equals("Messages") && MessageSyncManager.getInstance().isMessagingPermitted();
            "showFloatingMessageButton: ".concat(Boolean.toString(updateFloatingMessageBtn));

            FloatingActionButton fab1 = (FloatingActionButton) findViewById(R.id.floatingNewMessageBtn);
            if (fab1 != null) {
                if (updateFloatingMessageBtn) {
                    if (MessageSyncManager.getInstance().isMessagingPermitted()) {
                        fab1.show();
                    }
                } else {
                    fab1.hide();
                }
            }
            ((TabHost) findViewById(R.id.tab_host)).setCurrentTabByTag(tabTag);
            // Storing the new tag makes a repeated call with the same tag skip this whole block.
            AuthStateHolder.getInstance().currentTab = tabTag;
        }
        // Runs on every call, even when the tab did not change, so the options menu is rebuilt
        // each time.
        invalidateOptionsMenu();
    }

    public final void updateTabView(View v, int imageResourceId, int stringResourceId,
                               boolean updateSelected, int counter) {
        if (v == null) {
            return;
        }
        String title = getString(stringResourceId);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        // The Contacts tab is recognised by its title text and is the only one given a left
        // margin, while every tab gets a right margin. LayoutParams margins are in pixels, so 4
        // means 4 px.
        if (title.equals(getString(R.string.Tab_Contacts))) {
            layoutParams.leftMargin = 4;
        }
        layoutParams.rightMargin = 4;

        TextView textView = (TextView) v.findViewById(R.id.tabItemText);
        // Selected tabs get red text and the others gray_mid; the title is set in both cases.
        if (updateSelected) {
            textView.setTextColor(getResources().getColor(R.color.red));
            textView.setText(title);
        } else {
            textView.setTextColor(getResources().getColor(R.color.gray_mid));
            textView.setText(title);
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.tabItemImage);
        imageView.setImageDrawable(getApplicationContext().getResources().getDrawable(imageResourceId, getTheme()));
        TextView countTV = (TextView) v.findViewById(R.id.tabItemCountTV);

        // A counter above 0 is shown as text, for example 5 shows "5"; 0 or less hides the badge.
        if (countTV != null) {
            if (counter > 0) {
                countTV.setText(Integer.toString(counter));
                countTV.setVisibility(View.VISIBLE);
            } else {
                countTV.setVisibility(View.GONE);
            }
        }
        textView.invalidate();
    }

    /**
     * Opens the change-password dialog only for 0, and only when no fragment is shown under the
     * class-name tag. onResume passes -1 when the preference is unset, which shows nothing.
     */
    public final void showPassExpiryDialog(int passwordExpiryDays) {
        if (passwordExpiryDays == 0) {
            String tag = ChangePasswordFragment.class.getSimpleName();
            // onResume calls this on every resume, so the tag lookup keeps a dialog that is
            // already shown from being stacked again.
            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
            if (f == null) {
                ChangePasswordFragment.newInstance(null, true).show(getSupportFragmentManager(), tag);
            }
        }
    }

    @Override
    public void onEvent(int eventMsg, Bundle eventArgs) {
        super.onEvent(eventMsg, eventArgs);

        // Runs after the base class has handled the event; ids not listed here get no further
        // handling.
        switch (eventMsg) {
            case 407:
                refreshFragments();
                break;

            case 550:
            case 551:
            case 552:
                updateContactsBadge();
                break;

            case 209:
                refreshFragments();
                break;

            case 504:
                if (eventArgs != null && eventArgs.containsKey("irdto")) {
                    CallInviteResultDto irdto = eventArgs.getParcelable("irdto");
                    Objects.toString(irdto);
                    // Only ordinal 2 of inviteCnfResults opens the invite-failure dialog; any
                    // other result leaves with no action.
                    if (irdto != null && irdto.inviteCnfResults.ordinal() == 2) {
                        UiHelper.showInviteFailureDialog(this, irdto);
                        return;
                    }
                }
                break;

            case 555:
                updateRecentsBadge();
                break;

            case 610:
                selectTab("Messages");
                break;

            case 162:
                // Bundle.getInt returns 0 for a missing key, so an event without "100021" opens
                // the change-password dialog.
                showPassExpiryDialog(eventArgs.getInt("100021"));
                break;

            case 911:
                WakelockManager.getInstance().update();
                break;

            case 210:
                final String action = eventArgs.getString("100016");
                final String permission = eventArgs.getString("100017");

                UiHelper.showButtonDialog(this, 1, action,
                        permission, R.string.Button_OK, null, 0, null);
                break;

            case 111:
                UiHelper.showUpdateDialog(this, ModeManager.getInstance().serverMessage, false, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            // moveTaskToBack(true) sends the whole task to the background without finishing the
            // activity.
            moveTaskToBack(true);
        } else {
            exitPending = true;
            CertificatePolicy.getInstance().showToast(getString(R.string.Message_ExitOnBackPressed), 0);
            // new Handler() binds to the calling thread's looper, here the main thread, so the
            // reset runs there after 2000 ms. For example, presses 1.5 s apart send the task back,
            // while presses 2.5 s apart only show the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While locked, the main layout is hidden, and none of the refresh, dialog or notification
        // steps run.
        if (AuthStateHolder.getInstance().isLocked()) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.mainLL);
            if (ll != null) {
                ll.setVisibility(View.GONE);
            }
        } else {
            refreshFragments();
            updateContactsBadge();
            updateRecentsBadge();

            if (ModeManager.getInstance().newVersionAvailable) {
                UiHelper.showUpdateDialog(this, ModeManager.getInstance().serverMessage, false, null);
            }

            // When files are pending and are to be sent as a document, the conversation dialog
            // opens and the Messages tab is selected.
            boolean forceShowAttachments = MessageSyncManager.getInstance().hasPendingFiles()
                    && MessageSyncManager.getInstance().sendAsDocument;

            if (forceShowAttachments) {
                ConversationClickHandler.newInstance(null).show(getSupportFragmentManager(), "detail");
                selectTab("Messages");
            }

            // Special status info dialogs
            showPassExpiryDialog(Preferences.getInt(AppContextHolder.getInstance().context, "baCCrez1qpd7", -1));
        }

        if (!AuthStateHolder.getInstance().isLocked()) {
            handleNotificationIntent(getIntent());
        }
        // Runs on every resume, whether locked or not.
        WakelockManager.getInstance().update();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 4 resumes the call queued before the permission prompt, once it is granted.
        // A group call with invitees takes precedence over a single number.
        if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CallController cc = CallController.getInstance();
            // Only the first grant result is checked before the queued call is started.
            final String[] invitees = cc._pendingInvitees;
            if (invitees != null) {
                cc.startCallWithInvitees(this, cc._pendingCallerName, invitees);
            } else {
                final String number = cc._pendingNumber;
                if (number != null) {
                    cc.startCall(this, cc._pendingCallerName, number);
                }
            }
        }
    }
}

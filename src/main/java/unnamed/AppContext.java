package unnamed;

import android.content.Context;

import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.enums.conference.SessionRole;
import com.brisarex.tt.TeamTalkManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The signed-in account as the core reported it: its address and session, its contact list and
 * favourites, and the flags that go with them.
 */
public class AppContext {

    /**
     * Volatile so the double-checked creation in getInstance never hands out a partly built
     * instance.
     */
    public static volatile AppContext instance;

    /**
     * The own address from the last successful login or reconnect.
     */
    public String loginId;
    /**
     * "user@server" as entered on the login screen.
     */
    public String loginAddress;
    public String sessionToken;
    public Object loginData;
    public String storedValue;
    public String firstStoredValue;
    public String secondStoredValue;

    /**
     * Replaced by pendingContacts once a list load completes.
     */
    public ContactStore contactStore = new ContactStore();
    /**
     * Collects a contact list while the core sends it; null outside a list load.
     */
    public ContactStore pendingContacts;

    public final HashSet<String> favoriteUsers = new HashSet<>();
    public final HashSet<String> favoriteGroups = new HashSet<>();

    /**
     * The call name typed while adding participants to a call.
     */
    public String invitationName = "";
    /** The own display name the server reports; null until known (the account name stands in). */
    public String displayName;
    public boolean contactsSubscribed;
    public boolean pinLockDismissed;

    public AppConfig config = new AppConfig();
    public Object current;
    public List<Object> items = new ArrayList<>();
    public List<Object> pendingItems = new ArrayList<>();

    public AppContext() {
        // Null when this is created before the Application set the context. The favourites then
        // start empty and aren't reloaded here.
        Context context = AppContextHolder.getInstance().context;
        if (context != null) {
            // Sets from getStringSet must not be modified, so they are copied into the own sets.
            favoriteUsers.addAll(Preferences.get(context).getStringSet("favorite_users", new HashSet<String>()));
            favoriteGroups.addAll(Preferences.get(context).getStringSet("favorite_groups", new HashSet<String>()));
        }
    }

    public static AppContext getInstance() {
        // Double-checked: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public String getOwnAddress() {
        return loginId;
    }

    /**
     * A secured value kept in PreferenceStore, as text; empty when none is stored.
     */
    public String readStoredValue(String key) {
        return HashUtils.bytesToString(PreferenceStore.getInstance().read(key));
    }

    /**
     * The user part of the own address.
     */
    public String getAccountName() {
        String address = getOwnAddress();
        if (address == null) {
            return "";
        }
        int at = address.indexOf('@');
        return at >= 0 ? address.substring(0, at) : address;
    }

    public void saveFavoriteUsers() {
        // A copy is stored, not the live set. apply() writes asynchronously, and the context must
        // already be set.
        Preferences.get(AppContextHolder.getInstance().context).edit()
                .putStringSet("favorite_users", new HashSet<>(favoriteUsers)).apply();
    }

    public void saveFavoriteGroups() {
        Preferences.get(AppContextHolder.getInstance().context).edit()
                .putStringSet("favorite_groups", new HashSet<>(favoriteGroups)).apply();
    }

    /**
     * Asks the server for a group's talk mode; Unknown asks for the current one.
     */
    public void requestTalkMode(String sessionId, TalkMode mode) {
        TeamTalkManager.getInstance().core.changeTalkMode(sessionId, mode.code);
    }

    /**
     * Asks the server to change a member's role in a group, or the group's privileges.
     */
    public void changeParticipantRole(String sessionId, SessionRole role, String address, PresencePrivilege privilege) {
        TeamTalkManager.getInstance().core.changeSessionAdmin(sessionId, role.code, address, privilege.code);
    }
}

/*
 * Reacts to session and app events by subscribing or unsubscribing chat contacts, keeping the
 * recents-removal service running, scheduling a delayed lock job and refreshing the unread badge.
 * start either runs initializeCore or posts event 1. initializeCore marks the auth state
 * Initializing, loads stored settings and contacts, registers CertificatePolicy on the event bus
 * and holds a Wi-Fi lock; it then watches and enqueues a two-request WorkManager chain. Most state
 * lives in other singletons such as AuthStateHolder, AppContext and Preferences; apart from its
 * own instance, the store keeps only the work LiveData, its observer and the Wi-Fi lock.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.Privivel.services.jobservices.LockScreenJobService;
import com.Privivel.services.jobservices.RemovedAppFromRecentService;
import com.Privivel.services.jobservices.RemovedAppFromRecentServiceApi25AndLess;
import com.Privivel.services.worker.InitializeCoreWorker;
import com.Privivel.services.worker.InitializeStorageWorker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class PinAttemptStore implements CallEventListener {

    /**
     * Written only inside the synchronized block; volatile ensures that a thread seeing a non-null
     * value outside the lock also sees a fully built object.
     */
    public static volatile PinAttemptStore instance;

    public LiveData<androidx.work.WorkInfo> workInfoLiveData;

    /**
     * Created once per store and attached with observeForever in initializeCore, so it stays
     * registered until it is removed.
     */
    public final Observer<androidx.work.WorkInfo> workInfoObserver = new WorkInfoUpdateHandler(this);

    /**
     * Created on the first initializeCore call that finds a WifiManager, then reused; it is not
     * reference counted, so one release frees it however often it was acquired.
     */
    private WifiManager.WifiLock wifiLock;

    /**
     * Throws once a store exists, so any construction after getInstance has run fails, reflection
     * included.
     */
    public PinAttemptStore() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static PinAttemptStore getInstance() {
        // Double check locking pattern
        if (instance == null) { //if there is no instance available... create new one

            synchronized (PinAttemptStore.class) {

                // The second check under the class lock stops two threads that both saw null from
                // each creating a store.
                if (instance == null) {
                    instance = new PinAttemptStore();
                }
            }
        }
        return instance;
    }

    /**
     * Handles each of the two fingerprint preferences the same way: the setting is turned off only
     * when it is on and BiometricUtils, called with argument 15, reports no availability. For
     * login this also clears the PIN variant and the stored credentials through
     * disableFingerprintLogin; for unlock only its own flag is cleared.
     */
    public void disableUnavailableFingerprint() {

        Context context = AppContextHolder.getInstance().context;

        boolean fingerprintAvailable = BiometricUtils.canAuthenticate(context, 15);
        boolean isFingerprintEnabled = Preferences.getBoolean(context, "preference_allow_login_by_fingerprint", false);
        if (isFingerprintEnabled && !fingerprintAvailable) disableFingerprintLogin();

        fingerprintAvailable = BiometricUtils.canAuthenticate(context, 15);
        isFingerprintEnabled = Preferences.getBoolean(context, "preference_allow_unlock_by_fingerprint", false);
        if (isFingerprintEnabled && !fingerprintAvailable) {
            Preferences.putBoolean(AppContextHolder.getInstance().context, "preference_allow_unlock_by_fingerprint", false);
        }
    }

    public final void startRecentsService() {

        // A locked session leaves everything untouched: nothing is subscribed and no service is
        // started.
        boolean shouldRestart = AuthStateHolder.getInstance().locked;

        if (!shouldRestart) {

            boolean isLogin = AuthStateHolder.getInstance().isLoggedIn();
            boolean hasActiveCall = CallController.getInstance().hasActiveCalls();
            boolean isComplete =  AuthStateHolder.getInstance().isComplete();
            // Contacts are subscribed only while logged in, with no active call and the auth state
            // not complete.
            if (isLogin && !hasActiveCall && !isComplete) {
                setContactsSubscribed(true);
            }
            Context context = AppContextHolder.getInstance().context;
            Intent serviceToStart = null;

            // API 25 and below use the older service class; either class is started only when
            // ServiceUtils reports it is not already running.
            if (Build.VERSION.SDK_INT <= 25) {
                if (!ServiceUtils.isServiceRunning(context, RemovedAppFromRecentServiceApi25AndLess.class)) {
                    serviceToStart = new Intent(context, RemovedAppFromRecentServiceApi25AndLess.class);
                }

            } else {
                if (!ServiceUtils.isServiceRunning(context, RemovedAppFromRecentService.class)) {
                    serviceToStart = new Intent(context, RemovedAppFromRecentService.class);
                }
            }

            // Start RemovedAppFromRecentService.
            if (serviceToStart != null) {
                // startService can throw IllegalStateException when the app may not start a
                // background service, and SecurityException when the start is not permitted;
                // either is dropped and no retry follows.
                try {
                    context.startService(serviceToStart);
                } catch (IllegalStateException | SecurityException e) {
                    e.toString();
                }
            }
        }
    }

    public void clearCachedImages()
    {
        // Any exception ends the clean-up silently, leaving in place the files not yet reached.
        try {
            File[] attachments = FileUtils.getAttachmentsDir(AppContextHolder.getInstance().context).listFiles();
            if (attachments != null) {
                for (File file : attachments) {
                    FileUtils.deleteFile(file.getPath());
                }
            }

            Context context = AppContextHolder.getInstance().context;
            File destination = new File(context.getFilesDir(), "PrivivelFilesOrigImages");
            // The original-images folder is created when missing; if creation or listing fails,
            // listFiles returns null and the loop is skipped.
            if (!destination.exists()) destination.mkdir();

            File[] origImages = destination.listFiles();
            if (origImages != null) {
                for (File origImage : origImages) {
                    FileUtils.deleteFile(origImage.getPath());
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    // Turns off fingerprint login and removes the stored credentials.
    public void disableFingerprintLogin() {
        Preferences.putBoolean(AppContextHolder.getInstance().context, "preference_allow_login_by_fingerprint", false);
        Preferences.putBoolean(AppContextHolder.getInstance().context, "preference_allow_login_by_fingerprint_with_pin", false);

        removeStoredCredentials();
    }

    public void removeStoredCredentials() {
        // Deletes the two PreferenceStore entries whose keys Preferences.getKey derives from these
        // literals.
        PreferenceStore.getInstance().remove(Preferences.getKey("eKc9H9GS3k"));
        PreferenceStore.getInstance().remove(Preferences.getKey("5fC2HsswM8"));
    }

    public final void resetLockFlag() {
        // Writes 0 under key "200000", the same default that getLockFlag falls back to, so after a
        // reset a stored flag and a missing flag read the same.
        Preferences.putInt(AppContextHolder.getInstance().context, "200000", 0);
    }

    public int getLockFlag() {
        return Preferences.getInt(AppContextHolder.getInstance().context, "200000", 0);
    }

    @Override
    public void onEvent(int event, Bundle params) {
        // Events with other codes are ignored. 108 first cancels the "tg_deregister_info"
        // notification group and then runs the 104 steps. 206 and 207 subscribe contacts if the
        // session is unlocked and not yet subscribed. 401 keeps the recents service running and
        // cancels any pending lock job. 402 may unsubscribe contacts and schedule the lock job.
        switch (event) {
            case 108:
                NotificationHelper.getInstance().cancelNotificationGroup("tg_deregister_info");
                // falls through
            case 104:
                boolean isLogin1 = AuthStateHolder.getInstance().isLoggedIn();
                boolean hasActiveCall1 = CallController.getInstance().hasActiveCalls();
                // Unlike startRecentsService, the lock state is one of the four conditions here,
                // so a locked session is not subscribed, but the badge below is still refreshed.
                boolean shoulbRestart1 = !AuthStateHolder.getInstance().locked;
                boolean isComplete1 =  AuthStateHolder.getInstance().isComplete();
                if (isLogin1 && !hasActiveCall1 && shoulbRestart1  && !isComplete1 ) {
                    setContactsSubscribed(true);
                }
                updateRecentsCount();
                break;
            case 206:
            case 207:
                if (!AuthStateHolder.getInstance().locked && !AppContext.getInstance().contactsSubscribed) {
                    setContactsSubscribed(true);
                }
                updateRecentsCount();
                break;
            case 401:

                startRecentsService();
                LockScreenJobService.cancelJob(AppContextHolder.getInstance().context);
                return;

            case 402:

                boolean isLogin = AuthStateHolder.getInstance().isLoggedIn();
                // Nothing happens unless the user is logged in; the login state is read again
                // after unsubscribing, before deciding on the lock job.
                if (isLogin) {
                    boolean hasActiveCall = CallController.getInstance().hasActiveCalls();

                    // Unsubscribes only when no call is active and contacts are currently
                    // subscribed, so an ongoing call keeps its contact subscription.
                    if (!hasActiveCall && AppContext.getInstance().contactsSubscribed) {
                        setContactsSubscribed(false);
                    }
                    Context context = AppContextHolder.getInstance().context;
                    isLogin = AuthStateHolder.getInstance().isLoggedIn();
                    boolean lock_with_pin = Preferences.getBoolean(context, "preference_allow_lock_with_pin", false);
                    boolean isComplete = AuthStateHolder.getInstance().isComplete();
                    boolean needForceLock = AuthStateHolder.getInstance().needForceLock;

                    if (isLogin && lock_with_pin && !isComplete) {
                        int timeToLock;
                        // The delay is stored as a string of minutes with default "5"; a value
                        // that does not parse becomes 0.
                        String timeToLockValue = Preferences.getString(context, "preference_timeToLock", "5");
                        try {
                            timeToLock = Integer.parseInt(timeToLockValue);
                        } catch (NumberFormatException nfe) {
                            timeToLock = 0;
                        }

                        // Minutes to seconds; a forced lock waits at least five minutes.
                        timeToLock = (needForceLock && timeToLock < 5 ? 5 : timeToLock) * 60;

                        // Worked cases: "10" gives 600 seconds; "2" gives 120, or 300 with
                        // needForceLock; "0" or an unparsable value gives 0, raised here to 1
                        // second, or 300 with needForceLock.
                        timeToLock = timeToLock == 0 ? 1 : timeToLock;

                        String lockKey = AppContext.getInstance().getOwnAddress();
                        int jobId = LockScreenJobService.JOB_ID;
                        if (context != null) {
                            long secondsAsMillis = timeToLock * 1000;

                            ComponentName jobServiceIdntifier = new ComponentName(context,
                                    LockScreenJobService.class);

                            PersistableBundle bundle = new PersistableBundle();
                            // The own address reaches the job through its extras under key "001".
                            bundle.putString("001", lockKey);

                            // Minimum latency and override deadline are equal, so the job becomes
                            // due once the delay has passed. JobScheduler replaces any pending job
                            // with the same id 1, so each new schedule restarts the countdown.
                            JobInfo.Builder builder = new JobInfo.Builder(1,
                                    jobServiceIdntifier).setExtras(bundle)
                                    .setMinimumLatency(secondsAsMillis)
                                    .setOverrideDeadline(secondsAsMillis);
                            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                            if (scheduler != null) {
                                scheduler.schedule(builder.build());
                            }
                        }
                    }
                }
                break;
        }
    }

    public final void initializeCore() {
        Context context = AppContextHolder.getInstance().context;
        AuthStateHolder authState = AuthStateHolder.getInstance();
        AuthStateHolder.AuthState initializing = AuthStateHolder.AuthState.Initializing;
        Objects.toString(authState.state);
        Objects.toString(initializing);
        authState.state = initializing;

        // A pending lock job is cancelled only when the session is unlocked; a locked session
        // keeps it.
        if (!AuthStateHolder.getInstance().locked) {
            LockScreenJobService.cancelJob(context);
        }

        // Each requireNonNull wraps a getInstance call, so these singletons are created here in
        // this order even though most values are not kept.
        Objects.requireNonNull(FeatureManager.getInstance());
        AppContext appContext = AppContext.getInstance();
        Objects.requireNonNull(appContext);
        // Reads the raw bytes stored under "L001" and keeps them on AppContext as a string through
        // HashUtils.bytesToString.
        appContext.storedValue = HashUtils.bytesToString(PreferenceStore.getInstance().read("L001"));
        Objects.requireNonNull(AudioSettings.getInstance());
        Objects.requireNonNull(MessageSyncManager.getInstance());
        ExpirationOptions expirationOptions = ExpirationOptions.getInstance();
        Objects.requireNonNull(expirationOptions);
        EventBus2.getInstance().register(expirationOptions, 410, true);
        expirationOptions.load();
        Objects.requireNonNull(RecentsManager.getInstance());

        CertificatePolicy policy = CertificatePolicy.getInstance();
        Objects.requireNonNull(policy);
        // register returns the bus, which lets two registrations share a line; CertificatePolicy
        // is registered for every code listed, each with its own boolean flag.
        EventBus2.getInstance().register(policy, 105, false).register(policy, 103, false);
        EventBus2.getInstance().register(policy, 304, true).register(policy, 306, true);
        EventBus2.getInstance().register(policy, 308, true).register(policy, 406, true);
        EventBus2.getInstance().register(policy, 107, false).register(policy, 110, false);
        EventBus2.getInstance().register(policy, 108, false).register(policy, 206, false);
        EventBus2.getInstance().register(policy, 207, false).register(policy, 109, false);
        EventBus2.getInstance().register(policy, 501, false).register(policy, 502, false);
        EventBus2.getInstance().register(policy, 503, false).register(policy, 408, true);
        EventBus2.getInstance().register(policy, 409, true).register(policy, 405, true);
        EventBus2.getInstance().register(policy, 201, false).register(policy, 401, true);
        EventBus2.getInstance().register(policy, 601, true).register(policy, 1002, true);
        EventBus2.getInstance().register(policy, 1001, true).register(policy, 1003, true);
        EventBus2.getInstance().register(policy, 2001, true);

        NotificationHelper notificationHelper = NotificationHelper.getInstance();
        if (notificationHelper.notificationManager == null) {
            notificationHelper.notificationManager = (NotificationManager) AppContextHolder.getInstance().context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Restore the cached contacts from their stored JSON list.
        ContactsCache contactsCache = ContactsCache.getInstance();
        Objects.requireNonNull(contactsCache);
        ArrayList<ContactEntry> contacts = new ArrayList<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().context);
        // With no stored value, getString returns null, Gson turns that into null and the list
        // becomes empty. Each stored string is parsed into a StoredContact, whose key and value
        // form a ContactEntry; the result replaces the cache's list as a whole.
        ArrayList storedList = (ArrayList) new Gson().fromJson(preferences.getString("aaT224zQ5pNe", null), new TypeToken<ArrayList<String>>() {}.getType());
        ArrayList values = storedList == null ? new ArrayList<>() : storedList;
        ArrayList storedContacts = new ArrayList<>();
        for (String value : (ArrayList<String>) values) {
            storedContacts.add(new StoredContact(value));
        }
        for (StoredContact stored : (ArrayList<StoredContact>) storedContacts) {
            contacts.add(new ContactEntry(stored.key, stored.value));
        }
        contactsCache.contacts = contacts;

        Objects.requireNonNull(WakelockManager.getInstance());
        // Each flag reads its stored value with the current value as default, so a missing key
        // leaves the flag unchanged.
        GlobalFlags.flag200002 = Preferences.getBoolean(AppContextHolder.getInstance().context, "200002", GlobalFlags.flag200002);
        GlobalFlags.flag200003 = Preferences.getBoolean(AppContextHolder.getInstance().context, "200003", GlobalFlags.flag200003);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (wifiLock == null) {
                // Created without reference counting and acquired only when not held, so repeated
                // initializeCore calls keep a single hold.
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WifiLockTag");
                wifiLock.setReferenceCounted(false);
            }
            if (!wifiLock.isHeld()) wifiLock.acquire();
        }

// Background.
        OneTimeWorkRequest compressionWork =
                new OneTimeWorkRequest.Builder(InitializeStorageWorker.class).build();
        // Both requests are enqueued together below under the unique name CoreInit; only the ID of
        // initCoreWork is watched.
        OneTimeWorkRequest initCoreWork =
                new OneTimeWorkRequest.Builder(InitializeCoreWorker.class).build();
        // Get a reference to the WorkManager
        WorkManagerImpl workManager = WorkManagerImpl.getInstance();
        // getInstance is null when WorkManager was never initialized; the method then throws
        // before anything is queued.
        if (workManager == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        }
        {
            UUID id = initCoreWork.getId();
            WorkSpecDao workSpecStore = workManager.getWorkDatabase().workSpecDao();
            List ids = Collections.singletonList(id.toString());
            WorkSpecDao_Impl workSpecStoreImpl = (WorkSpecDao_Impl) workSpecStore;
            Objects.requireNonNull(workSpecStoreImpl);
            StringBuilder query = new StringBuilder();
            // Builds SELECT ... WHERE id IN (?) with one placeholder per ID; with the single ID
            // here that is one placeholder, and the statement is acquired with that argument
            // count.
            query.append("SELECT id, state, output FROM workspec WHERE id IN (");
            int size = ids.size();
            StringUtil.appendPlaceholders(query, size);
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query.append(")").toString(), size + 0);
            int index = 1;
            for (String workId : (List<String>) ids) {
                if (workId == null) {
                    statement.bindNull(index);
                } else {
                    statement.bindString(index, workId);
                }
                index++;
            }
            // The LiveData reruns the query whenever the invalidation tracker reports a change to
            // the workspec table.
            LiveData work = new WorkStatusLiveDataSource(workManager.getWorkDatabase(),
                    workManager.getWorkDatabase().getInvalidationTracker(), statement).liveData;
            WorkInfoMapper mapper = new WorkInfoMapper(workManager);
            TaskExecutor executor = workManager.getWorkTaskExecutor();
            Object lock = new Object();
            MediatorLiveData mediator = new MediatorLiveData<>();
            // Rows reach the mediator through a MappingObserver given the work executor, a fresh
            // lock object and the WorkInfoMapper.
            mediator.addSource(work, new MappingObserver(executor, lock, mapper, mediator));

            (workInfoLiveData = mediator).observeForever(this.workInfoObserver);
        }


        // Initialize core in background.
        ExistingWorkPolicy workPolicy = ExistingWorkPolicy.REPLACE;
        // REPLACE cancels and removes any unfinished work already under CoreInit before this pair
        // is queued.
        List workRequests = Arrays.asList(new OneTimeWorkRequest[]{compressionWork, initCoreWork});
        if (workRequests.isEmpty()) {
            throw new IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.");
        }

// Start the background work.
        workManager.beginUniqueWork("CoreInit", workPolicy, workRequests).enqueue();

    }

    /**
     * True for a file that is an image, a video, audio or a PDF document.
     */
    public boolean isRestrictedApp(String pkg) {

        // pkg goes through the four MimeTypes checks in turn; the result is false only when all
        // four reject it.
        if (!MimeTypes.isImage(pkg)
                && !MimeTypes.isVideo(pkg)
                && !MimeTypes.isAudio(pkg)
                && !MimeTypes.isPdf(pkg)) {
            return false;
        }
        return true;
    }

    public void updateRecentsCount() {
        // The badge is set here only below API 26; newer devices skip the method entirely.
        if (Build.VERSION.SDK_INT < 26) {
            MessageSyncManager instance = MessageSyncManager.getInstance();
            int i = 0;
            // Counting holds the conversations map's monitor, so code that also synchronizes on it
            // cannot change the map during the sum.
            synchronized (instance.conversations) {
                for (Conversation messageService : instance.conversations.values()) {
                    i += messageService.countUnread();
                }
            }
            Context context = AppContextHolder.getInstance().context;
            // The badge is the stored "new_recents_count" (default 0) plus the unread total; e.g.
            // 3 stored, plus conversations with 2 and 4 unread, gives 9.
            UiHelper.updateAppBadge(AppContextHolder.getInstance().context, Preferences.getInt(context, "new_recents_count", 0) + i);
        }
    }

    public void setContactsSubscribed(boolean z) {
        com.brisarex.tt.ChatClient chatClient = com.brisarex.tt.TeamTalkManager.getInstance().core;
        // Without a chat client nothing is sent and contactsSubscribed keeps its old value, so the
        // flag follows only requests that reached the client.
        if (chatClient != null) {
            chatClient.subscribeContacts(z);

            AppContext appContext = AppContext.getInstance();
            appContext.contactsSubscribed = z;
        }
    }

    // Resolve what auth should be launched.
    public void start() {
        // Once the stored login has been restored in this process, event 1 is posted with null
        // params instead of initializing the core again.
        boolean loggedIn = AuthStateHolder.getInstance().hasStoredLogin();
        if (loggedIn) {
            initializeCore();
        } else {
            EventBus2.getInstance().post(1, null);
        }
    }

}

/*
 * Login screen that turns the user and server fields into a user@server:port address, asks
 * Firebase Messaging for a push token and leaves the login itself to listeners bound to
 * ModeManager. Results come back in two ways. Intent extras are read by showLoginResultErrors from
 * initViews and onNewIntent. EventBus2 event codes are subscribed only between onResume and
 * onPause and are handled in onEvent. Errors land on the user or server field through
 * setFieldErrors, which also brings connectButton out of its loading state, and the field values
 * are kept in this activity's private preferences unless a logout is in progress.
 */
package com.Privivel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.Privivel.R;
import com.Privivel.ui.components.GeneralButton;
import com.Privivel.ui.components.InputTextView;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Objects;

import unnamed.AppContext;
import unnamed.AppContextHolder;
import unnamed.EventBus2;
import unnamed.AuthStateHolder;
import unnamed.BaseCallActivity;
import unnamed.CopyrightTouchListener;
import unnamed.DeregisterReason;
import unnamed.ErrorForwarder;
import unnamed.HashUtils;
import unnamed.LogFormatter;
import unnamed.LoginErrorCode;
import unnamed.MessageKeys;
import unnamed.ModeManager;
import unnamed.PinStringUtil;
import unnamed.Preferences;
import unnamed.PreferenceStore;
import unnamed.StringBuilderFactory;
import unnamed.TextInputDialog;
import unnamed.TokenCallback;
import unnamed.TokenResultListener;
import unnamed.TokenTaskListener;
import unnamed.UiHelper;

public class LoginActivity extends BaseCallActivity {

    public static final int NONE;

    // Settings keys
    private static final String setPrefUserName = "Login_UserName";
    private static final String setPrefServerName = "Login_ServerName";

    /**
     * Set to null once dismissDialog closes it; event 303 only retitles it while it is non-null.
     */
    public TextInputDialog verificationDialog = null;

    /**
     * The full address with port from the last startLogin, reused when a warning dialog lets the
     * user continue the login.
     */
    public String userAtServer = "";

    /**
     * Every use checks for null, since findViewById returns null when the layout has no connectBtn
     * view.
     */
    public GeneralButton connectButton = null;

    static {
        NONE = 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    /**
     * Validates the fields and starts a login. For example, user " user1 " and server "host" give
     * userAtServer "user1@host:5063" and login address "user1@host". The method is static and
     * takes the activity, so the click lambda passes LoginActivity.this.
     */
    public static void startLogin(LoginActivity activity) {
        // Reset first so that a failed validation leaves no address from an earlier attempt.
        activity.userAtServer = "";
        InputTextView userView12 = (InputTextView) activity.findViewById(R.id.user);
        InputTextView serverView12 = (InputTextView) activity.findViewById(R.id.server);
        String userName = userView12.getTrimText();
        // An empty or blank user name is reported before the server is checked, so only one field
        // gets an error per attempt.
        if (!userName.equalsIgnoreCase("") && !userName.trim().equalsIgnoreCase("")) {
            activity.userAtServer = userName.trim() + "@";
            String serverAddress = serverView12.getTrimText();
            if (!serverAddress.equalsIgnoreCase("") && !serverAddress.trim().equalsIgnoreCase("")) {
                serverAddress = serverAddress.trim();
                // A server entry that already has a colon keeps its own port; otherwise 5063 is
                // appended.
                if (!serverAddress.contains(":")) {
                    serverAddress = PinStringUtil.concat(serverAddress, ":5063");
                }
                activity.userAtServer += serverAddress;
                // The button shows loading only after both fields pass, and stays that way until
                // setFieldErrors, a setNormalState call or onStart resets it.
                if (activity.connectButton != null)
                    activity.connectButton.setLoadingState();
                // Holds everything before the first colon, that is user@host without the port;
                // despite the variable name, it is not lowercased.
                String serverAddressLowCase = activity.userAtServer.substring(0, activity.userAtServer.indexOf(":"));
                AppContext.getInstance().loginAddress = serverAddressLowCase;
                ModeManager modeManager = ModeManager.getInstance();
                String loginAddress = activity.userAtServer;
                Objects.requireNonNull(modeManager);
                // Obtain the push token before logging in
                Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
                tokenTask.addOnFailureListener(new ErrorForwarder(modeManager));
                tokenTask.addOnCanceledListener(new TokenTaskListener(modeManager, tokenTask));
                tokenTask.addOnSuccessListener(new TokenResultListener(modeManager, tokenTask));
                tokenTask.addOnCompleteListener(new TokenCallback(modeManager, loginAddress, false));
                //Save hash of last user@server
                PreferenceStore.getInstance().write("L001", HashUtils.stringToBytes(HashUtils.sha256Base64(serverAddressLowCase)));
                // Sets this integer preference to -1 on every login attempt that passes
                // validation.
                Preferences.putInt(AppContextHolder.getInstance().context, "baCCrez1qpd7", -1);
            } else {
                serverView12.setError(R.string.Login_ServerAddressIsEmpty);
                // Passing 0 for the user id leaves that field alone, and the call also returns the
                // button to its normal state.
                activity.setFieldErrors(0, R.string.Login_ServerAddressIsEmpty);
            }
        } else {
            activity.setFieldErrors(R.string.Login_UserNameIsEmpty, 0);
        }
    }

    @Override
    public void initViews() {

        // Stays empty and is passed to LogFormatter.concat together with the version name.
        StringBuilder appCompileDate = new StringBuilder();

        String appVersion = "";
        // Both package lookups fail quietly: versionName stays "" and versionCode stays 0 if the
        // package info cannot be found.
        try {
            appVersion =
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        String versionLabel = LogFormatter.concat(appCompileDate, appVersion, "");

        int appVersionCode = 0;
        try {
            appVersionCode =
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        // Set version number
        String vers = Integer.toString(appVersionCode);

        TextView txt = (TextView) findViewById(R.id.copyright);
        txt.setText(getResources().getString(R.string.General_AppName, PinStringUtil.concat(versionLabel, "")) + "\n" + getResources().getString(R.string.General_Copyright));

        InputTextView userView = (InputTextView) findViewById(R.id.user);
        InputTextView serverView = (InputTextView) findViewById(R.id.server);;

        userView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        serverView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The server field defaults to "server.example" when nothing was saved; any exception here
        // leaves both fields as the layout inflated them.
        try {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            userView.setText(prefs.getString(setPrefUserName, null));
            serverView.setText(prefs.getString(setPrefServerName, "server.example"));
        } catch (Exception ignored) {
        }

        // The touch handler receives the version name label and the numeric version code as text.
        txt.setOnTouchListener(new CopyrightTouchListener(LoginActivity.this, versionLabel, vers));

        connectButton = (GeneralButton) findViewById(R.id.connectBtn);
        if (connectButton != null) {
            // A normal click validates and starts the login; the cancel listener asks ModeManager
            // to abort it.
            connectButton.setOnClickListenerNormal((View.OnClickListener) (v -> startLogin(LoginActivity.this)));
            connectButton.setOnClickListenerCancel((View.OnClickListener) (v -> {
                ModeManager.getInstance().cancelLogin();
            }));
        }

        // Shows any error extras carried by the launching intent; onNewIntent does the same for
        // intents delivered to an existing instance.
        showLoginResultErrors(getIntent().getExtras());
    }

    @Override
    public void startService() {
        super.startService();

        // A dialog left pending in UiHelper.currentDialog is shown now. It is cleared only if
        // show() did not throw, so a failed attempt is retried on the next call.
        if (UiHelper.currentDialog != null) {
            boolean isLoadingDialogShowing = false;
            try {
                UiHelper.currentDialog.show();
                isLoadingDialogShowing = true;
            } catch (Exception ignored) {
            }
            if (isLoadingDialogShowing) {
                UiHelper.currentDialog = null;
            }
        }
    }

    /**
     * Subscribes the nine event codes that onEvent handles while visible and unsubscribes them
     * otherwise. Both lists must stay in step, or a code keeps reaching a paused activity.
     */
    public final void setActivityVisible(boolean reg) {

        if (reg) {
            EventBus2.getInstance().register(this, 303, true);
            EventBus2.getInstance().register(this, 103, false);
            EventBus2.getInstance().register(this, 304, true);
            EventBus2.getInstance().register(this, 305, true);
            EventBus2.getInstance().register(this, 308, true);
            EventBus2.getInstance().register(this, 302, true);
            EventBus2.getInstance().register(this, 307, true);
            EventBus2.getInstance().register(this, 111, false);
            EventBus2.getInstance().register(this, 150, false);
        } else {
            EventBus2.getInstance().unregister(this, 303);
            EventBus2.getInstance().unregister(this, 103);
            EventBus2.getInstance().unregister(this, 304);
            EventBus2.getInstance().unregister(this, 305);
            EventBus2.getInstance().unregister(this, 308);
            EventBus2.getInstance().unregister(this, 302);
            EventBus2.getInstance().unregister(this, 307);
            EventBus2.getInstance().unregister(this, 111);
            EventBus2.getInstance().unregister(this, 150);
        }
    }

    public final void dismissDialog() {
        // Posted to the UI thread so it can be called from onEvent and other non-UI callers. A
        // dialog that is not showing keeps its reference.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (verificationDialog != null && verificationDialog.isShowing()) {
                    verificationDialog.dismiss();
                    verificationDialog = null;
                }
            }
        });
    }

    /**
     * Reads one of two error forms from the extras. The first is key 100006 with a deregistration
     * reason code, plus an optional argument under 100007; otherwise it reads key Causality with a
     * login error code. Null extras, or extras with neither key, change nothing and leave the
     * button as it is.
     */
    public final void showLoginResultErrors(Bundle arguments) {
        Objects.toString(arguments);
        String userError = null;
        String serverError = null;
        if (arguments != null && arguments.containsKey("100006")) {
            if (arguments.containsKey("100006")) {
                int errorResDeregistrationReason = arguments.getInt("100006");
                String errorArgument = arguments.getString("100007");
                DeregisterReason deregistrationReason = DeregisterReason.fromCode(errorResDeregistrationReason);
                Objects.toString(deregistrationReason);
                // Reasons with ordinal 2, 3, 5, 7 or 10 are shown on the user field; any other
                // reason goes on the server field.
                switch (deregistrationReason.ordinal()) {
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                    case 10:
                        userError = UiHelper.buildLoginErrorMessage(AppContextHolder.getInstance().context, deregistrationReason, errorArgument);
                        break;
                    default:
                        serverError = UiHelper.buildLoginErrorMessage(AppContextHolder.getInstance().context, deregistrationReason, errorArgument);
                        break;
                }
                if (userError != null) {
                    ((InputTextView) findViewById(R.id.user)).setError(userError);
                }
                if (serverError != null) {
                    ((InputTextView) findViewById(R.id.server)).setError(serverError);
                }
                if (connectButton != null)
                    connectButton.setNormalState();
            }
        } else if (arguments != null && arguments.containsKey("Causality")) {
            int errorResCausality = arguments.getInt("Causality");
            LoginErrorCode causality = LoginErrorCode.fromCode(errorResCausality);
            int httpResultCode = causality.code;
            int errorResId = 0;
            int errorResId2 = 0;
            // errorResId targets the user field and errorResId2 the server field. For example,
            // ordinal 1 puts the wrong-credentials text under the user name, ordinal 6 puts the
            // timeout text under the server, and an unlisted ordinal such as 12 shows the default
            // failure text on the server field.
            switch (causality.ordinal()) {
                case 1:
                    errorResId = R.string.Login_LoginProtocolCausality_WrongCredentials;
                    break;
                case 4:
                    errorResId = R.string.Login_LoginProtocolCausality_Locked;
                    break;
                case 6:
                    errorResId2 = R.string.Login_LoginProtocolCausality_LoginTimeoutExpired;
                    break;
                case 7:
                    errorResId = R.string.Login_LoginProtocolCausality_TrialExpired;
                    break;
                case 8:
                    errorResId = R.string.Login_LoginProtocolCausality_NotValidYet;
                    break;
                case 9:
                    errorResId2 = R.string.Login_LoginProtocolCausality_NoConnectionForUser;
                    break;
                case 10:
                    errorResId2 = R.string.Login_LoginProtocolCausality_UnknownLoginMethod;
                    break;
                case 11:
                    errorResId2 = R.string.Login_LoginProtocolCausality_NoLoginData;
                    break;
                case 15:
                    // Case 15 closes the verification dialog and shows the update dialog, then
                    // falls through to the shared break, so both ids stay 0 and only the button is
                    // reset.
                    dismissDialog();
                    UiHelper.showUpdateDialog(this, ModeManager.getInstance().serverMessage, true, connectButton);
                case 22:
                case 29:
                case 30:
                    break;
                case 16:
                    errorResId2 = R.string.Login_LoginProtocolCausality_AtestationPlatformFailed;
                    break;
                case 17:
                    errorResId2 = R.string.Login_LoginProtocolCausality_AtestationApplicationFailed;
                    break;
                case 18:
                    errorResId2 = R.string.Login_LoginProtocolCausality_AttestationCannotVerify;
                    break;
                case 19:
                    errorResId2 = R.string.Login_LoginProtocolCausality_SipDisconnected;
                    break;
                case 21:
                    errorResId2 = R.string.Login_LoginProtocolCausality_InvalidServerCert;
                    break;
                case 23:
                    errorResId2 = R.string.Login_LoginProtocolCausality_InavlidAddressFormat;
                    break;
                case 25:
                    errorResId2 = R.string.Login_LoginProtocolCausality_LoginResultCertificateServer;
                    break;
                case 26:
                    errorResId = R.string.Login_LoginProtocolCausality_LoginResultBadUserNameOrPassword;
                    break;
                case 27:
                    errorResId = R.string.Login_LoginProtocolCausality_LoginResultBadUserCertificate;
                    break;
                case 28:
                    errorResId = R.string.Login_LoginResultLockedByOperator;
                    break;
                default:
                    errorResId2 = R.string.Login_DefaultLoginFailed;
                    break;
            }
            setFieldErrors(errorResId, errorResId2);
        }
    }

    public final void setFieldErrors(int errorResUserId, int errorResServerId) {
        // Only positive resource ids are applied, so 0 means leave that field as it is; the button
        // is reset in every case.
        if (errorResUserId > 0) {
            ((InputTextView) findViewById(R.id.user)).setError(errorResUserId);
        }
        if (errorResServerId > 0) {
            ((InputTextView) findViewById(R.id.server)).setError(errorResServerId);
        }
        if (connectButton != null)
            connectButton.setNormalState();
    }

    public final void showSafetyNetWarning(String message) {
        // Continue retries the login with the saved userAtServer on the UI thread, and Cancel
        // aborts it through ModeManager.
        TextInputDialog dialog = new TextInputDialog(LoginActivity.this, 1);
        dialog.setTitle(R.string.Login_SafetyNet_DeviceVerification);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.Button_Continue);
        dialog.setNegativeButton(R.string.Button_Cancel);
        dialog.setCancelable(true); //Set cancelable by user
        View.OnClickListener leftButtonListener = view -> {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ModeManager.getInstance().login(userAtServer, false, null);
                }
            });
        };
        View.OnClickListener rightButtonListener = view -> {
            //Cancel
            ModeManager.getInstance().cancelLogin();
        };
        dialog.onPositiveClick = leftButtonListener;
        dialog.onNegativeClick = rightButtonListener;
        UiHelper.showDialog(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showLoginResultErrors(intent.getExtras());
    }

    @Override
    public void onPause() {
        // Unsubscribes first, then saves the trimmed fields unless a logout is in progress; commit
        // writes synchronously before the activity pauses.
        setActivityVisible(false);
        if (!AuthStateHolder.getInstance().isLoggingOut()) {
            InputTextView userView = (InputTextView) findViewById(R.id.user);
            InputTextView serverView = (InputTextView) findViewById(R.id.server);
            if (userView != null && serverView != null) {
                SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(setPrefUserName, userView.getTrimText());
                editor.putString(setPrefServerName, serverView.getTrimText());
                editor.commit();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivityVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any loading state left over from before the activity was stopped.
        if (connectButton != null)
            connectButton.setNormalState();
    }

    @Override
    public void onEvent(int event, Bundle extras) {
        switch (event) {
            // These four codes only close the verification dialog.
            case 103:
            case 304:
            case 305:
            case 308:
                dismissDialog();
                break;
            case 303:
                if (verificationDialog != null) {
                    verificationDialog.setTitle(R.string.Login_SafetyNet_DeviceVerification);
                }
                break;
            case 307:
                // Builds the warning as a heading followed by one package name per line; a null or
                // empty list shows nothing.
                if (ModeManager.getInstance().harmfulApps != null && !ModeManager.getInstance().harmfulApps.isEmpty()) {
                    String message = getResources().getString(R.string.Login_SafetyNet_PotentiallyHarmfulAppsFound) + "\n";
                    List<HarmfulAppsData> harmfulApps = ModeManager.getInstance().harmfulApps;
                    for (HarmfulAppsData harmfulAppData : harmfulApps) {
                        message = message.concat(StringBuilderFactory.create("\n").append(harmfulAppData.apkPackageName).toString()); //Harmful app package name
                    }
                    showSafetyNetWarning(message);
                }
                break;
            case 302:
                dismissDialog();
                if (extras != null) {
                    // The extras carry a string resource id under MessageKeys.firstString, which
                    // is shown in the device-verification warning.
                    int errorMessageResId = extras.getInt(MessageKeys.firstString);
                    Resources resources = getResources();
                    if (resources != null)
                        showSafetyNetWarning(resources.getString(errorMessageResId));
                }
                break;
            case 111:
                dismissDialog();
                // Shows the same update dialog as Causality case 15, but passes false as the third
                // argument.
                UiHelper.showUpdateDialog(this, ModeManager.getInstance().serverMessage, false, connectButton);
                break;
            case 150:
                //Firebase failed
                String errorDetails = extras.getString("100018");
                TextInputDialog dialog = new TextInputDialog(LoginActivity.this, 1);
                dialog.setTitle(R.string.Text_Error);
                dialog.setMessage(getResources().getString(R.string.Alert_Firebase_InitError, errorDetails));
                dialog.setPositiveButton(R.string.Button_Continue);
                dialog.setNegativeButton(R.string.Button_Cancel);
                dialog.setCancelable(true); //Set cancelable by user
                View.OnClickListener leftButtonListener = view -> {
                    ModeManager.getInstance().login(userAtServer, false, null);
                };
                View.OnClickListener rightButtonListener = view -> {
                    ModeManager.getInstance().cancelLogin();
                };
                dialog.onPositiveClick = leftButtonListener;
                dialog.onNegativeClick = rightButtonListener;
                UiHelper.showDialog(dialog);
                break;
        }
    }
}

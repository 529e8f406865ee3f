/*
 * Runs a screen where the user can create a token, import one from a file, or skip the step. The
 * generate button puts the controls into loading state and asks TeamTalkManager's core to generate
 * a token. The outcome comes back as bus events: 202 means a password is needed, 203 means work is
 * in progress and 204 means it failed. These events are received only while the activity is
 * visible. Import goes through a DocumentPicker that shares request code 121 across the picker
 * intent, the permission request and the activity result, and that picker saves and restores its
 * state with the activity's bundle.
 */
package com.Privivel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Privivel.R;
import com.Privivel.ui.components.GeneralButton;
import com.airbnb.lottie.LottieAnimationView;

import java.util.Objects;

import com.brisarex.tt.TeamTalkManager;
import unnamed.BaseCallActivity;
import unnamed.DocumentPicker;
import unnamed.EventBus2;
import unnamed.TextInputDialog;
import unnamed.TokenImportCallback;
import unnamed.TokenImportStateCallback;
import unnamed.TokenState;
import unnamed.UiHelper;

public class TokenActivity extends BaseCallActivity {

    public static final int INITIAL_VALUE = 0;

    /**
     * Stays null until initViews runs, which is why setButtonsVisible checks it before use.
     */
    public GeneralButton generateButton = null;
    public TextView importButton = null;

    /**
     * Created in onCreate. The lifecycle and click handlers test it for null before forwarding to
     * it.
     */
    public DocumentPicker presenter = null;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_generate_token;
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        super.onEvent(i, bundle);

        // Only events 202, 203 and 204 reach here, because those are the ones registered in
        // setActivityVisible.
        switch (i) {
            case 202: {
                // token server requires a password to create a token
                showPasswordDialog();
                break;
            }
            // Safe to receive repeatedly, because setAnimationPlaying leaves an animation that is
            // already running alone.
            case 203:
                setAnimationPlaying(true);
                break;
            // Expects a non-null bundle. When it holds an int under the error-code key, that int
            // is shown as the message's string resource. Otherwise the generic error text is
            // shown.
            case 204: {
                // token generation failed
                final String BUNDLE_ERROR_CODE_KEY = "100015";

                int errorId = R.string.Text_Error; // generic error
                if (bundle.containsKey(BUNDLE_ERROR_CODE_KEY)) {
                    // get error details
                    errorId = bundle.getInt(BUNDLE_ERROR_CODE_KEY);
                }

                // The controls come back before the dialog opens, so the user can retry or skip
                // after dismissing it.
                setButtonsVisible(true);
                setAnimationPlaying(false);
                UiHelper.showMessageDialog(this, R.string.Text_Error, errorId);

                break;
            }
        }
    }

    @Override
    public void initViews() {
        importButton = (TextView) findViewById(R.id.importTokenTBtn);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Code 121 must match the checks in onActivityResult and
                    // onRequestPermissionsResult, or the result is dropped.
                    presenter.requestCode = 121;
                    Context context = presenter.host.getContext();
                    // open the document picker only when storage can be read; else ask for it first
                    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT")
                                .setType("application/octet-stream");
                        presenter.host.startActivityForResult(intent, 121);
                    } else {
                        // If the user grants the permission, onRequestPermissionsResult clicks
                        // importButton again, which runs this listener a second time and now opens
                        // the picker.
                        ActivityCompat.requestPermissions(TokenActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 121);
                    }
                }
            }
        });

        generateButton = (GeneralButton) findViewById(R.id.generateTokenBtn);

        // state changes of the button leave the progress bar untouched
        generateButton.progressVisible = false;
        generateButton.setOnClickListenerNormal(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set to show generation progress
                setButtonsVisible(false);

                // request to start generating token
                Objects.requireNonNull(TokenState.getInstance());
                // TokenState.getInstance() is checked first, so a missing instance throws
                // NullPointerException before any request is sent.
                TeamTalkManager.getInstance().core.generateToken();
            }
        });

        TextView skipTBtn = (TextView) findViewById(R.id.skipTBtn);
        skipTBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // skip token generation and import
                Objects.requireNonNull(TokenState.getInstance());
                // Token setup is cancelled in the core before the screen closes.
                TeamTalkManager.getInstance().core.cancelTokenInit();

                finish();
            }
        });
    }

    @Override
    public void startService() {
    }

    @Override
    public void setActivityVisible(boolean z) {
        super.setActivityVisible(z);

        if(z) {
            // Registering on show and unregistering on hide keeps events 202 to 204 from opening
            // dialogs or touching views while the screen is hidden.
            EventBus2.getInstance().register(this, 202, false);
            EventBus2.getInstance().register(this, 203, false);
            EventBus2.getInstance().register(this, 204, false);
        }
        else {
            EventBus2.getInstance().unregister(this, 202);
            EventBus2.getInstance().unregister(this, 203);
            EventBus2.getInstance().unregister(this, 204);
        }
    }

    /**
     * The window flag is set before super.onCreate, so it is in place before the base class does
     * any setup.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // let touches outside the window reach the windows behind it
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        super.onCreate(bundle);

        // The saved bundle is null on a first launch. Both callbacks are attached right after
        // construction, before any picker result can arrive.
        presenter = new DocumentPicker(this, bundle);
        presenter.importCallback = new TokenImportCallback(this);
        presenter.stateCallback = new TokenImportStateCallback(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        if (presenter != null)
            presenter.restoreState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Brings the password dialog back when the screen resumes while the shared state still
        // reads 4, in addition to the event 202 path.
        if(TokenState.getInstance().state == 4)
            // user needs to confirm password to generate token on server
            showPasswordDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (presenter != null)
            presenter.saveState(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled picks and any other request codes stop here and are not forwarded.
        if (!(requestCode == 121 && resultCode == RESULT_OK))
            return;

        if (presenter != null)
            presenter.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * grantResults can be empty when the request is interrupted, so its length is checked before
     * reading index 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // the import goes on once storage may be read
        if (requestCode == 121 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            importButton.performClick();
    }

    /**
     * Does not call super, so the back key does nothing. The skip button is the way out without a
     * token.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Called both for event 202 and from onResume. The dialog cannot be cancelled, so it closes
     * only through its buttons. Only OK sends the password on, and Cancel sets no listener here.
     */
    public final void showPasswordDialog() {
        // restore the buttons
        setButtonsVisible(true);
        // no animation should be playing when entering password
        setAnimationPlaying(false);

        final TextInputDialog dialog = new TextInputDialog(this, 3);
        dialog.setTitle(R.string.Token_Title);
        dialog.setMessage(R.string.Token_EnterUserPassword);
        dialog.setCancelable(false);
        dialog.hasInput = true;
        dialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        dialog.setPositiveButton(R.string.Button_OK);
        dialog.onPositiveClick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // pass the entered password on to token generation
                TokenState manager = TokenState.getInstance();
                String password = dialog.getInputText();
                Objects.requireNonNull(manager);
                TeamTalkManager.getInstance().core.setTokenPassword(password);
            }
        };
        dialog.setNegativeButton(R.string.Button_Cancel);
        UiHelper.showDialog(dialog);
    }

    /**
     * false puts the generate button into its loading state and hides the import and skip buttons.
     * INVISIBLE keeps their layout space. The progress bar is not touched because progressVisible
     * was cleared in initViews.
     */
    public final void setButtonsVisible(boolean visible) {
        if (generateButton != null) {
            if (visible)
                generateButton.setNormalState();
            else
                generateButton.setLoadingState();
        }

        if (importButton != null)
            importButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        TextView skipTextButton = findViewById(R.id.skipTBtn);
        if (skipTextButton != null)
            skipTextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The animation starts only when it is not already running, so repeated 203 events do not
     * restart it. false cancels it.
     */
    public final void setAnimationPlaying(boolean set) {
        LottieAnimationView tokenLottie = findViewById(R.id.tokenStatusAnimationView);

        if (tokenLottie != null) {
            if (set) {
                if (!tokenLottie.isAnimating())
                    tokenLottie.playAnimation();
            } else
                tokenLottie.cancelAnimation();
        }
    }
}

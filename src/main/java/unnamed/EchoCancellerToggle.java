package unnamed;

import android.content.Context;

import com.brisarex.tt.ChatClient;
import com.brisarex.tt.TeamTalkManager;

/**
 * The echo canceller switch: the core gets its audio settings, the echo canceller and the
 * microphone sensitivity ("preference_mic_sensitivity", "1" unless set).
 */
public class EchoCancellerToggle extends SettingsFragment.OnToggleChanged {

    public final SettingsFragment fragment;

    public EchoCancellerToggle(SettingsFragment fragment) {
        // OnToggleChanged is an inner class of SettingsFragment, so its constructor needs the
        // fragment as outer instance.
        fragment.super(null);
        this.fragment = fragment;
    }

    @Override
    public void onChanged(boolean newState) {
        ChatClient core = TeamTalkManager.getInstance().core;
        // Without a core the change is not applied now.
        if (core == null) {
            return;
        }
        Context context = AppContextHolder.getInstance().context;
        int sensitivity;
        try {
            sensitivity = Integer.parseInt(Preferences.getString(context, "preference_mic_sensitivity", "1"));
        } catch (NumberFormatException e) {
            // A stored value that is not a number falls back to 1, the same as when it is unset.
            sensitivity = 1;
        }
        core.setAudioSettings(newState, sensitivity);
    }
}

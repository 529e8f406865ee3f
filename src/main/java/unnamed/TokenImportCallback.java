package unnamed;

import com.Privivel.ui.TokenActivity;
import com.brisarex.tt.TeamTalkManager;

/**
 * Hands a token file the user picked on the token screen to the core to import; the core reports
 * the outcome through the token events the screen listens to.
 */
public class TokenImportCallback implements DocumentPicker.ImportCallback {
    public final TokenActivity activity;

    public TokenImportCallback(TokenActivity activity) {
        this.activity = activity;
    }

    /**
     * Only starts the import. Success or failure arrives later through the core's token events,
     * not through this call.
     */
    @Override
    public void onDocumentImported(String path) {
        TeamTalkManager.getInstance().core.importToken(path);
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Brings a document the user picks with the system picker into the app: the host screen starts the
 * picker through host with requestCode, hands the result to onActivityResult, and the picked
 * document is copied to a private file on a worker thread. The state callback hears when the copy
 * starts and whether it failed; the import callback gets the copied file.
 */
public class DocumentPicker {

    /**
     * The values StateCallback receives. Success sends no state; only the import callback hears of
     * it.
     */
    public static final int STATE_COPYING = 1;
    public static final int STATE_FAILED = 2;

    private static final String KEY_REQUEST_CODE = "DocumentPicker.requestCode";

    /**
     * Receives the private copy of the picked document.
     */
    public interface ImportCallback {
        void onDocumentImported(String path);
    }

    /**
     * Hears STATE_COPYING when the copy starts and STATE_FAILED when the document can't be read.
     */
    public interface StateCallback {
        void onImportStateChanged(int state);
    }

    /**
     * The screen the picker is started from and returns to.
     */
    public static class Host {
        public final Activity activity;

        public Host(Activity activity) {
            this.activity = activity;
        }

        public Context getContext() {
            return activity;
        }

        public void startActivityForResult(Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public final Host host;
    /** The request code the picker was started with; other results are not for this picker. */
    public int requestCode;
    public ImportCallback importCallback;
    public StateCallback stateCallback;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DocumentPicker(Activity activity, Bundle savedState) {
        this.host = new Host(activity);
        // Restored before any result arrives, so a picker rebuilt after recreation accepts the
        // result of the picker it started.
        restoreState(savedState);
    }

    public void saveState(Bundle outState) {
        // Call from the host's onSaveInstanceState. Without it, a result delivered after
        // recreation is ignored.
        outState.putInt(KEY_REQUEST_CODE, requestCode);
    }

    public void restoreState(Bundle savedState) {
        // A bundle without the key leaves requestCode as it is, 0 for a new picker.
        if (savedState != null && savedState.containsKey(KEY_REQUEST_CODE))
            requestCode = savedState.getInt(KEY_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes and a cancelled picker are ignored and report no state.
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK)
            return;
        final Uri uri = intent != null ? intent.getData() : null;
        // An OK result without a document URI is reported as failed.
        if (uri == null) {
            notifyState(STATE_FAILED);
            return;
        }
        notifyState(STATE_COPYING);
        // Named by the current time, so imports only overwrite each other when they start in the
        // same millisecond.
        final File file = new File(host.getContext().getCacheDir(), "imported_" + System.currentTimeMillis());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread because reading the content URI may be slow.
                final boolean copied = FileUtils.copyUriToFile(uri, file);
                // Posted back, so the file handling and both callbacks run on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!copied) {
                            // A failed copy leaves no partial file in the cache.
                            file.delete();
                            notifyState(STATE_FAILED);
                        } else if (importCallback != null) {
                            importCallback.onDocumentImported(file.getAbsolutePath());
                        }
                    }
                });
            }
        }, "DocumentPicker").start();
    }

    private void notifyState(int state) {
        if (stateCallback != null)
            stateCallback.onImportStateChanged(state);
    }
}

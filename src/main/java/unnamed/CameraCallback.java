package unnamed;

import android.app.Activity;
import android.util.Log;

import com.Privivel.R;
import com.brisarex.acamera.ACamera;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Camera errors of ACamera: the user is told the camera cannot be used and the screen closes
 * without a picture.
 */
public final class CameraCallback implements Function1<Exception, Unit> {
    public final ACamera activity;

    public CameraCallback(ACamera activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Exception e) {
        Log.e(CameraController.TAG, "Camera error", e);
        // An error can arrive after the screen has started finishing; nothing more is done then.
        if (!this.activity.isFinishing()) {
            CertificatePolicy.getInstance().showToast(this.activity.getString(R.string.Camera_Error_Unavailable), 1);
            // The result is set before finish, so the caller receives RESULT_CANCELED.
            this.activity.setResult(Activity.RESULT_CANCELED);
            this.activity.finish();
        }
        return Unit.INSTANCE;
    }
}

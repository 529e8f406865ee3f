/*
 * Handles a shutter tap by disabling the button, asking the activity's CameraController for a
 * picture, and in the callback either publishing an upright bitmap and finishing the screen, or
 * re-enabling the button and showing an error toast.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.Privivel.R;
import com.brisarex.acamera.ACamera;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The shutter button of ACamera: takes a picture, turns it upright and hands it back in
 * ACamera.lastFrame with RESULT_OK, which closes the camera screen. The button is off while a
 * picture is being taken.
 */
public final class ShootClickListener implements View.OnClickListener {
    public final ACamera activity;

    public ShootClickListener(ACamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        CameraController controller = this.activity.presenter;
        // With no controller the tap does nothing and the button stays enabled.
        if (controller == null) {
            return;
        }
        // Disabled before the request so a second tap cannot start another capture; only the
        // failure path enables it again, since success finishes the activity.
        v.setEnabled(false);
        controller.takePicture(new Function1<Photo, Unit>() {
            @Override
            public Unit invoke(Photo photo) {
                Bitmap bitmap = photo != null ? BitmapFactory.decodeByteArray(photo.encodedImage, 0, photo.encodedImage.length) : null;
                // A null photo and undecodable bytes both reach here as a null bitmap and get the
                // same handling.
                if (bitmap == null) {
                    v.setEnabled(true);
                    CertificatePolicy.getInstance().showToast(ShootClickListener.this.activity.getString(R.string.Camera_Error_Picture), 0);
                    return Unit.INSTANCE;
                }
                // For example, 90 degrees turns a 4000x3000 frame into a 3000x4000 bitmap; at 0
                // the decoded bitmap is used as is.
                if (photo.rotationDegrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(photo.rotationDegrees);
                    Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // createBitmap may hand back the source itself, so the source is recycled only
                    // when a new bitmap was made.
                    if (upright != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = upright;
                }
                // Set before setResult and finish, so the frame is in place by the time RESULT_OK
                // is delivered.
                ACamera.lastFrame = bitmap;
                ShootClickListener.this.activity.setResult(Activity.RESULT_OK);
                ShootClickListener.this.activity.finish();
                return Unit.INSTANCE;
            }
        });
    }
}

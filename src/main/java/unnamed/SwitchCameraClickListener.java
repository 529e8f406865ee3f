package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.Privivel.R;
import com.brisarex.acamera.ACamera;

/**
 * The lens button of ACamera: switches between the back and the front camera, keeping the
 * configuration, and marks the button selected while the front camera is in use.
 */
public final class SwitchCameraClickListener implements View.OnClickListener {
    public final ACamera activity;
    public final ImageView front;

    public SwitchCameraClickListener(ACamera activity, ImageView front) {
        this.activity = activity;
        this.front = front;
        // If either is missing, the button keeps the selection its layout gives it.
        if (front != null && activity.options != null) {
            front.setSelected(activity.options.flag);
        }
    }

    @Override
    public void onClick(View v) {
        CameraController controller = this.activity.presenter;
        StateHolder2 options = this.activity.options;
        // Taps are ignored until both the camera and its options exist.
        if (controller == null || options == null) {
            return;
        }
        // The options' flag is the front-camera choice the screen was opened with.
        options.flag = !options.flag;
        // The current configuration is passed back, so only the lens changes.
        controller.configure(options.flag ? LensPositions.front() : LensPositions.back(), controller.configuration);
        if (this.front != null) {
            this.front.setSelected(options.flag);
            // The description tells what the next tap does: with the front camera on, it offers
            // the back one.
            this.front.setContentDescription(this.activity.getString(options.flag ? R.string.Camera_Switch_Back : R.string.Camera_Switch_Front));
        }
    }
}

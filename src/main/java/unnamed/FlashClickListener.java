package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Privivel.R;
import com.brisarex.acamera.ACamera;

import java.util.List;

/**
 * The flash button of ACamera: each tap moves to the next flash mode the open camera offers (off,
 * on, auto) and shows it on the icon. The choice stays in the configuration, so it survives a
 * switch of lens where that lens has the mode too.
 */
public final class FlashClickListener implements View.OnClickListener {
    public final ACamera activity;
    public final FrameLayout flashBtn;
    public final ImageView flashIcon;
    public FlashMode current = FlashMode.Off.INSTANCE;

    public FlashClickListener(ACamera activity, FrameLayout flashBtn, ImageView flashIcon) {
        this.activity = activity;
        this.flashBtn = flashBtn;
        this.flashIcon = flashIcon;
        // The icon starts at off, before any camera is open.
        showMode(this.current);
    }

    @Override
    public void onClick(View v) {
        CameraController controller = this.activity.presenter;
        if (controller == null) {
            return;
        }
        List<FlashMode> modes = controller.supportedFlashModes;
        // A camera without a flash keeps it off.
        if (modes.size() < 2) {
            this.current = FlashMode.Off.INSTANCE;
            showMode(this.current);
            return;
        }
        // A mode the current camera lacks gives -1, and (-1 + 1) % size restarts the cycle at the
        // first mode.
        int index = modes.indexOf(this.current);
        // Wraps from the last mode back to the first.
        this.current = modes.get((index + 1) % modes.size());
        CameraConfiguration c = controller.configuration;
        // Rebuilt with only the flash mode replaced; every other setting is copied. A new
        // CameraConfiguration field must be added here too.
        controller.updateConfiguration(new CameraConfiguration(new ValueSelector<>(this.current), c.focusMode, c.jpegQuality, c.exposureCompensation, c.frameProcessor, c.previewFpsRange, c.antiBandingMode, c.sensorSensitivity, c.pictureResolution, c.previewResolution));
        showMode(this.current);
    }

    public final void showMode(FlashMode mode) {
        // With no icon, the mode still changes; only the display is skipped.
        if (this.flashIcon == null) {
            return;
        }
        if (mode == FlashMode.On.INSTANCE) {
            this.flashIcon.setImageResource(R.drawable.ic_camera_flash_on);
            this.flashIcon.setContentDescription(this.activity.getString(R.string.Camera_Flash_On));
        } else if (mode == FlashMode.Auto.INSTANCE) {
            this.flashIcon.setImageResource(R.drawable.ic_camera_flash_auto);
            this.flashIcon.setContentDescription(this.activity.getString(R.string.Camera_Flash_Auto));
        } else {
            this.flashIcon.setImageResource(R.drawable.ic_camera_flash_off);
            this.flashIcon.setContentDescription(this.activity.getString(R.string.Camera_Flash_Off));
        }
    }
}

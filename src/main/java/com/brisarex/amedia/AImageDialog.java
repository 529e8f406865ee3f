/*
 * Shows the image at the configurator's URI in a SubsamplingScaleImageView, which loads it in
 * tiles and lets it zoom. The base class first styles the shared dialog views. Of the view's load
 * callbacks, only a failure of the full image load is passed to showError to show the error
 * holder.
 */
package com.brisarex.amedia;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import unnamed.LayoutConstants;
import unnamed.ViewIdConstants;

public class AImageDialog extends ABaseMediaDialog {
    /**
     * Overrides createFragment so that the inherited build() returns an AImageDialog.
     */
    public static class Configurator extends BaseConfigurator {
        public Configurator(Uri uri) {
            super(uri);
        }

        @Override
        public DialogFragment createFragment() { return new AImageDialog();}
    }


    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() { return LayoutConstants.image_layout; }


    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v,savedInstanceState);

        // Repeated because the base method's early return does not stop this override from
        // continuing.
        if (configurator == null || configurator.uri == null)
            return;

        SubsamplingScaleImageView imageView = v.findViewById(ViewIdConstants.imageView);
        if (imageView != null) {
            // Hands the URI to the view, which decodes it itself.
            imageView.setImage(ImageSource.uri(configurator.uri));

            imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {

                }

                @Override
                public void onPreviewLoadError(Exception e) {
                    String message = e.getMessage();
                }

                // Only this failure is shown to the user; preview and tile load errors are only
                // read into local variables.
                @Override
                public void onImageLoadError(Exception e) {
                    String message = e.getMessage();
                    showError(e.getMessage());
                }

                @Override
                public void onTileLoadError(Exception e) {
                    String message = e.getMessage();
                }

                @Override
                public void onPreviewReleased() {

                }
            });
        }
    }
}

/*
 * VideoView that reads the video's frame size from its metadata when a Uri is set and then
 * measures itself to keep that aspect ratio inside the parent's constraints. Width and height are
 * swapped for rotations of 90 or 270 degrees, so a portrait recording stored landscape is sized as
 * portrait. Until both sizes are non-zero, measuring falls back to VideoView's own logic.
 */
package com.brisarex.amedia;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AVideoView extends VideoView {
    /**
     * Display-oriented video size; 0 means unknown and makes onMeasure defer to VideoView.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    public AVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth == 0 || videoHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {

            // keep the video's aspect ratio inside the measured bounds
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(), uri);

        // retrieve video size
        try {
            // A rotation of 0 or 180 keeps the stored width and height; 90 or 270 swaps them. A
            // missing key gives null and parseInt throws NumberFormatException, which is ignored,
            // leaving the fields as before or with only videoWidth updated.
            if (Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) % 180 == 0) {
                videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            } else {
                videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            }
        } catch (NumberFormatException ignored) {;}
    }

}

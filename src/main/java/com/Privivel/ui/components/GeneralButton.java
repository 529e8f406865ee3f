package com.Privivel.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.Privivel.R;

/**
 * This class represents a custom button with a progress bar next to it. The button shows a
 * normal text in normal state and a loading text in loading state.
 */
public class GeneralButton extends OverlayDetectRelativeLayout {
    private static final int NORMAL = 1;
    private static final int LOADING_PROGRESS = 2;

    public final Button button;
    public final ProgressBar progressBar;

    /**
     * Only NORMAL and LOADING_PROGRESS are handled. Any other value makes updateState do nothing.
     */
    public int state = NORMAL;
    public String normalText = "";
    public String loadingText = "";
    public OnClickListener normalClickListener = null;
    public OnClickListener cancelClickListener = null;

    public boolean progressVisible = true;

    public GeneralButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.generalbutton_layout, this);

        button = (Button) findViewById(R.id.button);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GeneralButton);
        normalText = a.getString(R.styleable.GeneralButton_normalText);
        loadingText = a.getString(R.styleable.GeneralButton_loadingText);
        a.recycle();

        // This applies normalText and the normal listener, which is null at this point.
        setNormalState();
    }

    /**
     * A plain setOnClickListener sets the listener used in the normal state. It is not attached to
     * the layout itself.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        normalClickListener = listener;

        updateState();
    }

    /**
     * Re-applying the current state attaches a newly set listener to the inner button right away.
     */
    public final void updateState() {
        // use current state to update button and progress
        switch (state) {
            case NORMAL: // normal state
                setNormalState();
                break;
            case LOADING_PROGRESS: // loading state
                setLoadingState();
                break;
        }
    }

    /**
     * In the loading state a click runs cancelClickListener, which may be null, so the button then
     * does nothing.
     */
    public void setLoadingState() {
        if (loadingText != null) {
            button.setText(loadingText);
        }
        button.setActivated(false);
        button.setOnClickListener(cancelClickListener);

        // show progress
        if (progressVisible)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void setNormalState() {
        if (normalText != null) {
            button.setText(normalText);
        }
        button.setActivated(true);
        button.setOnClickListener(normalClickListener);

        // off progress
        if (progressVisible)
            progressBar.setVisibility(View.INVISIBLE);
    }

    // Set the click listener that indicates what should happen when button is in loading state.
    public void setOnClickListenerCancel(OnClickListener listener) {
        cancelClickListener = listener;

        updateState();
    }

    // Set the click listener that indicates what should happen when button is in normal state.
    public void setOnClickListenerNormal(OnClickListener listener) {
        normalClickListener = listener;

        updateState();
    }
}

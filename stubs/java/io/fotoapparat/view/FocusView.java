// Stand-in for io.fotoapparat.view.FocusView of the Fotoapparat camera library, which is not
// served: a transparent layer over the preview that takes tap-to-focus touches and marks the spot,
// with only what ACamera and its helpers use.
package io.fotoapparat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A tap tells the focus listener where to focus, as fractions (0..1) of the view's width and
 * height, and draws a ring there for a moment.
 */
public class FocusView extends FrameLayout {
    public static final long MARK_DURATION_MS = 800L;

    public Function1<PointF, Unit> focusListener = null;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float markX = -1f;
    public float markY = -1f;
    public final Runnable hideMark = new Runnable() {
        @Override
        public void run() {
            FocusView.this.markX = -1f;
            FocusView.this.markY = -1f;
            invalidate();
        }
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setColor(Color.WHITE);
        this.ringPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
    }

    public void setFocusListener(Function1<PointF, Unit> focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            this.markX = event.getX();
            this.markY = event.getY();
            invalidate();
            removeCallbacks(this.hideMark);
            postDelayed(this.hideMark, MARK_DURATION_MS);
            if (this.focusListener != null) {
                this.focusListener.invoke(new PointF(event.getX() / getWidth(), event.getY() / getHeight()));
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.markX >= 0f && this.markY >= 0f) {
            canvas.drawCircle(this.markX, this.markY, 36f * getResources().getDisplayMetrics().density, this.ringPaint);
        }
    }
}

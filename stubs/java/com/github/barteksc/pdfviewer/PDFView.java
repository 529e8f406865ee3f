// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer), which is not served on
// Maven Central. Written from what ADocumentDialog calls: a View that lays out a PDF's pages one
// after another, renders them through PdfiumCore as the real viewer does (here the PdfiumCore
// stand-in, which draws them with PDFBox), scrolls and zooms them, and reports to the dialog's
// listeners. Only the members the dialog uses are public.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

import unnamed.FitPolicy;
import unnamed.OnErrorListener;
import unnamed.OnLoadCompleteListener;
import unnamed.OnPageChangeListener;
import unnamed.OnRenderListener;
import unnamed.UriSource;

public class PDFView extends View {
    /** Smooths page bitmaps when they are drawn scaled. */
    public boolean antialiasing = false;

    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;
    private static final int SNAP_DURATION_MS = 250;
    private static final ColorMatrixColorFilter NIGHT_FILTER = new ColorMatrixColorFilter(new ColorMatrix(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0}));

    private float minZoom = 1f;
    private float zoom = 1f;

    /** Settings of the document shown; null before the first load. */
    private Configurator config = null;
    private final PdfiumCore pdfium;
    private PdfDocument document = null;
    /** Document page index of each shown page, in display order. */
    private int[] pages = new int[0];
    /** Page sizes in points. */
    private float[] pointWidths = new float[0];
    private float[] pointHeights = new float[0];
    /** Page bounds at zoom 1, in pixels of the content. */
    private RectF[] pageRects = new RectF[0];
    /** Start of each page's slot (page plus the room autoSpacing adds) along the scroll axis. */
    private float[] slotStarts = new float[0];
    private float contentWidth = 0;
    private float contentHeight = 0;
    private boolean laidOut = false;

    /** Scroll position: the view's top-left corner in zoomed content pixels. */
    private float offsetX = 0;
    private float offsetY = 0;
    private int currentPage = -1;
    private boolean initiallyRendered = false;
    private boolean scaling = false;
    private boolean flinging = false;

    private final LruCache<Integer, Bitmap> bitmaps;
    private final int maxBitmapBytes;
    private final Paint pagePaint = new Paint();
    private final RectF drawRect = new RectF();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pdfium = new PdfiumCore(context);
        int cacheBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 64L * 1024 * 1024);
        maxBitmapBytes = cacheBytes / 2;
        bitmaps = new LruCache<Integer, Bitmap>(cacheBytes) {
            @Override
            protected int sizeOf(Integer page, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /** Lowest zoom a pinch may reach; 1 shows the pages at their fitted size. */
    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        if (zoom < minZoom)
            zoomAround(minZoom, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Closes the document and drops its rendered pages; the view stays empty until the next
     * load.
     */
    public void recycle() {
        closeDocument();
        config = null;
        invalidate();
    }

    /**
     * Settings for showing one document: fill the fields, then call load().
     */
    public class Configurator {
        public final UriSource source;
        /** Document page indexes to show, in this order; null shows every page. */
        public final int[] pageNumbers;

        /** Dragging and flinging scroll the pages. */
        public boolean enableSwipe = true;
        /** Pages run left to right instead of top to bottom. */
        public boolean swipeHorizontal = false;
        /** A double tap zooms in, and a second one back out. */
        public boolean enableDoubletap = true;
        /** Page shown first, counted in the shown pages from 0. */
        public int defaultPage = 0;
        /** Password of a protected document, or null. */
        public String password = null;
        public OnLoadCompleteListener onLoadCompleteListener = null;
        public OnPageChangeListener onPageChangeListener = null;
        public OnErrorListener onErrorListener = null;
        public OnRenderListener onRenderListener = null;
        /** Draws the document's text and highlight annotations. */
        public boolean annotationRendering = false;
        /** Space between pages, in dp. */
        public int spacing = 0;
        /** Gives each page a whole screen along the scroll axis, the page centred in it. */
        public boolean autoSpacing = false;
        public FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        /** Fits every page on its own; otherwise all pages share the scale of the largest. */
        public boolean fitEachPage = false;
        /** Scrolling settles with a page at the start of the view; a fling moves one page. */
        public boolean pageSnap = false;
        /** Shows the pages with inverted colours. */
        public boolean nightMode = false;

        /**
         * Settings here are public fields set directly. The library's Configurator keeps them
         * private and takes them through chained calls.
         */
        public Configurator(UriSource source, int[] pageNumbers) {
            this.source = source;
            this.pageNumbers = pageNumbers;
        }

        /** Opens the document in the view, replacing the one shown. */
        public void load() {
            loadDocument(this);
        }
    }

    /**
     * Opens and reads the document on the calling thread, and reports load or error before
     * returning. The library decodes on a background task and reports later.
     */
    private void loadDocument(Configurator configurator) {
        closeDocument();
        config = configurator;
        try {
            // A protected document without its password fails to open like any unreadable one.
            document = pdfium.newDocument(configurator.source.open(getContext()), configurator.password);
            pages = shownPages(configurator.pageNumbers, pdfium.getPageCount(document));
            pointWidths = new float[pages.length];
            pointHeights = new float[pages.length];
            for (int i = 0; i < pages.length; i++) {
                pointWidths[i] = pdfium.getPageWidthPoint(document, pages[i]);
                pointHeights[i] = pdfium.getPageHeightPoint(document, pages[i]);
            }
        } catch (IOException | RuntimeException e) {
            closeDocument();
            // With no error listener, the error is dropped silently here. The library logs it
            // instead.
            if (configurator.onErrorListener != null)
                configurator.onErrorListener.onError(e);
            return;
        }

        if (configurator.onLoadCompleteListener != null)
            configurator.onLoadCompleteListener.onLoadComplete(pages.length);
        // Before the view has a size the layout waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0)
            layoutPages(configurator.defaultPage);
        invalidate();
    }

    private static int[] shownPages(int[] pageNumbers, int pageCount) {
        if (pageNumbers == null) {
            int[] all = new int[pageCount];
            for (int i = 0; i < pageCount; i++)
                all[i] = i;
            return all;
        }
        int valid = 0;
        for (int number : pageNumbers)
            if (number >= 0 && number < pageCount)
                valid++;
        int[] shown = new int[valid];
        int n = 0;
        for (int number : pageNumbers)
            if (number >= 0 && number < pageCount)
                shown[n++] = number;
        return shown;
    }

    private void closeDocument() {
        scroller.forceFinished(true);
        bitmaps.evictAll();
        if (document != null) {
            pdfium.closeDocument(document);
            document = null;
        }
        pages = new int[0];
        pointWidths = new float[0];
        pointHeights = new float[0];
        pageRects = new RectF[0];
        slotStarts = new float[0];
        contentWidth = 0;
        contentHeight = 0;
        laidOut = false;
        zoom = Math.max(1f, minZoom);
        offsetX = 0;
        offsetY = 0;
        currentPage = -1;
        initiallyRendered = false;
    }

    /**
     * Sizes and places the pages for the current view size at zoom 1, then scrolls to the given
     * page.
     */
    private void layoutPages(int showPage) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int count = pages.length;
        boolean horizontal = config.swipeHorizontal;
        float spacingPx = config.spacing * getResources().getDisplayMetrics().density;
        float viewMain = horizontal ? viewWidth : viewHeight;

        float maxWidth = 1;
        float maxHeight = 1;
        for (int i = 0; i < count; i++) {
            maxWidth = Math.max(maxWidth, pointWidths[i]);
            maxHeight = Math.max(maxHeight, pointHeights[i]);
        }

        float[] widths = new float[count];
        float[] heights = new float[count];
        float[] mainStarts = new float[count];
        slotStarts = new float[count];
        float position = 0;
        float maxCross = 0;
        for (int i = 0; i < count; i++) {
            float referenceWidth = config.fitEachPage ? Math.max(1, pointWidths[i]) : maxWidth;
            float referenceHeight = config.fitEachPage ? Math.max(1, pointHeights[i]) : maxHeight;
            float scale;
            switch (config.pageFitPolicy) {
                case HEIGHT:
                    scale = viewHeight / referenceHeight;
                    break;
                case BOTH:
                    scale = Math.min(viewWidth / referenceWidth, viewHeight / referenceHeight);
                    break;
                default:
                    scale = viewWidth / referenceWidth;
                    break;
            }
            widths[i] = pointWidths[i] * scale;
            heights[i] = pointHeights[i] * scale;
            float main = horizontal ? widths[i] : heights[i];
            float slot = config.autoSpacing ? Math.max(main, viewMain) : main;
            slotStarts[i] = position;
            mainStarts[i] = position + (slot - main) / 2f;
            position += slot + (i < count - 1 ? spacingPx : 0);
            maxCross = Math.max(maxCross, horizontal ? heights[i] : widths[i]);
        }

        pageRects = new RectF[count];
        for (int i = 0; i < count; i++) {
            float crossStart = (maxCross - (horizontal ? heights[i] : widths[i])) / 2f;
            pageRects[i] = horizontal
                    ? new RectF(mainStarts[i], crossStart, mainStarts[i] + widths[i], crossStart + heights[i])
                    : new RectF(crossStart, mainStarts[i], crossStart + widths[i], mainStarts[i] + heights[i]);
        }
        contentWidth = horizontal ? position : maxCross;
        contentHeight = horizontal ? maxCross : position;
        laidOut = true;
        bitmaps.evictAll();

        if (count > 0) {
            int page = Math.max(0, Math.min(count - 1, showPage));
            if (horizontal) {
                offsetX = slotStarts[page] * zoom;
                offsetY = 0;
            } else {
                offsetX = 0;
                offsetY = slotStarts[page] * zoom;
            }
        }
        clampOffsets();
        updateCurrentPage();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (document == null || width == 0 || height == 0)
            return;
        layoutPages(laidOut ? currentPage : config.defaultPage);
    }

    private float minOffsetX() {
        float scaled = contentWidth * zoom;
        return scaled <= getWidth() ? -(getWidth() - scaled) / 2f : 0;
    }

    private float maxOffsetX() {
        float scaled = contentWidth * zoom;
        return scaled <= getWidth() ? -(getWidth() - scaled) / 2f : scaled - getWidth();
    }

    private float minOffsetY() {
        float scaled = contentHeight * zoom;
        return scaled <= getHeight() ? -(getHeight() - scaled) / 2f : 0;
    }

    private float maxOffsetY() {
        float scaled = contentHeight * zoom;
        return scaled <= getHeight() ? -(getHeight() - scaled) / 2f : scaled - getHeight();
    }

    /** Keeps the content on screen; content smaller than the view is centred. */
    private void clampOffsets() {
        offsetX = Math.max(minOffsetX(), Math.min(maxOffsetX(), offsetX));
        offsetY = Math.max(minOffsetY(), Math.min(maxOffsetY(), offsetY));
    }

    /** The current page is the one whose slot holds the middle of the view. */
    private void updateCurrentPage() {
        if (!laidOut || pages.length == 0)
            return;
        float middle = (config.swipeHorizontal ? offsetX + getWidth() / 2f : offsetY + getHeight() / 2f) / zoom;
        int page = 0;
        for (int i = 0; i < slotStarts.length; i++) {
            if (slotStarts[i] <= middle)
                page = i;
        }
        if (page != currentPage) {
            currentPage = page;
            if (config.onPageChangeListener != null)
                config.onPageChangeListener.onPageChanged(page, pages.length);
        }
    }

    /** Sets the zoom, keeping the content point under (focusX, focusY) in place. */
    private void zoomAround(float newZoom, float focusX, float focusY) {
        newZoom = Math.max(minZoom, Math.min(MAX_ZOOM, newZoom));
        float factor = newZoom / zoom;
        offsetX = (offsetX + focusX) * factor - focusX;
        offsetY = (offsetY + focusY) * factor - focusY;
        zoom = newZoom;
        clampOffsets();
        updateCurrentPage();
        invalidate();
    }

    private void scrollToPage(int page) {
        if (!laidOut || pages.length == 0)
            return;
        page = Math.max(0, Math.min(pages.length - 1, page));
        float targetX = config.swipeHorizontal ? slotStarts[page] * zoom : offsetX;
        float targetY = config.swipeHorizontal ? offsetY : slotStarts[page] * zoom;
        targetX = Math.max(minOffsetX(), Math.min(maxOffsetX(), targetX));
        targetY = Math.max(minOffsetY(), Math.min(maxOffsetY(), targetY));
        scroller.forceFinished(true);
        scroller.startScroll(Math.round(offsetX), Math.round(offsetY),
                Math.round(targetX - offsetX), Math.round(targetY - offsetY), SNAP_DURATION_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            clampOffsets();
            updateCurrentPage();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!laidOut)
            return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            flinging = false;
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && config.pageSnap && !flinging && !scaling) {
            scrollToPage(currentPage);
        }
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!config.enableSwipe || scaling)
                return false;
            offsetX += distanceX;
            offsetY += distanceY;
            clampOffsets();
            updateCurrentPage();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!config.enableSwipe || scaling)
                return false;
            flinging = true;
            if (config.pageSnap) {
                float velocity = config.swipeHorizontal ? velocityX : velocityY;
                scrollToPage(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
            scroller.forceFinished(true);
            scroller.fling(Math.round(offsetX), Math.round(offsetY), Math.round(-velocityX), Math.round(-velocityY),
                    Math.round(minOffsetX()), Math.round(maxOffsetX()),
                    Math.round(minOffsetY()), Math.round(maxOffsetY()));
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!config.enableDoubletap)
                return false;
            // Switches only between 1 and 2. The library steps through a middle zoom and then the
            // maximum before going back.
            zoomAround(zoom < DOUBLE_TAP_ZOOM * 0.75f ? DOUBLE_TAP_ZOOM : 1f, e.getX(), e.getY());
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
            // Redraws so the pages are rendered again at the new size.
            invalidate();
        }
    }

    /**
     * The page bitmap for the given on-screen size, rendered when the cached one has another
     * size. While a pinch is in progress the cached bitmap is stretched instead.
     */
    private Bitmap pageBitmap(int index, float width, float height) {
        // Each page is rendered whole on the UI thread, capped at half the cache. The library
        // renders pages in parts on a worker thread.
        int targetWidth = Math.max(1, Math.round(width));
        int targetHeight = Math.max(1, Math.round(height));
        long bytes = 4L * targetWidth * targetHeight;
        if (bytes > maxBitmapBytes) {
            double shrink = Math.sqrt((double) maxBitmapBytes / bytes);
            targetWidth = Math.max(1, (int) (targetWidth * shrink));
            targetHeight = Math.max(1, (int) (targetHeight * shrink));
        }
        Bitmap cached = bitmaps.get(index);
        if (cached != null && (scaling || (cached.getWidth() == targetWidth && cached.getHeight() == targetHeight)))
            return cached;
        try {
            Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            pdfium.renderPageBitmap(document, bitmap, pages[index], 0, 0, targetWidth, targetHeight,
                    config.annotationRendering);
            bitmaps.put(index, bitmap);
            return bitmap;
        } catch (RuntimeException | OutOfMemoryError e) {
            // Keeps showing the older rendering, if any.
            return cached;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!laidOut || document == null)
            return;
        pagePaint.setFilterBitmap(antialiasing);
        pagePaint.setAntiAlias(antialiasing);
        pagePaint.setColorFilter(config.nightMode ? NIGHT_FILTER : null);
        boolean drawn = false;
        for (int i = 0; i < pageRects.length; i++) {
            RectF rect = pageRects[i];
            drawRect.set(rect.left * zoom - offsetX, rect.top * zoom - offsetY,
                    rect.right * zoom - offsetX, rect.bottom * zoom - offsetY);
            if (drawRect.right < 0 || drawRect.left > getWidth() || drawRect.bottom < 0 || drawRect.top > getHeight())
                continue;
            // The size comes from the page alone, so scrolling never changes it and never re-renders.
            Bitmap bitmap = pageBitmap(i, rect.width() * zoom, rect.height() * zoom);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, drawRect, pagePaint);
                drawn = true;
            }
        }
        if (drawn && !initiallyRendered) {
            initiallyRendered = true;
            final OnRenderListener listener = config.onRenderListener;
            final int pageCount = pages.length;
            if (listener != null) {
                // Reported after the frame rather than from inside the drawing pass.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitiallyRendered(pageCount);
                    }
                });
            }
        }
    }
}

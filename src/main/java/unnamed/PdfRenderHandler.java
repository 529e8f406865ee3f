/*
 * Renders PDF page regions to bitmaps on a Handler's looper thread and hands them to a
 * PdfPartsView on the view's own thread. requestRender packs its arguments into a RenderRequest
 * message, and handleMessage renders it through renderPage. While shouldPost is set, the result is
 * posted to the view, which stores it in the thumbnail list or the parts cache and redraws. Render
 * failures are posted to the view's page-error listener instead. The matrix and temporary
 * rectangles are reused across renders rather than allocated per call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;
import java.util.Iterator;

public class PdfRenderHandler extends Handler {

    public PdfPartsView pdfView;
    public RectF tempRectF = new RectF();
    public Rect tempRect = new Rect();
    public Matrix matrix = new Matrix();
    /**
     * Results are delivered only while this is true; otherwise each rendered bitmap is recycled at
     * once.
     */
    public boolean shouldPost = false;


    public PdfRenderHandler(Looper looper, PdfPartsView pdfView) {
        super(looper);
        this.pdfView = pdfView;
    }

    /**
     * Arguments are reordered to match the RenderRequest constructor. The message uses what value
     * 1, which handleMessage does not check.
     */
    public void requestRender(final int page, final float pageWidth, final float pageHeight, final RectF bounds, final boolean thumbnail, final int cacheOrder, final boolean bestQuality, final boolean annotationRendering) {
        RenderRequest request = new RenderRequest(pageWidth, pageHeight, bounds, page, thumbnail, cacheOrder, bestQuality, annotationRendering);
        Message message = obtainMessage(1, request);
        sendMessage(message);
    }

    /**
     * Returns null without throwing for an unmapped page (negative index), a page that failed to
     * open earlier, a zero rounded size, or a bitmap that cannot be allocated; only a failed open
     * throws PageRenderException.
     */
    public final RenderedPage renderPage(RenderRequest request) throws PageRenderException {
        final PdfFile pdfFile = pdfView.pdfFile;
        final int pageIndex = request.pageIndex;
        int index = pdfFile.getPageIndex(pageIndex);

        if (index >= 0) {
            synchronized (PdfFile.LOCK) {
                // Each page is opened at most once: success or failure is recorded under the
                // shared lock. A page that failed once is not retried, and later requests for it
                // return null below.
                if (pdfFile.openedPages.indexOfKey(index) < 0) {
                    try {
                        pdfFile.pdfiumCore.openPage(pdfFile.pdfDocument, index);
                        pdfFile.openedPages.put(index, true);
                    } catch (Exception e) {
                        pdfFile.openedPages.put(index, false);
                        throw new PageRenderException(pageIndex, e);
                    }
                }
            }
        }

        final int w = Math.round(request.pageWidth);
        // Rounding turns a size under 0.5 into 0, which yields null.
        final int h = Math.round(request.pageHeight);

        if (w == 0 || h == 0) {
            return null;
        }

        final int pageIndex2 = pdfFile.getPageIndex(request.pageIndex);
        if (!pdfFile.openedPages.get(pageIndex2, false)) {
            return null;
        }

        Bitmap render;
        try {
            // ARGB_8888 is used for best quality, otherwise RGB_565 at half the memory per pixel.
            render = Bitmap.createBitmap(w, h, request.bestQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } catch (IllegalArgumentException e) {
            return null;
        }

        RectF pageRelativeBounds = request.pageRelativeBounds;

        matrix.reset();
        // The whole page is scaled so the requested region fills the bitmap. Example: bounds left
        // 0.5, top 0, width 0.5, height 1 with a 200x400 bitmap translate by (-100, 0), then scale
        // by (2, 1). That maps (0,0,200,400) to (-200,0,200,400), so the page is drawn 400x400
        // starting at x -200, leaving its right half in the bitmap.
        matrix.postTranslate(-pageRelativeBounds.left * w, -pageRelativeBounds.top * h);
        matrix.postScale(1 / pageRelativeBounds.width(), 1 / pageRelativeBounds.height());

        tempRectF.set(0, 0, w, h);
        matrix.mapRect(tempRectF);
        tempRectF.round(tempRect);

        int documentPage = pdfFile.getPageIndex(request.pageIndex);
        pdfFile.pdfiumCore.renderPageBitmap(pdfFile.pdfDocument, render, documentPage, tempRect.left, tempRect.top, tempRect.width(), tempRect.height(), request.annotationRendering);
        return new RenderedPage(request.pageIndex, render, request.pageRelativeBounds, request.thumbnail, request.cacheOrder);
    }

    @Override
    public void handleMessage(Message message) {
        final RenderRequest request = (RenderRequest) message.obj;
        try {
            final RenderedPage calckedBounds = renderPage(request);
            if (calckedBounds != null) {
                if (shouldPost) {
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            PdfPartsView view = pdfView;
                            RenderedPage part = calckedBounds;
                            // State 2 becomes 3 on the first part delivered in that state, so the
                            // load-complete listener gets the page count then.
                            if (view.state == 2) {
                                view.state = 3;
                                PdfCallbacks callbacks = view.callbacks;
                                int pageCount = view.pdfFile.pageCount;
                                OnLoadCompleteListener listener = callbacks.loadCompleteListener;
                                if (listener != null) {
                                    listener.onLoadComplete(pageCount);
                                }
                            }
                            if (part.thumbnail) {
                                PageCache cache = view.cacheManager;
                                synchronized (cache.thumbnails) {
                                    // Keep at most eight thumbnails, recycling the oldest ones
                                    while (cache.thumbnails.size() >= 8) {
                                        cache.thumbnails.remove(0).bitmap.recycle();
                                    }
                                    Collection parts = cache.thumbnails;
                                    Iterator iterator = parts.iterator();
                                    // If an equal part is already cached, the new bitmap is
                                    // recycled and the cached part kept. Otherwise the part is
                                    // appended at the end, so index 0 is always the oldest.
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            parts.add(part);
                                            break;
                                        }
                                        if (((RenderedPage) iterator.next()).equals(part)) {
                                            part.bitmap.recycle();
                                            break;
                                        }
                                    }
                                }
                            } else {
                                PageCache cache = view.cacheManager;
                                synchronized (cache.partsLock) {
                                    // Space is freed and the part offered while holding partsLock,
                                    // so no other holder of that lock runs between the two steps.
                                    cache.makeFreeSpace();
                                    cache.activeParts.offer(part);
                                }
                            }
                            view.invalidate();
                        }
                    });
                } else {
                    calckedBounds.bitmap.recycle();
                }

            }
        } catch (final PageRenderException ex) {
            // The failure is reported on the view's thread with the page index and the original
            // cause; without a listener it is dropped.
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    PdfCallbacks callbacks = pdfView.callbacks;
                    int page = ex.page;
                    Throwable cause = ex.getCause();
                    PageErrorListener errorListener = callbacks.pageErrorListener;
                    boolean handled = false;
                    if (errorListener != null) {
                        errorListener.onPageError(page, cause);
                        handled = true;
                    }
                    if (!handled) {
                        ex.getCause();
                    }
                }
            });
        }
    }

    /**
     * Carries one render job from requestRender to renderPage. pageRelativeBounds holds the region
     * as fractions of the page, since renderPage multiplies them by the pixel width and height.
     */
    public class RenderRequest {

        public int pageIndex;
        public float pageWidth;
        public float pageHeight;
        public RectF pageRelativeBounds;
        public boolean thumbnail;
        /**
         * Passed through unchanged to the RenderedPage.
         */
        public int cacheOrder;
        public boolean annotationRendering;
        public boolean bestQuality;

        public RenderRequest(float pageWidth, float pageHeight, RectF pageRelativeBounds, int pageIndex, boolean thumbnail, int cacheOrder, boolean bestQuality, boolean annotationRendering) {
            this.pageIndex = pageIndex;
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            this.pageRelativeBounds = pageRelativeBounds;
            this.thumbnail = thumbnail;
            this.cacheOrder = cacheOrder;
            this.annotationRendering = annotationRendering;
            this.bestQuality = bestQuality;
        }
    }

}

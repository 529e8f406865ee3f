// Stand-in for com.shockwave.pdfium.PdfiumCore (pdfium-android), whose library is Android native
// code only. Opens and renders PDF pages with Android's own android.graphics.pdf.PdfRenderer.
// Only the members MessageSyncManager uses for an attachment's thumbnail exist: open a document,
// open a page, read its size in points and render it into a bitmap.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.RenderParams;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return new PdfDocument(fd, new PdfRenderer(fd));
    }

    /**
     * Opens the page, closing the one open before; returns the page index.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        page(doc, pageIndex);
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return page(doc, index).getWidth();
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return page(doc, index).getHeight();
    }

    /**
     * Draws the page scaled to drawSizeX by drawSizeY at (startX, startY) of the bitmap.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    /**
     * The same, drawing the page's annotations too when renderAnnot is set; Android draws them
     * from API 35 on.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        PdfRenderer.Page page = page(doc, pageIndex);
        Matrix matrix = new Matrix();
        matrix.setScale(drawSizeX / (float) page.getWidth(), drawSizeY / (float) page.getHeight());
        matrix.postTranslate(startX, startY);
        bitmap.eraseColor(0xFFFFFFFF);
        if (renderAnnot && Build.VERSION.SDK_INT >= 35) {
            page.render(bitmap, null, matrix, new RenderParams.Builder(RenderParams.RENDER_MODE_FOR_DISPLAY)
                    .setRenderFlags(RenderParams.FLAG_RENDER_TEXT_ANNOTATIONS | RenderParams.FLAG_RENDER_HIGHLIGHT_ANNOTATIONS)
                    .build());
        } else {
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        }
    }

    private static PdfRenderer.Page page(PdfDocument doc, int index) {
        synchronized (doc) {
            if (doc.page != null && doc.page.getIndex() == index) {
                return doc.page;
            }
            if (doc.page != null) {
                doc.page.close();
            }
            doc.page = doc.renderer.openPage(index);
            return doc.page;
        }
    }
}

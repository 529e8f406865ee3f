// Stand-in for com.shockwave.pdfium.PdfiumCore (pdfium-android), whose library is Android native
// code only. Opens and renders PDF pages with PDFBox, a pure-Java PDF renderer: a page is drawn
// into a java.awt image, whose pixels are then copied into the Android bitmap. Only the members
// its callers use exist: MessageSyncManager, for an attachment's thumbnail, and the PDFView
// stand-in, as the real viewer uses PdfiumCore: open a document (with its password), count its
// pages, read a page's size in points, render it into a bitmap and close the document.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.AnnotationFilter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    /**
     * Reads the whole document and closes the descriptor. A protected document needs its
     * password; without it, or with a wrong one, this throws an IOException.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // Unlike pdfium-android, which keeps the descriptor open until closeDocument, this reads
        // the whole file and closes it here.
        byte[] data;
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            data = in.readAllBytes();
        }
        // A missing or wrong password throws PDFBox's InvalidPasswordException, not
        // pdfium-android's PdfPasswordException.
        return new PdfDocument(Loader.loadPDF(data, password != null ? password : ""));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /**
     * Checks the page exists (IndexOutOfBoundsException otherwise); returns the page index.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        // Gives the index, not a native page handle; other calls here work without opening the
        // page.
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return Math.round(rotated(doc.document.getPage(index), true));
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return Math.round(rotated(doc.document.getPage(index), false));
    }

    /**
     * The page's width (or height) as shown, after its rotation.
     */
    private static float rotated(PDPage page, boolean width) {
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        return width != turned ? box.getWidth() : box.getHeight();
    }

    /**
     * Draws the page scaled to drawSizeX by drawSizeY at (startX, startY) of the bitmap.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    /**
     * The same, drawing the page's annotations too when renderAnnot is set. A page that can't be
     * read throws an IllegalStateException.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setBackground(Color.WHITE);
            graphics.clearRect(0, 0, drawSizeX, drawSizeY);
            PDPage page = doc.document.getPage(pageIndex);
            doc.renderer.setAnnotationsFilter(renderAnnot ? ALL : NONE);
            doc.renderer.renderPageToGraphics(pageIndex, graphics,
                    drawSizeX / rotated(page, true), drawSizeY / rotated(page, false));
        } catch (IOException e) {
            throw new IllegalStateException("page " + pageIndex + " can't be rendered", e);
        } finally {
            graphics.dispose();
        }
        // Only the part of the page that falls inside the bitmap is copied.
        int left = Math.max(0, startX);
        int top = Math.max(0, startY);
        int right = Math.min(bitmap.getWidth(), startX + drawSizeX);
        int bottom = Math.min(bitmap.getHeight(), startY + drawSizeY);
        if (right <= left || bottom <= top) {
            return;
        }
        int[] pixels = image.getRGB(left - startX, top - startY, right - left, bottom - top, null, 0, right - left);
        bitmap.setPixels(pixels, 0, right - left, left, top, right - left, bottom - top);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException ignored) {
        }
    }

    private static final AnnotationFilter ALL = new AnnotationFilter() {
        @Override
        public boolean accept(PDAnnotation annotation) {
            return true;
        }
    };

    private static final AnnotationFilter NONE = new AnnotationFilter() {
        @Override
        public boolean accept(PDAnnotation annotation) {
            return false;
        }
    };
}

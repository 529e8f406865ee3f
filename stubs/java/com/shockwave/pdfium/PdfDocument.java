// Stand-in for com.shockwave.pdfium.PdfDocument (pdfium-android), whose library is Android native
// code only. Holds a document opened by the PdfiumCore stand-in: Android's own
// android.graphics.pdf.PdfRenderer over the file, and the page currently open in it. Only the
// members MessageSyncManager uses exist.
package com.shockwave.pdfium;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

public class PdfDocument {
    final ParcelFileDescriptor fileDescriptor;
    final PdfRenderer renderer;
    /** PdfRenderer keeps one page open at a time; this is it, or null. */
    PdfRenderer.Page page = null;

    PdfDocument(ParcelFileDescriptor fileDescriptor, PdfRenderer renderer) {
        this.fileDescriptor = fileDescriptor;
        this.renderer = renderer;
    }
}

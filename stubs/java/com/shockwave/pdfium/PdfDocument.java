// Stand-in for com.shockwave.pdfium.PdfDocument (pdfium-android), whose library is Android native
// code only. Holds a document opened by the PdfiumCore stand-in: the document as PDFBox (a
// pure-Java PDF library) read it, and the PDFBox renderer that draws its pages.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }
}

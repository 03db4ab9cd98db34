// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer): the served build decodes with
// pdfium, native Android code that cannot load on the JVM. This view draws no pages: load() reads the file,
// counts its page objects ("/Type /Page"), keeps the count (getPageCount) and reports it to the OnLoadCompleteListener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Pages of the document loaded last; 0 before one has loaded. */
    public int getPageCount() {
        return pageCount;
    }

    public void zoomTo(float zoom) {
    }

    public void setMaxZoom(float maxZoom) {
    }

    public void setMinZoom(float minZoom) {
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * This and the other options are accepted and dropped; the real Configurator applies them
         * when the document loads.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /** Reads the file; a file that cannot be read or holds no page is not reported as loaded. */
        public void load() {
            // Reads the file on the caller's thread and calls loadComplete before returning, where
            // the real load decodes in the background and reports later.
            int pages = 0;
            try {
                // Pages kept inside compressed object streams have no plain "/Type /Page" text, so
                // such files count fewer pages here than pdfium reports.
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                Matcher matcher = PAGE.matcher(text);
                while (matcher.find()) {
                    pages++;
                }
            } catch (IOException e) {
                Log.e("PDFView", "load " + file + " failed", e);
                return;
            }
            if (pages == 0) {
                Log.e("PDFView", "no page found in " + file);
                return;
            }
            pageCount = pages;
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
        }
    }
}

/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, not served): the members the
 * sources call; pages are rendered with the platform PdfRenderer. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

/** Shows a PDF file's pages one under the other, each as wide as the view, scrolling vertically. */
public class PDFView extends ScrollView {
    private static final String TAG = "PDFView";

    private final LinearLayout mPages;
    private File mFile;
    private int mDefaultPage;
    private int mSpacingPx;
    private int mCurrentPage = -1;
    private int mPageCount;
    private OnPageChangeListener mPageChangeListener;
    private OnPageScrollListener mPageScrollListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mPages.setBackgroundColor(Color.LTGRAY);
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentPage() {
        return Math.max(0, mCurrentPage);
    }

    /**
     * Unlike AndroidPdfViewer, which opens and renders the document off the UI thread, this stub
     * turns every page into a full-width bitmap on the UI thread, right away or after one post if
     * the view has no width yet.
     */
    private void load(Configurator configurator) {
        mFile = configurator.file;
        mDefaultPage = configurator.defaultPage;
        mSpacingPx = (int) (configurator.spacing * getResources().getDisplayMetrics().density);
        mPageChangeListener = configurator.onPageChangeListener;
        mPageScrollListener = configurator.onPageScrollListener;
        if (getWidth() > 0) {
            render(getWidth());
        } else {
            post(() -> render(getWidth()));
        }
    }

    private void render(int width) {
        mPages.removeAllViews();
        if (mFile == null || width <= 0) {
            return;
        }
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            mPageCount = renderer.getPageCount();
            for (int i = 0; i < mPageCount; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(getContext());
                    view.setImageBitmap(bitmap);
                    view.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = i < mPageCount - 1 ? mSpacingPx : 0;
                    mPages.addView(view, lp);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot open " + mFile, e);
            return;
        }
        post(() -> {
            if (mDefaultPage > 0 && mDefaultPage < mPages.getChildCount()) {
                scrollTo(0, mPages.getChildAt(mDefaultPage).getTop());
            }
            updatePage(getScrollY());
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updatePage(t);
    }

    private void updatePage(int scrollY) {
        int count = mPages.getChildCount();
        if (count == 0) {
            return;
        }
        int page = 0;
        for (int i = 0; i < count; i++) {
            if (mPages.getChildAt(i).getTop() <= scrollY + getHeight() / 2) {
                page = i;
            }
        }
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChanged(page, count);
            }
        }
        if (mPageScrollListener != null) {
            int range = Math.max(1, mPages.getHeight() - getHeight());
            mPageScrollListener.onPageScrolled(page, Math.min(1f, scrollY / (float) range));
        }
    }

    /** Collects the display options; load() shows the document. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;
        private OnPageChangeListener onPageChangeListener;
        private OnPageScrollListener onPageScrollListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * Ignored, as are enableDoubletap, scrollHandle and enableAntialiasing: this view only
         * scrolls, with no zoom or scroll handle, while the library uses each of these settings.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        /** Pages always run vertically here. */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScrollListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** Password-protected files can't be opened by the platform renderer. */
        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}

/*
 * Renders one banner in a web view and reports the outcome. The constructor picks pixel
 * dimensions: the requested size in the adaptive case, otherwise the response width (the requested
 * width when that is 0) and the response height. render rebuilds the measured size, checks that it
 * fits the requested size, and tells the event listener through onAdRendered and onRenderSuccess,
 * or through onRenderFailed; calls after the first do nothing. loadContent replaces the height
 * with the content height when the response height is 0.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.yandex.mobile.ads.impl.AdRenderError;
import com.yandex.mobile.ads.impl.AdResponse;
import com.yandex.mobile.ads.impl.AdSize;
import com.yandex.mobile.ads.impl.AdWebView;
import com.yandex.mobile.ads.impl.SizeFormatter;
import com.yandex.mobile.ads.impl.SizeValidator;

import java.util.Map;

public final class BannerWebView extends AdWebView {

    private final AdSize requestedSize;
    private AdSize measuredSize;
    final int widthPx;
    /**
     * Not final, because loadContent may replace it.
     */
    int heightPx;
    /**
     * Cleared after the first render, so listeners are notified at most once.
     */
    private boolean pendingRender = true;

    BannerWebView(final Context context,
                  final AdResponse<String> adResponse,
                  final AdSize requestedSize) {

        super(context, adResponse);
        this.requestedSize = requestedSize;
        // Adaptive case: the response gives no size, so the requested width and height in this
        // context are used.
        if (isAdaptiveSize()) {
            widthPx = requestedSize.getWidth(context);
            heightPx = requestedSize.getHeight(context);
        } else {
            // Example: a response width of 0 with a requested width of 320 gives widthPx 320; a
            // response width of 300 keeps 300.
            widthPx = adResponse.getWidth() == 0 ? requestedSize.getWidth(context) : adResponse.getWidth();
            heightPx = adResponse.getHeight();
        }
        updateSize(widthPx, heightPx);
    }

    @Override
    protected void render() {
        if (pendingRender) {
            // Recomputed because loadContent may have changed heightPx since construction.
            updateSize(widthPx, heightPx);
            final boolean sizeValid = SizeValidator.isFitting(getContext(), measuredSize, requestedSize);
            // onAdRendered fires only for a fitting size, and before the success callback.
            if (eventListener != null && sizeValid) {
                final Map<String, String> clickUrlMacros = createAdInfo();
                eventListener.onAdRendered(this, clickUrlMacros);
            }
            if (eventListener != null) {
                if (sizeValid) {
                    eventListener.onRenderSuccess();
                } else {
                    eventListener.onRenderFailed(AdRenderError.RENDER_FAILED);
                }
            }
            pendingRender = false;
        }
    }

    private void updateSize(final int widthPx, final int heightPx) {
        final AdSize.Type type = requestedSize.getType();
        measuredSize = new AdSize(widthPx, heightPx, type);
    }

    @Override
    protected String getDescription() {
        // The width text appears only when the response asks for formatted sizes, and the
        // requested size text only in the adaptive case.
        final String widthDescription = adResponse.isSizeFormatted() ?
                SizeFormatter.formatWidth(widthPx) : "";
        final Context context = getContext();
        final String requestedSizeDescription = isAdaptiveSize() ?
                SizeFormatter.formatSize(requestedSize.getWidth(context),
                        requestedSize.getHeight(context)) : "";
        return widthDescription + requestedSizeDescription + super.getDescription();
    }

    public AdSize getMeasuredSize() {
        return measuredSize;
    }

    @Override
    protected void loadContent(final int height, final String content) {
        // Example: a response height of 0 with a content height of 250 sets 250; a response height
        // of 90 wins over any content height.
        heightPx = adResponse.getHeight() != 0 ? adResponse.getHeight() : height;
        super.loadContent(heightPx, content);
    }

    @Override
    protected void registerJsInterfaces(final Context context) {
        // Exposes the interface object to page scripts under a fixed name.
        addJavascriptInterface(new JsInterface(context), "AdPerformActionsJSI");
    }

    /**
     * True only when the base class reports a defined size, the response width and height are both
     * 0, and both requested dimensions are positive in this context.
     */
    private boolean isAdaptiveSize() {
        final Context context = getContext();
        return isSizeDefined()
                && adResponse.getWidth() == 0
                && adResponse.getHeight() == 0
                && requestedSize.getWidth(context) > 0
                && requestedSize.getHeight(context) > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes each touch to a touch-detection helper along with the package identifier, before
        // normal dispatch.
        DetectTouchUtils.webViewOnTouch("com.yandex.mobile.ads",  this, event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final boolean UNBLOCK_BANNER = 1 == 1;
        if (!UNBLOCK_BANNER) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

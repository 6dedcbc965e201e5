/*
 * Static helpers for views: a bitmap snapshot, pre-draw listener registration, visibility tests,
 * removal from a parent and an attachment check.
 */
package com.yandex.mobile.ads.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

public final class AdViewUtils {

    private AdViewUtils() {
    }

    /**
     * What the view draws, or null while it has no size.
     */
    public static Bitmap getSnapshot(final View view) {
        // Bitmap.createBitmap rejects a zero side, so a view not yet laid out gives null instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void addPreDrawListener(final View view, final ViewTreeObserver.OnPreDrawListener listener) {
        view.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    public static boolean isVisible(final View view) {
        // A null view counts as not visible; isShown also needs every ancestor visible and the
        // view attached.
        return view != null && view.isShown();
    }

    /**
     * Whether at least {@code percents} of the view's area is on screen.
     */
    public static boolean isVisible(final View view, final int percents) {
        if (!isVisible(view)) {
            return false;
        }
        final Rect visibleRect = new Rect();
        // Long products keep width times height times 100 from overflowing int. For example a
        // 320x50 view has area 16000; with 160x50 visible and percents 50, 800000 >= 800000
        // passes. A fully hidden view fails getGlobalVisibleRect.
        final long area = (long) view.getWidth() * view.getHeight();
        return area > 0 && view.getGlobalVisibleRect(visibleRect)
                && (long) visibleRect.width() * visibleRect.height() * 100 >= area * percents;
    }

    public static void clearFromParent(final View view) {
        final ViewParent parent = view.getParent();
        // A view with no ViewGroup parent is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static boolean isDetached(final View view) {
        return !view.isAttachedToWindow();
    }
}

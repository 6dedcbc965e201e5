package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The app's view that shows the banner.
 */
public final class BannerContainer extends RelativeLayout {

    public BannerContainer(final Context context) {
        super(context);
    }
}

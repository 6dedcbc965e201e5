package com.yandex.mobile.ads.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view an HTML ad renders in (id 2): it renders when its page has finished, and opens the
 * links the ad's page follows in another app.
 */
public abstract class AdWebView extends WebView implements AdChildView {

    public interface EventListener {
        void onAdRendered(WebView webView, Map<String, String> clickUrlMacros);

        void onRenderSuccess();

        void onRenderFailed(AdRenderError error);

        void onAdClicked();
    }

    protected final AdResponse<String> adResponse;
    protected EventListener eventListener;
    public Integer backgroundColor;

    protected AdWebView(final Context context, final AdResponse<String> adResponse) {
        super(context);
        this.adResponse = adResponse;
        setId(2);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                render();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                openUrl(request.getUrl().toString());
                return true;
            }
        });
        registerJsInterfaces(context);
    }

    public void setEventListener(final EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setBackgroundColor(final int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    protected void loadContent(final int height, final String content) {
        loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * Whether there is markup to lay out at a size.
     */
    protected boolean isSizeDefined() {
        return adResponse.getData() != null;
    }

    protected String getDescription() {
        return "type: " + getClass().getSimpleName() + "; ";
    }

    protected Map<String, String> createAdInfo() {
        final Map<String, String> adInfo = new HashMap<>();
        adInfo.put("[AD_DESCRIPTION]", getDescription());
        return adInfo;
    }

    void openUrl(final String url) {
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (eventListener != null) {
                eventListener.onAdClicked();
            }
        } catch (ActivityNotFoundException e) {
            // no app opens this link: the ad stays
        }
    }

    protected abstract void render();

    /**
     * The size the view was made for; the loader hands its height to {@link #loadContent}.
     */
    public abstract AdSize getMeasuredSize();

    protected abstract void registerJsInterfaces(Context context);

    /**
     * What the ad's page may ask of the app.
     */
    public class JsInterface {

        private final Context context;

        public JsInterface(final Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openUrl(final String url) {
            AdWebView.this.openUrl(url);
        }
    }
}

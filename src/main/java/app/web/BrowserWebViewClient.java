/*
 * Web view client that holds a shared WebViewConfigurator and an int type, and overrides none of
 * WebViewClient's callbacks.
 */
package app.web;

import com.tencent.smtt.sdk.WebViewClient;

public final class BrowserWebViewClient extends WebViewClient {
    public final int type;
    public final WebViewConfigurator configurator;

    public BrowserWebViewClient(int type, WebViewConfigurator configurator) {
        this.type = type;
        this.configurator = configurator;
    }
}

/*
 * Holds a reference to the shared WebViewConfigurator and nothing else.
 */
package app.web;

public final class JsBridge {
    public final WebViewConfigurator configurator;

    public JsBridge(WebViewConfigurator configurator) {
        this.configurator = configurator;
    }
}

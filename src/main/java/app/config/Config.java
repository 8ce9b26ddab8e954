/*
 * Holds mutable static settings: the start page and update feed addresses, the user agent and a
 * cache switch.
 */
package app.config;

public final class Config {
    public static String homeUrl = "http://127.0.0.1:8080/";
    public static String updateUrl = "http://127.0.0.1:8080/update.xml";
    public static String userAgent = "";
    public static boolean cacheEnabled = true;
}

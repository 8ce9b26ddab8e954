// The app's strings are hidden in its code. This is no decoder: it hands each argument back as it is.
package app.browser;

public final class StringDecoder {
    /**
     * Nothing is read from the argument, so null also comes back as null.
     */
    public static String decode(String text) {
        return text;
    }
}

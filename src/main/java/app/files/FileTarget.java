/*
 * Pairs a context and a file, both typed as Object, so DialogActionListener can take them as one
 * argument.
 */
package app.files;

public final class FileTarget {
    public final Object context;
    public final Object file;

    public FileTarget(Object context, Object file) {
        this.context = context;
        this.file = file;
    }
}

/*
 * Looks up a file's MIME type from its lowercased extension through MimeTypeMap. A name without a
 * dot is used whole, since lastIndexOf gives -1, and an unknown extension gives null.
 */
package app.dialog;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class FileHelper {
    public static String getMimeType(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}

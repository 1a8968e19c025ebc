/*
 * File filter whose accept decision for each path is delegated entirely to FileRules.accepts.
 */
package app.network2;

import java.io.File;
import java.io.FileFilter;

public final class FileAcceptFilter implements FileFilter {
    @Override
    public final boolean accept(File path) {
        return FileRules.accepts(path);
    }
}

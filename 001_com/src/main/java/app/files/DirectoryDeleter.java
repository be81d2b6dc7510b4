/*
 * Deletes a file or directory and every entry a FileTree iterator yields for it, and reports
 * whether all of them ended up gone.
 */
package app.files;

import app.collections.TreeIterator;
import app.core.AnalyticsRegistration;

import java.io.File;

public final class DirectoryDeleter extends AnalyticsRegistration {
    protected DirectoryDeleter() {
        super(0);
    }

    public static boolean deleteRecursively(File file) {
        TraversalOrder traversalOrder = TraversalOrder.BOTTOM_UP;
        FileTree fileTree = new FileTree(file);
        TreeIterator it = fileTree.new BottomUpIterator();
        // Every entry is tried; the result is true only if all of them are gone.
        boolean allDeleted = true;
        while (it.hasNext()) {
            File current = (File) it.next();
            // delete runs before allDeleted is checked, so later entries are still removed after a
            // failure; an entry that no longer exists counts as gone.
            if ((current.delete() || !current.exists()) && allDeleted) {
                continue;
            }
            allDeleted = false;
        }
        return allDeleted;
    }
}

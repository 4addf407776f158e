/*
 * Holds a display name and a path for a file-browser row. The one-argument constructor derives the
 * name from the path's last segment. Equality and hashing use the path alone.
 */
package recorder;

import java.io.File;

/**
 * An entry of the file browser: the name shown and the path it stands for. Two items with the
 * same path are equal.
 */
public class FileItem {

    private final String name;
    private final String path;

    /** An item shown under the file's own name. */
    public FileItem(String path) {
        this(new File(path).getName(), path);
    }

    /** An item shown under the given name, e.g. ".." for the parent folder. */
    public FileItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        // The name is ignored, so a ".." item equals any other item with the same path. The path
        // must not be null, or this call and hashCode throw.
        return other instanceof FileItem && path.equals(((FileItem) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}

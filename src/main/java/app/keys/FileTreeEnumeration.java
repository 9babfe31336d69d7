/*
 * Walks a directory tree once, in the constructor, and gathers absolute paths into a list that the
 * Enumeration methods then iterate. Without an index, every directory and file is recorded. With
 * an index, each subdirectory's path is hashed after the salt, and the walk enters it only when
 * the resulting ByteKey is in the index. Plain files of a visited directory are always listed.
 * Each visited directory is added before its contents.
 */
package app.keys;

public class FileTreeEnumeration implements java.util.Enumeration {
    public java.security.MessageDigest digest;
    public final byte[] salt;
    public java.util.Iterator<String> pathIterator;
    public java.util.Map<ByteKey, Integer> digestIndex;
    public java.util.List<String> paths;

    public FileTreeEnumeration(String rootPath) {
        this(rootPath, null, null, null);
    }

    public FileTreeEnumeration(String rootPath, java.util.Map<ByteKey, Integer> digestIndex, byte[] salt, String algorithm) {
        this.digestIndex = digestIndex;
        this.salt = salt;

        try {
            if (algorithm != null) {
                digest = java.security.MessageDigest.getInstance(algorithm);
            }
        } catch (Exception e) {
        }

        paths = new java.util.ArrayList<String>();

        // The presence of digestIndex alone picks the walk; salt and digest are read only by
        // collectHashed.
        if (digestIndex != null) {
            collectHashed(new java.io.File(rootPath));
        } else {
            collectPaths(new java.io.File(rootPath));
        }

        // The iterator is taken after the list is complete, so the list must not change
        // afterwards.
        pathIterator = paths.iterator();
    }

    @Override
    public boolean hasMoreElements() {
        return pathIterator.hasNext();
    }

    public void collectPaths(java.io.File directory) {
        paths.add(directory.getAbsolutePath());
        java.io.File[] children = directory.listFiles();
        // listFiles gives null when the path is not a readable directory, so a plain file or a
        // missing root still yields just its own path.
        if (children == null) {
            return;
        }

        for (java.io.File child : children) {
            if (child.isDirectory()) {
                collectPaths(child);
            } else {
                paths.add(child.getAbsolutePath());
            }
        }
    }

    // Descends only into directories whose salted path digest is in the index.
    public void collectHashed(java.io.File directory) {
        paths.add(directory.getAbsolutePath());
        java.io.File[] children = directory.listFiles();
        if (children == null) {
            return;
        }

        for (java.io.File child : children) {
            if (child.isDirectory()) {
                // Reset first so bytes from an earlier child do not carry into this hash; the salt
                // always goes in before the path bytes.
                digest.reset();
                digest.update(salt);
                // getBytes uses the platform default charset, so the same path can hash
                // differently under another encoding.
                digest.update(child.getAbsolutePath().getBytes());
                byte[] hash = digest.digest();

                ByteKey hashKey = new ByteKey(hash);
                if (digestIndex.containsKey(hashKey)) {
                    collectHashed(child);
                }
            } else {
                paths.add(child.getAbsolutePath());
            }
        }
    }

    @Override
    public String nextElement() {
        return pathIterator.next();
    }
}

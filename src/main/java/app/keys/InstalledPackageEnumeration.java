/*
 * Enumerates the package names of installed apps, fetching the list from the PackageManager lazily
 * on the first hasMoreElements or nextElement call. A failed query or an empty list raises
 * EnumerationException instead of ending the enumeration.
 */
package app.keys;

public class InstalledPackageEnumeration implements java.util.Enumeration {

    public android.content.Context context;
    public java.util.Iterator<android.content.pm.PackageInfo> packageIterator = null;

    public InstalledPackageEnumeration(android.content.Context context) {
        this.context = context;
    }

    @Override
    public boolean hasMoreElements() {
        ensureLoaded();
        return packageIterator.hasNext();
    }

    public void ensureLoaded() {
        // The list loads once; later calls reuse the same iterator.
        if (packageIterator != null) {
            return;
        }
        java.util.List<android.content.pm.PackageInfo> packages;
        try {
            packages = context.getPackageManager().getInstalledPackages(0);
        } catch (Exception error) {
            throw new EnumerationException();
        }
        int count = packages.size();
        if (packages == null) {
            throw new EnumerationException();
        }
        if (count == 0) {
            throw new EnumerationException();
        }
        packageIterator = packages.iterator();
    }

    @Override
    public String nextElement() {
        ensureLoaded();
        // next throws NoSuchElementException once the list is exhausted, so callers check
        // hasMoreElements first.
        android.content.pm.PackageInfo info = packageIterator.next();
        return info.packageName;
    }
}

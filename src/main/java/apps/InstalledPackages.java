package apps;

import android.content.pm.PackageManager;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.LinkedHashSet;

/** The installed-package filter of the split tunnel. */
public final class InstalledPackages {
    private InstalledPackages() {}

    /** Those of the package names {@code packageNames} that {@code apps} (an InstalledApps) can resolve, in their order. */
    public static Collection resolve(Object apps, Object packageNames) {
        // apps must be an InstalledApps, or this throws ClassCastException.
        PackageManager packageManager = ((InstalledApps) apps).context.getPackageManager();
        // packageNames must be an AbstractCollection; InstalledApps.resolve passes an ArrayList.
        Iterable packages = (AbstractCollection) packageNames;
        // A LinkedHashSet drops duplicate names while keeping first-seen order.
        Collection installed = new LinkedHashSet<>();
        // Keep only the package names that the package manager can resolve.
        for (Object element : packages) {
            // An element that is not a String throws out of resolve instead of being skipped.
            String packageName = (String) element;
            Object applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (Throwable e) {
                applicationInfo = hd.l.j0(e);
            }
            // getApplicationInfo throws for a package that is not installed; the
            // captured failure marks it, so only resolvable names are kept. An empty
            // input returns an empty set.
            if (!(applicationInfo instanceof kotlin.Result.Failure)) {
                // The original element is kept, so the set holds the caller's strings.
                installed.add(element);
            }
        }
        return installed;
    }
}

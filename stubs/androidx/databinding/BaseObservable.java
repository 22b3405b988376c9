// Stand-in for the data-binding runtime (androidx.databinding), which no registry serves here.
package androidx.databinding;

/**
 * Base class of the app's observable models (ProgramItem, ProductList, StringObservable,
 * MusicTrack). The app only extends it and never registers or notifies property callbacks, so no
 * callback registry is kept. It has no instance fields, so Gson sees only the subclasses' fields.
 */
public class BaseObservable {
    public BaseObservable() {
    }
}

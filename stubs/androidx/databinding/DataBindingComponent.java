// Stand-in for the data-binding runtime (androidx.databinding), which no registry serves here.
package androidx.databinding;

/**
 * The app declares no binding adapters, so its component has no members; bindings only pass it on.
 */
public interface DataBindingComponent {
}

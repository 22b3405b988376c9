// Stand-in for the data-binding runtime (androidx.databinding), which no registry serves here.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout and binds it with the binding class that DataBinderMapperImpl names for it.
 */
public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    /** Sets the activity's content to layoutId and returns the binding of that layout. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
            DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        return bindToAddedViews(bindingComponent, contentView, 0, layoutId);
    }

    /** Inflates layoutId (into parent when attachToParent) and returns its binding. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(sDefaultComponent, parent, startChildren, layoutId);
        }
        return bind(sDefaultComponent, view, layoutId);
    }

    /** Returns the binding of an inflated layout root, found by its "layout/<name>_0" tag. */
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            @SuppressWarnings("unchecked") T binding = (T) existing;
            return binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String layoutName = DataBinderMapperImpl.layoutNameFromTag((String) tag);
        @SuppressWarnings("unchecked")
        T binding = (T) DataBinderMapperImpl.getDataBinder(sDefaultComponent, root, layoutName);
        return binding;
    }

    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        String layoutName = root.getResources().getResourceEntryName(layoutId);
        @SuppressWarnings("unchecked")
        T binding = (T) DataBinderMapperImpl.getDataBinder(bindingComponent, root, layoutName);
        return binding;
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int startChildren, int layoutId) {
        int endChildren = parent.getChildCount();
        int childrenAdded = endChildren - startChildren;
        if (childrenAdded != 1) {
            // Only single-root layouts are bound in this app (no <merge> roots).
            throw new IllegalStateException("Expected one root view for layout "
                    + parent.getResources().getResourceEntryName(layoutId) + ", found "
                    + childrenAdded);
        }
        return bind(component, parent.getChildAt(endChildren - 1), layoutId);
    }
}

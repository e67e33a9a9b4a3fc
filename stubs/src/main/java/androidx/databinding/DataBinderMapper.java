/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which isn't
 * served here. Only what this project's mapper and DataBindingUtil call.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding. Each module has one (its DataBinderMapperImpl); a
 * mapper names the mappers of the libraries it depends on in collectDependencies.
 */
public abstract class DataBinderMapper {
    /** The binding for the layout whose root is view, or null when this mapper doesn't know layoutId. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** The same for a layout inflated as several sibling views (a merge root). */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    /** The layout id for a root tag such as "layout/activity_sign_in_0", or 0 when unknown. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id, or null when unknown. */
    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

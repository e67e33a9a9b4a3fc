/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which isn't
 * served here. Only what this project's bindings call.
 */
package androidx.databinding;

/**
 * Supplies instance binding adapters to bindings. This project's adapters are all static, so it
 * declares nothing; bindings carry it only as a parameter.
 */
public interface DataBindingComponent {
}

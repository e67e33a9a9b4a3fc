package com.calrenor.muthootandroidapp;

/**
 * A place holder class for databinding to catch its annotations at compile time
 * <p>
 * When data binding is enabled in a module, it generates a class named DataBindingTriggerClass.
 * When a new usage of data binding library is detected in a class (for instance, a BR reference
 * from the library or a Bindable annotation), data binding annotation processor re-runs itself to
 * catch up with these new annotations.
 * <p>
 * For an annotation processor in a constrained scope, generating this class gives it a place to
 * re-run itself. This does not solve build time issues since a new file will be generated anyways
 * but this is the best we can do with the new pipeline as it is a function of that module's java
 * files.
 */
public class DataBindingTriggerClass {
}

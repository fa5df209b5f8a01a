/*
 * The creation extras a model factory hands to each ModelInitializer.
 */
package app.viewmodel;

public abstract class ModelExtras {
}

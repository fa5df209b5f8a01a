/*
 * Creates the model of class modelClass: initializer is called with the creation extras.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function1;

public final class ModelInitializer {
    public final Class modelClass;
    public final Function1 initializer;

    public ModelInitializer(Class modelClass, Function1 initializer) {
        this.modelClass = modelClass;
        this.initializer = initializer;
    }
}

/*
 * Stands in for the ViewModelProvider.Factory of lifecycle 2.5, which also creates a model from
 * creation extras (the served lifecycle-viewmodel 2.3.1 has only create(Class)).
 */
package androidx.lifecycle;

import app.viewmodel.ModelExtras;

public interface Q_2 extends ViewModelProvider.Factory {

    ViewModel h(Class modelClass, ModelExtras extras);
}

package br.com.ralnolor.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Holder of the one {@link ViewModelProvider.Factory} that the screens get injected and pass to
 * {@code ViewModelProvider(this, viewModelFactory)}.
 */
public final class ViewModelFactories {

    private ViewModelFactories() {
    }

    /**
     * Creates each view model through the provider registered for its class in the component's
     * map (every {@code viewmodel/*Factory}), so a view model gets its use cases from the graph.
     */
    public static final class ViewModelFactory implements ViewModelProvider.Factory {

        private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

        @Inject
        public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
            this.creators = creators;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            Provider<ViewModel> creator = creators.get(modelClass);
            if (creator == null) {
                // A registered subclass of the requested class serves it too.
                for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : creators.entrySet()) {
                    if (modelClass.isAssignableFrom(entry.getKey())) {
                        creator = entry.getValue();
                        break;
                    }
                }
            }
            if (creator == null) {
                throw new IllegalArgumentException("Unknown ViewModel class " + modelClass.getName());
            }
            return (T) creator.get();
        }
    }
}

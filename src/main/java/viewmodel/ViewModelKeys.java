package viewmodel;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import lifecycle.viewmodel.CreationExtras;

/** The keys under which ViewModelProviderImpl stores and creates view models. */
public final class ViewModelKeys {
    public static final ViewModelKeys INSTANCE = new ViewModelKeys();

    private ViewModelKeys() {}

    /** The store key of a view model class that is asked for without a key of its own. */
    public String getDefaultKey(KClass<?> modelClass) {
        String name = JvmClassMappingKt.getJavaClass(modelClass).getCanonicalName();
        if (name == null) throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        return "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name;
    }

    /** The creation extra that carries the store key to the factory. */
    public static final class ViewModelKey implements CreationExtras.Key<String> {
        public static final ViewModelKey INSTANCE = new ViewModelKey();

        private ViewModelKey() {}
    }
}

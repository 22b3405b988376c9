package app.chair.control.core.di.component;

import android.app.Application;

import com.quaritec.udivinev.raynet.globalPool;

/**
 * The app's dependency graph as the application sees it: built once in globalPool.onCreate, which
 * it then injects.
 */
public interface ComponentBuilder {
    void inject(globalPool application);

    interface Builder {
        Builder application(Application application);

        ComponentBuilder build();
    }
}

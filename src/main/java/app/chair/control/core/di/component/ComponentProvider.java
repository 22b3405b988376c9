package app.chair.control.core.di.component;

import app.di.providers.ProviderComponent;

/**
 * Entry point to the app's dependency graph.
 */
public final class ComponentProvider {
    private ComponentProvider() {
    }

    public static ComponentBuilder.Builder builder() {
        return new ProviderComponent.Builder();
    }
}

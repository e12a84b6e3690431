package org.bukkit.plugin;

/** Stand-in for Bukkit's registered service provider: holds the provider. */
public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(final T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}

package org.bukkit.plugin;

/** Stand-in for Bukkit's services manager: finds the provider registered for a service. */
public interface ServicesManager {
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}

// Stand-in for Bukkit's SimpleServicesManager: providers kept per service class, highest priority first.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SimpleServicesManager implements ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
        // No ServiceRegisterEvent is fired here, unlike Bukkit, which fires one for each
        // registration.
        providers.sort(Comparator.comparing((RegisteredServiceProvider<?> r) -> r.getPriority()).reversed());
    }

    @Override
    public void unregisterAll(Plugin plugin) { providers.removeIf(r -> r.getPlugin() == plugin); }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> r = getRegistration(service);
        return r == null ? null : r.getProvider();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        for (RegisteredServiceProvider<?> r : providers) if (r.getService() == service) return (RegisteredServiceProvider<T>) r;
        return null;
    }
}

package com.bralerix.inputmethod.keyboard.service.core;

import com.bralerix.inputmethod.keyboard.lifecycle.Lifecycle;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the app's services by type. A service that is a Lifecycle is initialized when it is
 * registered, on the registering thread, and released when it is replaced.
 */
public final class ServiceLocator {
    private static final Map<ServiceType, Object> services = new EnumMap<>(ServiceType.class);

    public static synchronized void registerService(ServiceType type, Object service) {
        Object old = services.put(type, service);
        if (old instanceof Lifecycle) {
            ((Lifecycle) old).release();
        }
        if (service instanceof Lifecycle) {
            ((Lifecycle) service).init();
        }
    }

    /**
     * Returns null for a type that has no service.
     */
    public static synchronized Object getService(ServiceType type) {
        return services.get(type);
    }
}

/* Stand-in for the bridge library. */
package org.portletfaces.bridge;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import javax.faces.FacesException;

public class BridgeFactoryFinder {

    private static final BridgeFactoryFinder instance = new BridgeFactoryFinder();
    private final Map<String, Object> factories = new HashMap<>();

    public static BridgeFactoryFinder getInstance() {
        return instance;
    }

    public synchronized Object getFactory(String name) {
        Object factory = factories.get(name);
        if (factory == null) {
            try {
                factory = ServiceLoader.load(Class.forName(name)).iterator().next();
            } catch (ClassNotFoundException e) {
                throw new FacesException(e);
            }
            factories.put(name, factory);
        }
        return factory;
    }
}

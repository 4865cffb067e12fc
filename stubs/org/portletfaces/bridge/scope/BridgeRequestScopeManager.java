/* Stand-in for the bridge library. */
package org.portletfaces.bridge.scope;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.portletfaces.bridge.context.BridgeContext;

public class BridgeRequestScopeManager {

    private final Map<BridgeContext, BridgeRequestScope> scopes = new ConcurrentHashMap<>();

    public BridgeRequestScope getBridgeRequestScope(BridgeContext bridgeContext) {
        return scopes.computeIfAbsent(bridgeContext, key -> new BridgeRequestScope());
    }

    public void removeBridgeRequestScope(BridgeRequestScope bridgeRequestScope, BridgeContext bridgeContext) {
        scopes.remove(bridgeContext);
    }
}

/* Stand-in for the bridge library. */
package org.portletfaces.bridge.scope;

public class BridgeRequestScopeManagerFactory {

    private final BridgeRequestScopeManager bridgeRequestScopeManager = new BridgeRequestScopeManager();

    public BridgeRequestScopeManager getBridgeRequestScopeManager() {
        return bridgeRequestScopeManager;
    }
}

/* Stand-in for the bridge library. */
package org.portletfaces.bridge.context;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.portletfaces.bridge.Bridge;

public class BridgeContext {

    private PortletResponse portletResponse;

    public BridgeContext(PortletRequest portletRequest, PortletResponse portletResponse,
            Bridge.PortletPhase portletPhase) {
        this.portletResponse = portletResponse;
    }

    public void setPortletResponse(PortletResponse portletResponse) {
        this.portletResponse = portletResponse;
    }

    public boolean isBridgeRequestScopePreserved() {
        return false;
    }
}

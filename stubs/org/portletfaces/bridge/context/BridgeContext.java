/* Stand-in for the bridge library. */
package org.portletfaces.bridge.context;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.portletfaces.bridge.Bridge;

public class BridgeContext {

    /**
     * This stub ignores its arguments; the library's context keeps them.
     */
    public BridgeContext(PortletRequest portletRequest, PortletResponse portletResponse,
            Bridge.PortletPhase portletPhase) {
    }

    public void setPortletResponse(PortletResponse portletResponse) {
    }

    public boolean isBridgeRequestScopePreserved() {
        return false;
    }
}

/* Stand-in for the bridge library. */
package org.portletfaces.bridge;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.lifecycle.Lifecycle;
import javax.portlet.PortletConfig;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.portletfaces.bridge.context.BridgeContext;

public class BridgeImpl implements Bridge {

    private final Lifecycle facesLifecycle = new BridgeLifecycle();
    private boolean initialized;

    public void init(PortletConfig portletConfig) {
        initialized = true;
    }

    protected boolean isInitialized() {
        return initialized;
    }

    protected BridgeContext createBridgeContext(PortletRequest portletRequest, PortletResponse portletResponse,
            PortletPhase portletPhase) {
        return new BridgeContext(portletRequest, portletResponse, portletPhase);
    }

    /**
     * This stub builds the context directly; the library's bridge obtains it from the JSF
     * FacesContextFactory.
     */
    protected FacesContext getFacesContext(PortletRequest portletRequest, PortletResponse portletResponse) {
        return new BridgeFacesContext(new BridgeExternalContext(portletRequest, portletResponse));
    }

    public Lifecycle getFacesLifecycle() {
        return facesLifecycle;
    }

    protected void indicateNamespacingToConsumers(UIViewRoot uiViewRoot, PortletResponse portletResponse) {
    }
}

/* Stand-in for the bridge library. */
package org.portletfaces.bridge;

import javax.portlet.PortletConfig;

public interface Bridge {

    enum PortletPhase {
        RENDER_PHASE
    }

    void init(PortletConfig portletConfig);
}

/* Stand-in for the bridge library. */
package org.portletfaces.bridge;

import javax.faces.FacesException;
import javax.portlet.PortletContext;

public abstract class BridgeFactory {

    public abstract Bridge getBridge(PortletContext portletContext) throws FacesException;

    public abstract String getBridgeClassName(PortletContext portletContext) throws FacesException;
}

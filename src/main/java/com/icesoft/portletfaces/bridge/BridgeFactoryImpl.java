/*
 * Supplies the streaming bridge to the portlet bridge framework: each request for a bridge gets a
 * new StreamingBridgeImpl, and the reported class name names that same class.
 */
package com.icesoft.portletfaces.bridge;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.FacesException;
import javax.portlet.PortletContext;

import org.portletfaces.bridge.Bridge;
import org.portletfaces.bridge.BridgeFactory;

/**
 * Bridge factory that supplies the streaming bridge implementation.
 */
public class BridgeFactoryImpl extends BridgeFactory {

    private static final Logger log = Logger.getLogger(BridgeFactoryImpl.class.getName());
    private BridgeFactory wrapped;

    public BridgeFactoryImpl() {
    }

    /**
     * Keeps the factory it was chained with; the log line is built only when FINEST logging is on.
     */
    public BridgeFactoryImpl(BridgeFactory bridgeFactory) {
        if (log.isLoggable(Level.FINEST)) {
            log.log(Level.FINEST, "ICEfaces 2 EE BridgeFactoryImpl instantiated with " + bridgeFactory);
        }
        this.wrapped = bridgeFactory;
    }

    @Override
    public Bridge getBridge(PortletContext portletContext) throws FacesException {
        // A new instance per call, so no bridge state is shared between callers.
        return new StreamingBridgeImpl();
    }

    @Override
    public String getBridgeClassName(PortletContext portletContext) throws FacesException {
        return StreamingBridgeImpl.class.getCanonicalName();
    }
}

/*
 * Checks that the bridge factory registered under its name gives a StreamingBridgeImpl, a new
 * instance on each call, and reports that class's name.
 */
package com.icesoft.portletfaces.bridge;

import static org.junit.Assert.*;

import org.junit.Test;
import org.portletfaces.bridge.Bridge;
import org.portletfaces.bridge.BridgeFactory;
import org.portletfaces.bridge.BridgeFactoryFinder;
import org.springframework.mock.web.portlet.MockPortletContext;

public class BridgeFactoryImplTest {

    @Test
    public void registeredFactoryGivesANewStreamingBridgeEachTime() {
        // In the finder stub, the factory is loaded once through ServiceLoader and then cached, so
        // this needs a provider registered on the test class path.
        BridgeFactory factory = (BridgeFactory) BridgeFactoryFinder.getInstance()
                .getFactory("org.portletfaces.bridge.BridgeFactory");
        MockPortletContext portletContext = new MockPortletContext();

        Bridge bridge = factory.getBridge(portletContext);

        assertEquals(StreamingBridgeImpl.class, bridge.getClass());
        assertNotSame(bridge, factory.getBridge(portletContext));
        assertEquals(StreamingBridgeImpl.class.getName(), factory.getBridgeClassName(portletContext));
    }
}

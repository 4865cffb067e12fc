/*
 * Tests StreamingBridgeImpl.doFacesHeaders with the stub bridge runtime and Spring mocks. With the
 * HeadersExample page as a listener, the bridge must send the page's script element to the portal
 * as a head property and keep the page body out of the response. It must also leave the request
 * attributes, the phase listeners and the current FacesContext as they were, and keep a preserved
 * bridge request scope. An uninitialised bridge must fail before the page runs. A failure inside
 * the page must come out as a BridgeException, with the FacesContext released.
 */
package com.icesoft.portletfaces.bridge;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseListener;
import javax.portlet.MimeResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.junit.Test;
import org.portletfaces.bridge.BridgeException;
import org.portletfaces.bridge.BridgeFactoryFinder;
import org.portletfaces.bridge.BridgeUninitializedException;
import org.portletfaces.bridge.context.BridgeContext;
import org.portletfaces.bridge.scope.BridgeRequestScopeManager;
import org.portletfaces.bridge.scope.BridgeRequestScopeManagerFactory;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.w3c.dom.Element;

public class StreamingBridgeImplTest {

    private final StreamingBridgeImpl bridge = new StreamingBridgeImpl();
    private final MockRenderRequest request = new MockRenderRequest();
    /**
     * Fields are rebuilt for each test, so listeners and request attributes don't carry over
     * between tests.
     */
    private final PhaseListener page = new HeadersExample.Page("app.js");

    private void initWithPage() {
        bridge.init(new MockPortletConfig());
        bridge.getFacesLifecycle().addPhaseListener(page);
    }

    @Test
    public void headElementsReachThePortalAndTheBodyDoesNot() throws Exception {
        initWithPage();
        // Names are recorded before the test sets its own attribute, so the later assertion
        // requires that attribute to be gone after the render and every earlier attribute to
        // remain.
        List<String> portalAttributes = Collections.list(request.getAttributeNames());
        request.setAttribute("com.icesoft.faces.domcontext", Collections.emptyMap());
        MockRenderResponse response = new MockRenderResponse();

        bridge.doFacesHeaders(request, response);

        assertEquals("app.js", response.getXmlProperty(MimeResponse.MARKUP_HEAD_ELEMENT).getAttribute("src"));
        assertEquals("", response.getContentAsString());
        assertEquals(portalAttributes, Collections.list(request.getAttributeNames()));
        // The listener list must match exactly afterwards, so any listener the bridge adds for the
        // render must be removed again.
        assertArrayEquals(new PhaseListener[] {page}, bridge.getFacesLifecycle().getPhaseListeners());
        // The stub context clears the current instance only in release, so this proves that the
        // bridge released it.
        assertNull(FacesContext.getCurrentInstance());
    }

    @Test
    public void preservedRequestScopeOutlivesTheRender() {
        // The BridgeContext stub does not override equals, so only this instance finds the scope
        // in the manager's map.
        BridgeContext preserved = new BridgeContext(request, null, null) {
            @Override
            public boolean isBridgeRequestScopePreserved() {
                return true;
            }
        };
        BridgeRequestScopeManager manager = ((BridgeRequestScopeManagerFactory) BridgeFactoryFinder.getInstance()
                .getFactory("org.portletfaces.bridge.scope.BridgeRequestScopeManagerFactory")).getBridgeRequestScopeManager();
        // The scope is created before the render. If the bridge removed it, computeIfAbsent would
        // build a new object and assertSame would fail.
        Object scope = manager.getBridgeRequestScope(preserved);
        StreamingBridgeImpl bridge = new StreamingBridgeImpl() {
            @Override
            protected BridgeContext createBridgeContext(PortletRequest portletRequest, PortletResponse portletResponse,
                    PortletPhase portletPhase) {
                return preserved;
            }
        };
        bridge.init(new MockPortletConfig());
        bridge.doFacesHeaders(request, new MockRenderResponse());

        assertSame(scope, manager.getBridgeRequestScope(preserved));
    }

    @Test
    public void uninitializedBridgeRunsNoPage() {
        // There is no init call, so the page must never run; the head property stays null because
        // Page would have added one.
        bridge.getFacesLifecycle().addPhaseListener(page);
        MockRenderResponse response = new MockRenderResponse();
        try {
            bridge.doFacesHeaders(request, response);
            fail();
        } catch (BridgeUninitializedException expected) {
            assertNull(response.getXmlProperties(MimeResponse.MARKUP_HEAD_ELEMENT));
        }
    }

    @Test
    public void failingPageGivesBridgeExceptionAndReleasesFacesContext() {
        initWithPage();
        final IllegalStateException failure = new IllegalStateException();
        try {
            // Page writes its body before calling createElement, so the failure arises partway
            // through the render.
            bridge.doFacesHeaders(request, new MockRenderResponse() {
                @Override
                public Element createElement(String tagName) {
                    throw failure;
                }
            });
            fail();
        } catch (BridgeException expected) {
            // The cause must be the page's own exception object, not a copy of it.
            assertSame(failure, expected.getCause());
            assertNull(FacesContext.getCurrentInstance());
        }
    }
}

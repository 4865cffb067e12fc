/*
 * Adds a header pass to the portlet bridge: doFacesHeaders runs the whole JSF lifecycle for a
 * render request against a response wrapper that captures written output, so resources the view
 * contributes to the page head can be gathered. It sets up the bridge context and request
 * attributes, executes and renders the view, then stops capture, points the bridge context back at
 * the real response and cleans up the request scope and attributes. Failures inside the lifecycle
 * are rethrown as BridgeException, and the FacesContext is released in every case.
 */
package com.icesoft.portletfaces.bridge;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseListener;
import javax.faces.lifecycle.Lifecycle;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.portletfaces.bridge.Bridge;
import org.portletfaces.bridge.BridgeException;
import org.portletfaces.bridge.BridgeFactoryFinder;
import org.portletfaces.bridge.BridgeImpl;
import org.portletfaces.bridge.BridgeUninitializedException;
import org.portletfaces.bridge.context.BridgeContext;
import org.portletfaces.bridge.event.ManagedBeanScopePhaseListener;
import org.portletfaces.bridge.lifecycle.LifecycleIncongruityManager;
import org.portletfaces.bridge.lifecycle.LifecycleIncongruityMap;
import org.portletfaces.bridge.scope.BridgeRequestScope;
import org.portletfaces.bridge.scope.BridgeRequestScopeManager;
import org.portletfaces.bridge.scope.BridgeRequestScopeManagerFactory;

/**
 * A Portlet 2.0 streaming bridge.
 */
public class StreamingBridgeImpl extends BridgeImpl {

    private static final Logger log = Logger.getLogger(StreamingBridgeImpl.class.getName());

    /**
     * Throws BridgeUninitializedException when called before the bridge is initialized.
     */
    public void doFacesHeaders(RenderRequest renderRequest, RenderResponse renderResponse) {

        if (log.isLoggable(Level.FINEST)) {
            log.log(Level.FINEST, "starting lifecycle to process <head> resources");
        }

        HeadResponseWrapper renderResponseWrapper = new HeadResponseWrapper(renderResponse);
        // Capture is on before any FacesContext sees the wrapper, so everything written during
        // execute and render goes to the buffer.
        renderResponseWrapper.setCapturingHeadResources(true);

        if (isInitialized()) {
            FacesContext facesContext = null;
            BridgeContext bridgeContext = null;
            BridgeRequestScope bridgeRequestScope = null;

            // Obtained outside the try block, so a failure here is not wrapped in BridgeException.
            BridgeRequestScopeManagerFactory bridgeRequestScopeManagerFactory =
                    (BridgeRequestScopeManagerFactory) BridgeFactoryFinder.getInstance()
                            .getFactory("org.portletfaces.bridge.scope.BridgeRequestScopeManagerFactory");
            BridgeRequestScopeManager bridgeRequestScopeManager =
                    bridgeRequestScopeManagerFactory.getBridgeRequestScopeManager();

            try {

                // Create the BridgeContext to be used for this Bridge invocation.
                bridgeContext = createBridgeContext(renderRequest, renderResponseWrapper, Bridge.PortletPhase.RENDER_PHASE);
                // Removed again after rendering; on failure the finally block does not remove it.
                renderRequest.setAttribute("javax.portlet.faces.bridgeContext", bridgeContext);

                // Built over the wrapper, not the original response, which is what routes view
                // output into the capture buffer.
                facesContext = getFacesContext(renderRequest, renderResponseWrapper);

                if (log.isLoggable(Level.FINEST)) {
                    log.log(Level.FINEST, "created FacesContext instead with HeadResponseWrapper\n" + "  facesContext         : " +
                            facesContext + "\n" +
                            "  renderResponseWrapper: " + renderResponseWrapper
                    );
                }

                facesContext.getAttributes().put("javax.portlet.faces.bridgeContext", bridgeContext);
                renderRequest.setAttribute("org.portletfaces.bridge.portletLifecyclePhase", Bridge.PortletPhase.RENDER_PHASE);
                // Fetched again from the factory; this is the manager the finally block uses for
                // cleanup.
                bridgeRequestScopeManager = bridgeRequestScopeManagerFactory.getBridgeRequestScopeManager();
                // Held in a local so the finally block can discard it if a later step throws.
                bridgeRequestScope = bridgeRequestScopeManager.getBridgeRequestScope(bridgeContext);

                // Execute the JSF lifecycle.
                Lifecycle facesLifecycle = getFacesLifecycle();
                facesLifecycle.execute(facesContext);

                ExternalContext externalContext = facesContext.getExternalContext();
                Map<String, Object> requestMap = externalContext.getRequestMap();
                LifecycleIncongruityMap lifecycleIncongruityMap = new LifecycleIncongruityMap(requestMap);
                LifecycleIncongruityManager lifecycleIncongruityManager = new LifecycleIncongruityManager(lifecycleIncongruityMap);
                // Built over the request map after execute and applied to the external context
                // before rendering.
                lifecycleIncongruityManager.makeCongruous(externalContext);

                PhaseListener managedBeanScopePhaseListener = new ManagedBeanScopePhaseListener();
                // Attached only for render and removed in finally, so it does not remain on the
                // lifecycle after this call, even when rendering throws.
                facesLifecycle.addPhaseListener(managedBeanScopePhaseListener);
                try {
                    facesLifecycle.render(facesContext);
                } finally {
                    facesLifecycle.removePhaseListener(managedBeanScopePhaseListener);
                }

                //do not capture headers anymore
                renderResponseWrapper.setCapturingHeadResources(false);

                // From here the bridge context refers to the real response, so namespacing and
                // later steps act on the portal response, not the wrapper.
                bridgeContext.setPortletResponse(renderResponse);

                // Indicate namespacing to the portlet container.
                UIViewRoot uiViewRoot = facesContext.getViewRoot();
                indicateNamespacingToConsumers(uiViewRoot, renderResponse);

                // Discard the bridge request scope unless it is to be preserved.
                if (!bridgeContext.isBridgeRequestScopePreserved()) {
                    // Nulled after removal so the finally block does not remove the same scope a
                    // second time.
                    bridgeRequestScopeManager.removeBridgeRequestScope(bridgeRequestScope, bridgeContext);
                    bridgeRequestScope = null;
                }

                // Clean up the request attributes set for this render.
                renderRequest.removeAttribute("javax.portlet.faces.bridgeContext");
                renderRequest.removeAttribute("org.portletfaces.bridge.portletLifecyclePhase");

                // Read again from the FacesContext after rendering so the fixed-name entry below
                // is dropped from this request's map.
                requestMap = facesContext.getExternalContext().getRequestMap();

                // Drop the ICEfaces DOM contexts from request scope.
                requestMap.remove("com.icesoft.faces.domcontext");

            } catch (Exception ex) {
                throw new BridgeException(ex);
            } finally {
                if (facesContext != null) {
                    // Released whether or not rendering succeeded, since each call builds its own
                    // FacesContext.
                    facesContext.release();
                }
                // Reached with a scope only when the try failed after the lookup; if bridge
                // context creation itself failed, the scope is still null and bridgeContext is
                // never dereferenced.
                if ((bridgeRequestScope != null) && !bridgeContext.isBridgeRequestScopePreserved()) {
                    bridgeRequestScopeManager.removeBridgeRequestScope(bridgeRequestScope, bridgeContext);
                }
            }
        } else {
            throw new BridgeUninitializedException();
        }

    }

}

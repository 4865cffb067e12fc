/*
 * Runs a bridge's header phase from the command line against Spring portlet mocks and prints what
 * the portal receives. The factory is looked up by name and its bridge class name is printed. The
 * bridge is initialised and a Page listener is added to its Faces lifecycle. doFacesHeaders then
 * drives the render phase, in which Page writes a body paragraph and adds one script head element
 * per program argument. Each head element on the mock response is then serialised without an XML
 * declaration, one per line, followed by the response body in brackets.
 */
package com.icesoft.portletfaces.bridge;

import java.io.IOException;
import java.io.Writer;

import javax.faces.context.ExternalContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.portlet.MimeResponse;
import javax.portlet.RenderResponse;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.portletfaces.bridge.BridgeFactory;
import org.portletfaces.bridge.BridgeFactoryFinder;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.w3c.dom.Element;

public class HeadersExample {

    /**
     * StreamingBridgeImplTest also uses this listener. It acts only before the render-response
     * phase, and afterPhase does nothing.
     */
    static class Page implements PhaseListener {

        private final String[] sources;

        Page(String... sources) {
            this.sources = sources;
        }

        public void beforePhase(PhaseEvent event) {
            ExternalContext externalContext = event.getFacesContext().getExternalContext();
            RenderResponse response = (RenderResponse) externalContext.getResponse();
            try {
                Writer writer = externalContext.getResponseOutputWriter();
                writer.write("<p>page body</p>");
                writer.flush();
            } catch (IOException e) {
                // beforePhase cannot declare IOException, so a writer failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            // With no sources no head element is added, and the mock then reports null rather than
            // an empty array, hence the check in main.
            for (String source : sources) {
                Element script = response.createElement("script");
                script.setAttribute("src", source);
                response.addProperty(MimeResponse.MARKUP_HEAD_ELEMENT, script);
            }
        }

        public void afterPhase(PhaseEvent event) {
        }

        public PhaseId getPhaseId() {
            return PhaseId.RENDER_RESPONSE;
        }
    }

    public static void main(String[] args) throws Exception {
        BridgeFactory bridgeFactory = (BridgeFactory) BridgeFactoryFinder.getInstance()
                .getFactory("org.portletfaces.bridge.BridgeFactory");
        MockPortletConfig portletConfig = new MockPortletConfig();
        System.out.println(bridgeFactory.getBridgeClassName(portletConfig.getPortletContext()));
        StreamingBridgeImpl bridge = (StreamingBridgeImpl) bridgeFactory.getBridge(portletConfig.getPortletContext());
        // init must come before doFacesHeaders; StreamingBridgeImplTest expects an uninitialised
        // bridge to throw BridgeUninitializedException.
        bridge.init(portletConfig);
        bridge.getFacesLifecycle().addPhaseListener(new Page(args));

        MockRenderResponse portalResponse = new MockRenderResponse();
        bridge.doFacesHeaders(new MockRenderRequest(), portalResponse);

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        Element[] headElements = portalResponse.getXmlProperties(MimeResponse.MARKUP_HEAD_ELEMENT);
        for (Element headElement : headElements == null ? new Element[0] : headElements) {
            transformer.transform(new DOMSource(headElement), new StreamResult(System.out));
            System.out.println();
        }
        // The brackets make an empty body visible as "[]"; that is the result the tests expect,
        // since the page's body must not reach the portal.
        System.out.println("body: [" + portalResponse.getContentAsString() + "]");
    }
}

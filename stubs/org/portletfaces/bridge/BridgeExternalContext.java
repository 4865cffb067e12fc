/* Stand-in for the JSF runtime that the bridge library uses. */
package org.portletfaces.bridge;

import java.io.IOException;
import java.io.Writer;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.portlet.MimeResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

class BridgeExternalContext extends ExternalContextWrapper {

    private final PortletRequest portletRequest;
    private final PortletResponse portletResponse;

    BridgeExternalContext(PortletRequest portletRequest, PortletResponse portletResponse) {
        this.portletRequest = portletRequest;
        this.portletResponse = portletResponse;
    }

    @Override
    public ExternalContext getWrapped() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getResponse() {
        return portletResponse;
    }

    @Override
    public Writer getResponseOutputWriter() throws IOException {
        return ((MimeResponse) portletResponse).getWriter();
    }

    @Override
    public Map<String, Object> getRequestMap() {
        return new AbstractMap<String, Object>() {

            @Override
            public Object get(Object key) {
                return portletRequest.getAttribute((String) key);
            }

            @Override
            public Object put(String key, Object value) {
                Object previous = get(key);
                portletRequest.setAttribute(key, value);
                return previous;
            }

            @Override
            public Object remove(Object key) {
                Object previous = get(key);
                portletRequest.removeAttribute((String) key);
                return previous;
            }

            // Iterating this request map throws in this stub, unlike the JSF request map, which
            // supports every Map operation, including entrySet.
            @Override
            public Set<Entry<String, Object>> entrySet() {
                throw new UnsupportedOperationException();
            }
        };
    }
}

/* Stand-in for the JSF runtime that the bridge library uses. */
package org.portletfaces.bridge;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

class BridgeFacesContext extends FacesContextWrapper {

    private final ExternalContext externalContext;
    private final Map<Object, Object> attributes = new HashMap<>();

    BridgeFacesContext(ExternalContext externalContext) {
        this.externalContext = externalContext;
        setCurrentInstance(this);
    }

    /**
     * Throws, so every method not overridden here throws too, unlike JSF wrappers, which delegate.
     */
    @Override
    public FacesContext getWrapped() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExternalContext getExternalContext() {
        return externalContext;
    }

    @Override
    public Map<Object, Object> getAttributes() {
        return attributes;
    }

    @Override
    public UIViewRoot getViewRoot() {
        return null;
    }

    @Override
    public void release() {
        setCurrentInstance(null);
    }
}

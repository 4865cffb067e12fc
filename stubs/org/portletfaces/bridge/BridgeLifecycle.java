/* Stand-in for the JSF runtime that the bridge library uses: render runs the render phase listeners only. */
package org.portletfaces.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.faces.lifecycle.Lifecycle;

class BridgeLifecycle extends Lifecycle {

    private final List<PhaseListener> phaseListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addPhaseListener(PhaseListener phaseListener) {
        phaseListeners.add(phaseListener);
    }

    @Override
    public void removePhaseListener(PhaseListener phaseListener) {
        phaseListeners.remove(phaseListener);
    }

    @Override
    public PhaseListener[] getPhaseListeners() {
        return phaseListeners.toArray(new PhaseListener[0]);
    }

    @Override
    public void execute(FacesContext facesContext) {
    }

    /**
     * Only beforePhase of render-response listeners runs in this stub; a JSF lifecycle also calls
     * afterPhase and renders the view.
     */
    @Override
    public void render(FacesContext facesContext) {
        PhaseEvent phaseEvent = new PhaseEvent(facesContext, PhaseId.RENDER_RESPONSE, this);
        for (PhaseListener phaseListener : phaseListeners) {
            if (phaseListener.getPhaseId() == PhaseId.RENDER_RESPONSE) {
                phaseListener.beforePhase(phaseEvent);
            }
        }
    }
}

/* Stand-in for the JSF runtime that the bridge library uses: it runs the phase listeners only. */
package org.portletfaces.bridge;

import java.util.ArrayList;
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
        for (PhaseId phaseId : PhaseId.VALUES.subList(PhaseId.RESTORE_VIEW.getOrdinal(),
                PhaseId.RENDER_RESPONSE.getOrdinal())) {
            runPhase(facesContext, phaseId);
        }
    }

    @Override
    public void render(FacesContext facesContext) {
        runPhase(facesContext, PhaseId.RENDER_RESPONSE);
    }

    private void runPhase(FacesContext facesContext, PhaseId phaseId) {
        PhaseEvent phaseEvent = new PhaseEvent(facesContext, phaseId, this);
        List<PhaseListener> listeners = new ArrayList<>();
        for (PhaseListener phaseListener : phaseListeners) {
            if (phaseListener.getPhaseId() == phaseId || phaseListener.getPhaseId() == PhaseId.ANY_PHASE) {
                listeners.add(phaseListener);
                phaseListener.beforePhase(phaseEvent);
            }
        }
        for (PhaseListener phaseListener : listeners) {
            phaseListener.afterPhase(phaseEvent);
        }
    }
}

/* Stand-in for the bridge library: nothing here records an incongruity. */
package org.portletfaces.bridge.lifecycle;

import javax.faces.context.ExternalContext;

public class LifecycleIncongruityManager {

    public LifecycleIncongruityManager(LifecycleIncongruityMap lifecycleIncongruityMap) {
    }

    public void makeCongruous(ExternalContext externalContext) {
    }
}

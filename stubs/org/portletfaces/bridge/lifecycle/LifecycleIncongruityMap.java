/* Stand-in for the bridge library: nothing here records an incongruity. */
package org.portletfaces.bridge.lifecycle;

import java.util.Map;

public class LifecycleIncongruityMap {

    public LifecycleIncongruityMap(Map<String, Object> requestMap) {
    }
}

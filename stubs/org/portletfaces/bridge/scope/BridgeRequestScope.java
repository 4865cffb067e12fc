/* Stand-in for the bridge library. */
package org.portletfaces.bridge.scope;

public class BridgeRequestScope {
}

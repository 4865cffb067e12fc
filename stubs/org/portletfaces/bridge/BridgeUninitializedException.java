/* Stand-in for the bridge library. */
package org.portletfaces.bridge;

public class BridgeUninitializedException extends BridgeException {

    public BridgeUninitializedException() {
        super(null);
    }
}

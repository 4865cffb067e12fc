/* Stand-in for the bridge library. */
package org.portletfaces.bridge;

public class BridgeException extends RuntimeException {

    public BridgeException(Throwable cause) {
        super(cause);
    }
}

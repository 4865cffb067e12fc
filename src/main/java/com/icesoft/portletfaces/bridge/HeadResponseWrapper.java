/*
 * Wraps a render response so that, while capture is switched on, output written through the writer
 * or output stream goes into an in-memory buffer instead of the real response; with capture off,
 * calls pass straight to the wrapped response. A caller turns capture on, renders, and reads the
 * buffer through getCapturedOutput. Head elements added as properties are also adjusted so an
 * empty script element gets a body.
 */
package com.icesoft.portletfaces.bridge;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.portlet.RenderResponse;
import javax.portlet.filter.RenderResponseWrapper;

import org.w3c.dom.Element;

class HeadResponseWrapper extends RenderResponseWrapper {

    private static final Logger log = Logger.getLogger(HeadResponseWrapper.class.getName());
    private ByteArrayOutputStream out;
    private PrintWriter writer;
    /**
     * Read at each getWriter or getPortletOutputStream call, so a writer handed out while
     * capturing keeps writing to the buffer after capture is turned off.
     */
    private boolean capturingHeadResources = false;

    public HeadResponseWrapper(RenderResponse response) {
        super(response);
    }

    public boolean isCapturingHeadResources() {
        return capturingHeadResources;
    }

    public void setCapturingHeadResources(boolean capturingHeadResources) {
        this.capturingHeadResources = capturingHeadResources;
    }

    @Override
    public OutputStream getPortletOutputStream() throws IOException {
        if (capturingHeadResources) {
            // Each call wraps the one shared buffer in a new BufferedOutputStream, so bytes reach
            // the buffer only when the caller flushes or closes the returned stream.
            return new BufferedOutputStream(getStream());
        } else {
            return super.getPortletOutputStream();
        }
    }

    @Override
    public PrintWriter getWriter() throws IOException {
        if (capturingHeadResources) {
            // Created once and reused, so text from repeated getWriter calls lands in the same
            // buffer in order.
            if (writer == null) {
                writer = new PrintWriter(getStream());
            }
            return writer;
        } else {
            return super.getWriter();
        }
    }

    private ByteArrayOutputStream getStream() {
        if (out == null) {
            out = new ByteArrayOutputStream();
        }
        return out;
    }

    @Override
    public void flushBuffer() throws IOException {
        // Pushes pending writer text into the buffer before the wrapped response's own flush; if
        // nothing was captured yet, only the wrapped flush runs.
        if (capturingHeadResources && out != null) {
            if (writer != null) {
                writer.flush();
            }
            out.flush();
        }
        super.flushBuffer();
    }

    public String getCapturedOutput() {
        // Null rather than an empty string when no stream or writer was requested during capture;
        // toString decodes the bytes with the platform default charset, and writer text shows up
        // only once the writer has been flushed.
        if (out == null) {
            return null;
        }
        return out.toString();
    }

    @Override
    public void addProperty(String key, String value) {
        super.addProperty(key, value);
    }

    @Override
    public void setProperty(String key, String value) {
        super.setProperty(key, value);
    }

    @Override
    public void addProperty(String key, Element element) {
        // Only the markup head element property is touched, and only script elements, matched
        // case-insensitively; an empty one gets a single space as text so it is not written as an
        // empty, self-terminating tag.
        if ("javax.portlet.markup.head.element".equals(key)) {
            if (element.getNodeName().equalsIgnoreCase("script")) {
                String textContent = element.getTextContent();
                if ((textContent == null) || (textContent.length() < 1)) {
                    element.setTextContent(" ");
                    if (log.isLoggable(Level.FINEST)) {
                        log.log(Level.FINEST, "corrected self terminating script tag for " + key);
                    }
                }
            }
        }
        super.addProperty(key, element);
    }

}

/*
 * Exercises HeadResponseWrapper over a Spring MockRenderResponse. Head elements added through the
 * wrapper must reach the mock's XML properties, and an empty script body must arrive as a single
 * space. Text written through the writer or the stream must be held as captured output while
 * capturing is on, and otherwise passed to the response.
 */
package com.icesoft.portletfaces.bridge;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.io.PrintWriter;

import javax.portlet.MimeResponse;

import org.junit.Test;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.w3c.dom.Element;

public class HeadResponseWrapperTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own response and wrapper.
     */
    private final MockRenderResponse response = new MockRenderResponse();
    private final HeadResponseWrapper wrapper = new HeadResponseWrapper(response);

    /**
     * The element is made by the underlying response but added through the wrapper, so the test
     * sees only what the wrapper passes on.
     */
    private void addHeadElement(String name, String text) {
        Element element = response.createElement(name);
        element.setTextContent(text);
        wrapper.addProperty(MimeResponse.MARKUP_HEAD_ELEMENT, element);
    }

    @Test
    public void onlyAnEmptyScriptGetsASpace() {
        addHeadElement("script", "");
        addHeadElement("script", "run();");
        addHeadElement("link", "");

        // Indexes follow the order of the addHeadElement calls: only the empty script becomes a
        // space, while the empty link stays empty.
        Element[] received = response.getXmlProperties(MimeResponse.MARKUP_HEAD_ELEMENT);
        assertEquals(" ", received[0].getTextContent());
        assertEquals("run();", received[1].getTextContent());
        assertEquals("", received[2].getTextContent());
    }

    @Test
    public void capturedOutputDoesNotReachTheResponse() throws Exception {
        wrapper.setCapturingHeadResources(true);
        PrintWriter writer = wrapper.getWriter();
        writer.print("<p>");
        // The writer is flushed before the stream is written, so its "<p>" comes first in the
        // captured text.
        writer.flush();
        OutputStream stream = wrapper.getPortletOutputStream();
        stream.write("</p>".getBytes());
        stream.flush();

        assertEquals("<p></p>", wrapper.getCapturedOutput());
        assertEquals("", response.getContentAsString());
    }

    @Test
    public void withoutCapturingOutputReachesTheResponse() throws Exception {
        wrapper.getWriter().print("<p></p>");
        wrapper.flushBuffer();

        assertEquals("<p></p>", response.getContentAsString());
        // With capturing off, getCapturedOutput gives null rather than an empty string.
        assertNull(wrapper.getCapturedOutput());
    }
}

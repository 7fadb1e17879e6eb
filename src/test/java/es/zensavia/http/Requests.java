package es.zensavia.http;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/** Mocked requests and responses, as the container hands them to a servlet. */
final class Requests {

    /**
     * A well-formed document whose root is Documents.
     */
    static final byte[] VALID = "<Documents><Document>Waybill 42</Document></Documents>".getBytes(StandardCharsets.UTF_8);

    private Requests() {
    }

    /** A request whose upload part is the one named by the hidden (blank) part name. */
    static HttpServletRequest upload(String method, String pathInfo, byte[] content) throws IOException, ServletException {
        HttpServletRequest request = request(method, pathInfo);
        Part part = mock(Part.class);
        when(part.getSubmittedFileName()).thenReturn("doc.xml");
        // thenReturn hands the same stream object to every call, so the part content can be read
        // only once per request.
        when(part.getInputStream()).thenReturn(new ByteArrayInputStream(content));
        when(request.getPart("")).thenReturn(part);
        return request;
    }

    static HttpServletRequest request(String method, String pathInfo) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getMethod()).thenReturn(method);
        when(request.getPathInfo()).thenReturn(pathInfo);
        when(request.getServerName()).thenReturn("localhost");
        when(request.getServerPort()).thenReturn(8080);
        when(request.getServletPath()).thenReturn("/server");
        when(request.getContextPath()).thenReturn("");
        return request;
    }

    /** A response whose writer writes into the text. */
    static HttpServletResponse response(StringWriter text) throws IOException {
        HttpServletResponse response = mock(HttpServletResponse.class);
        // The same writer is returned on every call. A PrintWriter built directly on a
        // StringWriter has no buffer of its own, so the text is visible as soon as it is written,
        // with no flush.
        when(response.getWriter()).thenReturn(new PrintWriter(text));
        return response;
    }
}

/*
 * Tests ServerDocumentServlet's listing and its single-document download against the shared store;
 * no document server process is needed. The listing test adds four documents under one type name
 * and reads the order of their ids back from the url elements. The download test captures the
 * output stream and expects a 404 when the type name in the path does not match the stored
 * document.
 */
package es.zensavia.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import es.zensavia.transport.DocumentStore;
import es.zensavia.transport.Registry;
import es.zensavia.transport.g.ServerDocument;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.junit.jupiter.api.Test;

class ServerDocumentServletTest {

    private final DocumentStore store = Registry.getInstance().getStore();

    @Test
    void listsByReplyIdNullsFirstThenByTimeReceived() throws Exception {
        // The documents are added in the order b, none, a, a, so the expected listing differs from
        // insertion order. The expected order is the null reply id first, then a before b, with
        // the two a documents in order of receipt.
        ServerDocument b = store.addServerDocument("ListTest", "b", new byte[0]);
        ServerDocument none = store.addServerDocument("ListTest", null, new byte[0]);
        ServerDocument a1 = store.addServerDocument("ListTest", "a", new byte[0]);
        ServerDocument a2 = store.addServerDocument("ListTest", "a", new byte[0]);
        StringWriter text = new StringWriter();

        new ServerDocumentServlet().service(Requests.request("GET", null), Requests.response(text));

        // Keeps only url elements that contain this test's type name, because the store also holds
        // other tests' documents. From each it takes the text after the last slash, which is the
        // id.
        List<String> listed = Arrays.stream(StringUtils.substringsBetween(text.toString(), "<url", "</url>"))
                .filter(url -> url.contains("/ListTest/")).map(url -> StringUtils.substringAfterLast(url, "/"))
                .collect(Collectors.toList());
        // Both sides are compared as strings because the ids are long values while listed holds
        // strings.
        assertEquals(Arrays.asList(none.getId(), a1.getId(), a2.getId(), b.getId()).toString(), listed.toString());
        // Each element's text is the full URL built from the mocked server address, and this
        // document must appear exactly once.
        assertEquals(1, StringUtils.countMatches(text.toString(),
                ">http://localhost:8080/server/ListTest/" + b.getId() + "<"));
    }

    @Test
    void returnsTheContentOfOneDocument() throws Exception {
        byte[] content = "<Ticket><Result>Accepted</Result></Ticket>".getBytes(StandardCharsets.UTF_8);
        ServerDocument ticket = store.addServerDocument("Ticket", "reply", content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpServletResponse response = Requests.response(new StringWriter());
        // The content is written to the output stream, not the writer, so these bytes are captured
        // separately.
        when(response.getOutputStream()).thenReturn(output(out));

        new ServerDocumentServlet().service(Requests.request("GET", "/Ticket/" + ticket.getId()), response);
        // The same response mock serves both calls. The first call writes the content. The second,
        // whose type name does not match, must add nothing and must send 404.
        new ServerDocumentServlet().service(Requests.request("GET", "/Other/" + ticket.getId()), response);

        assertArrayEquals(content, out.toByteArray());
        verify(response).sendError(404);
    }

    private static ServletOutputStream output(ByteArrayOutputStream out) {
        return new ServletOutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener) {
            }
        };
    }
}

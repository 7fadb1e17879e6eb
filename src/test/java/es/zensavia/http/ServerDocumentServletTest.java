package es.zensavia.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import es.zensavia.transport.f;
import es.zensavia.transport.g.k;
import es.zensavia.transport.h_2;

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

    private final f store = h_2.a().d();

    @Test
    void listsByReplyIdNullsFirstThenByTimeReceived() throws Exception {
        k b = store.b("ListTest", "b", new byte[0]);
        k none = store.b("ListTest", null, new byte[0]);
        k a1 = store.b("ListTest", "a", new byte[0]);
        k a2 = store.b("ListTest", "a", new byte[0]);
        StringWriter text = new StringWriter();

        new ServerDocumentServlet().service(Requests.request("GET", null), Requests.response(text));

        List<String> listed = Arrays.stream(StringUtils.substringsBetween(text.toString(), "<url", "</url>"))
                .filter(url -> url.contains("/ListTest/")).map(url -> StringUtils.substringAfterLast(url, "/"))
                .collect(Collectors.toList());
        assertEquals(Arrays.asList(none.b(), a1.b(), a2.b(), b.b()).toString(), listed.toString());
        assertEquals(1, StringUtils.countMatches(text.toString(),
                ">http://localhost:8080/server/ListTest/" + b.b() + "<"));
    }

    @Test
    void returnsTheContentOfOneDocument() throws Exception {
        byte[] content = "<Ticket><Result>Accepted</Result></Ticket>".getBytes(StandardCharsets.UTF_8);
        k ticket = store.b("Ticket", "reply", content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpServletResponse response = Requests.response(new StringWriter());
        when(response.getOutputStream()).thenReturn(output(out));

        new ServerDocumentServlet().service(Requests.request("GET", "/Ticket/" + ticket.b()), response);
        new ServerDocumentServlet().service(Requests.request("GET", "/Other/" + ticket.b()), response);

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

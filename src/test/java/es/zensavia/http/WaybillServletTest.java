package es.zensavia.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import es.zensavia.DocumentServerProcess;
import es.zensavia.transport.f;
import es.zensavia.transport.g.e;
import es.zensavia.transport.g.k;
import es.zensavia.transport.h_2;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(DocumentServerProcess.class)
class WaybillServletTest {

    private static final byte[] WAYBILL = "<Documents><Waybill>42</Waybill></Documents>".getBytes(StandardCharsets.UTF_8);

    private final f store = h_2.a().d();

    @Test
    void validUploadIsSignedStoredSentAndTicketed() throws Exception {
        StringWriter text = new StringWriter();
        HttpServletResponse response = Requests.response(text);

        new WaybillServlet().service(Requests.upload("POST", null, WAYBILL), response);

        verify(response).setStatus(200);
        String digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(WAYBILL));
        assertTrue(text.toString().contains("<value>" + digest + "</value>"), text.toString());
        e doc = store.d().stream().filter(d -> Arrays.equals(WAYBILL, d.f())).findFirst().orElseThrow();
        assertEquals(new WaybillServlet().a(), doc.e());
        assertEquals(e.DONE, doc.c());
        k ticket = store.e().stream().filter(t -> doc.d().equals(t.e())).findFirst().orElseThrow();
        assertEquals("Ticket", ticket.c());
        assertTrue(new String(ticket.d(), StandardCharsets.UTF_8).contains("<Result>Accepted</Result>"));
    }

    @Test
    void malformedUploadGetsTheErrorAnswerAndIsNotQueued() throws Exception {
        int stored = store.d().size();
        StringWriter text = new StringWriter();
        HttpServletResponse response = Requests.response(text);

        new WaybillServlet().service(Requests.upload("POST", null, "<Documents>".getBytes(StandardCharsets.UTF_8)), response);

        verify(response).setStatus(500);
        assertTrue(text.toString().contains("<error>"), text.toString());
        assertEquals(stored, store.d().size());
    }
}

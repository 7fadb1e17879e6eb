/*
 * Runs WaybillServlet against a live document server, from upload to the server's ticket. For a
 * valid upload, the answer value must be the Base64 SHA-256 digest of the bytes, and the stored
 * document must carry the servlet's service id as its name and already be DONE. A ticket saying
 * Accepted must also be filed under the document's reply id. A malformed upload must get an error
 * answer and add no stored document.
 */
package es.zensavia.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import es.zensavia.DocumentServerProcess;
import es.zensavia.transport.DocumentStore;
import es.zensavia.transport.Registry;
import es.zensavia.transport.g.ClientDocument;
import es.zensavia.transport.g.ServerDocument;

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

    private final DocumentStore store = Registry.getInstance().getStore();

    @Test
    void validUploadIsSignedStoredSentAndTicketed() throws Exception {
        StringWriter text = new StringWriter();
        HttpServletResponse response = Requests.response(text);

        new WaybillServlet().service(Requests.upload("POST", null, WAYBILL), response);

        verify(response).setStatus(200);
        // Computes the digest the same way: SHA-256 over the raw bytes, then standard Base64. The
        // 32 digest bytes become 44 characters.
        String digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(WAYBILL));
        assertTrue(text.toString().contains("<value>" + digest + "</value>"), text.toString());
        // The document is found by its exact content, because the store also holds other tests'
        // documents.
        ClientDocument doc = store.list().stream().filter(d -> Arrays.equals(WAYBILL, d.getContent())).findFirst().orElseThrow();
        assertEquals(new WaybillServlet().getServiceId(), doc.getName());
        // Unlike the ClientDocumentServlet test, this test does not poll: sending is expected to
        // finish before service returns.
        assertEquals(ClientDocument.DONE, doc.getStatus());
        ServerDocument ticket = store.listServerDocuments().stream().filter(t -> doc.getReplyId().equals(t.getReplyId())).findFirst().orElseThrow();
        assertEquals("Ticket", ticket.getName());
        assertTrue(new String(ticket.getContent(), StandardCharsets.UTF_8).contains("<Result>Accepted</Result>"));
    }

    @Test
    void malformedUploadGetsTheErrorAnswerAndIsNotQueued() throws Exception {
        int stored = store.list().size();
        StringWriter text = new StringWriter();
        HttpServletResponse response = Requests.response(text);

        // An unclosed root element, which no XML parser accepts.
        new WaybillServlet().service(Requests.upload("POST", null, "<Documents>".getBytes(StandardCharsets.UTF_8)), response);

        verify(response).setStatus(500);
        assertTrue(text.toString().contains("<error>"), text.toString());
        assertEquals(stored, store.list().size());
    }
}

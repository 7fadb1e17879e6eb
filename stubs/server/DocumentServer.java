/*
 * Stand-in for the document server, which can't be had here. One file, JDK only:
 *   java stubs/server/DocumentServer.java [port]      (port 8081 when none is given)
 * For each POST it answers 200 with a Ticket: Accepted when the body is well-formed XML and
 * X-Signature (Base64 SHA256withRSA) verifies over it with X-Certificate (Base64 DER X.509);
 * Rejected, with the reason in Comment, otherwise.
 */
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", DocumentServer::handle);
        server.start();
        System.out.println("document server listening on port " + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Headers headers = exchange.getRequestHeaders();
            String refusal = check(body, headers.getFirst("X-Signature"), headers.getFirst("X-Certificate"));
            byte[] ticket = ticket(headers.getFirst("X-Reply-Id"), headers.getFirst("X-Document-Type"), refusal);
            System.out.println("ticket: " + new String(ticket, StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, ticket.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ticket);
            }
        }
    }

    /** Why the document is rejected, or null when it is accepted. */
    private static String check(byte[] body, String signature, String certificate) {
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            return "not well-formed XML: " + e.getMessage();
        }
        if (signature == null || certificate == null) {
            return "X-Signature or X-Certificate is missing";
        }
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(certificate))));
            verifier.update(body);
            return verifier.verify(Base64.getDecoder().decode(signature)) ? null : "the signature does not verify";
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "the signature or certificate can't be read: " + e.getMessage();
        }
    }

    private static byte[] ticket(String replyId, String type, String refusal) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element ticket = (Element) document.appendChild(document.createElement("Ticket"));
            ticket.appendChild(document.createElement("ReplyId")).setTextContent(replyId);
            ticket.appendChild(document.createElement("DocumentType")).setTextContent(type);
            ticket.appendChild(document.createElement("Result")).setTextContent(refusal == null ? "Accepted" : "Rejected");
            ticket.appendChild(document.createElement("Comment")).setTextContent(refusal);
            StringWriter out = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
            return out.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

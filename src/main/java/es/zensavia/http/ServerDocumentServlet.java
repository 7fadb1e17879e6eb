/*
 * Serves the documents filed from the server's answers. A request without a path returns an XML
 * list of their URLs, and a request for /<name>/<id> returns the stored content of the matching
 * document. Everything comes from the Registry's shared store, so the listing shows whatever the
 * sender has filed up to that moment.
 */
package es.zensavia.http;

import es.zensavia.transport.DocumentStore;
import es.zensavia.transport.Registry;
import es.zensavia.transport.g.ServerDocument;
import es.zensavia.transport.util.XmlAnswers;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;

/**
 * The documents the document server sent back: GET lists them, GET of one's URL
 * ({@code /server/<type>/<id>}) returns its content.
 */
public class ServerDocumentServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        final DocumentStore store = Registry.getInstance().getStore();
        // StringUtils.split drops empty segments and returns null for a null path, so "/", "//"
        // and a missing path all lead to the listing.
        final String[] path = StringUtils.split(req.getPathInfo(), '/');
        if (path == null || path.length == 0) {
            final List<ServerDocument> docs = store.listServerDocuments();
            // Collections.sort is stable, so sorting by received and then by reply id leaves the
            // list ordered by reply id, with ties in received order. Null values sort first in
            // both.
            Collections.sort(docs, new ReceivedComparator(this));
            Collections.sort(docs, new ReplyIdComparator(this));
            // The LinkedHashMap keeps the sorted order for the XML. Ids are unique, so no URL
            // replaces another.
            final Map<String, Map<String, String>> urls = new LinkedHashMap<>();
            for (final ServerDocument doc : docs) {
                final Map<String, String> attrs = new HashMap<>();
                if (doc.getReplyId() != null) {
                    attrs.put("replyId", doc.getReplyId());
                }
                urls.put(String.format("http://%s:%d%s%s/%s/%d", req.getServerName(), req.getServerPort(),
                        req.getContextPath(), req.getServletPath(), doc.getName(), doc.getId()), attrs);
            }
            try {
                final String xml = XmlAnswers.urlList(urls, true);
                resp.setContentType("application/xml");
                resp.setCharacterEncoding("UTF-8");
                resp.getWriter().write(xml);
            } catch (ParserConfigurationException | TransformerException e) {
                throw new ServletException(e);
            }
            return;
        }
        // Only exactly two segments with an all-digit second one reach the store. /Ticket/7 looks
        // up id 7, and any other shape answers 404.
        final ServerDocument doc = path.length == 2 && StringUtils.isNumeric(path[1]) ? store.findServerDocument(Long.parseLong(path[1])) : null;
        // The first segment must equal the document's name, so a correct id under the wrong name
        // still answers 404.
        if (doc == null || !doc.getName().equals(path[0])) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        resp.setContentType("application/xml");
        // The stored bytes are written as they are, with no character encoding set.
        resp.getOutputStream().write(doc.getContent());
    }
}

package es.zensavia.http;

import com.google.common.base.Predicate;
import es.zensavia.transport.g.e;
import es.zensavia.transport.h_2;
import es.zensavia.transport.util.c;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.cert.X509Certificate;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MultipartConfig
public class ClientDocumentServlet
        extends HttpServlet {

    private static final Logger a_3 = LoggerFactory.getLogger(ClientDocumentServlet.class);

    @Override
    protected void doDelete(HttpServletRequest req,
                            HttpServletResponse resp)
            throws ServletException, IOException {
        final String req_path = req.getPathInfo();

        if (StringUtils.isBlank(req_path)) {
            a_3.warn(site$48(site$49(new StringBuilder(WaybillActServlet$WaybillTicketServlet.M("")), req_path)));
            throw new ServletException(WaybillActServlet$WaybillTicketServlet.M(""));
        }

        final es.zensavia.transport.f client;

        final e doc;

        if (site$50(req_path, WaybillActServlet$WaybillTicketServlet.M(""))) {
            final String req_doc_path = StringUtils.substringAfterLast(req_path, WaybillActServlet$WaybillTicketServlet.M(""));
            a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), req_doc_path);
            client = h_2.a().d();
            if ((doc = client.a(req_doc_path, new Integer[0])) == null) {
                a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), req_doc_path);
                return;
            }
        } else if (site$51(req_path, WaybillActServlet$WaybillTicketServlet.M(""))) {
            final Long req_doc_id = site$52(StringUtils.substringAfterLast(req_path, WaybillActServlet$WaybillTicketServlet.M("")));
            a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), req_doc_id);
            client = h_2.a().d();
            if ((doc = client.c(req_doc_id)) == null) {
                a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), req_doc_id);
                return;
            }
        } else if (site$53(req_path, WaybillActServlet$WaybillTicketServlet.M(""))) {
            final Long req_doc_id = site$56(StringUtils.substringAfterLast(req_path, WaybillActServlet$WaybillTicketServlet.M("")));
            final String req_doc_name = StringUtils.substringAfterLast(StringUtils.substringBeforeLast(req_path, WaybillActServlet$WaybillTicketServlet.M("")), WaybillActServlet$WaybillTicketServlet.M(""));
            a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), req_doc_name, req_doc_id);
            client = h_2.a().d();
            if ((doc = client.c(req_doc_id)) == null) {
                a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), req_doc_id);
                return;
            }

            final String doc_name = doc.e();
            if (!site$57(req_doc_name, doc_name)) {
                throw new ServletException(site$58(site$59(site$60(site$61(new StringBuilder(WaybillActServlet$WaybillTicketServlet.M("")), doc_name), WaybillActServlet$WaybillTicketServlet.M("")), req_doc_name)));
            }
        } else {
            a_3.warn(site$54(site$55(new StringBuilder(WaybillActServlet$WaybillTicketServlet.M("")), req_path)));
            throw new ServletException(WaybillActServlet$WaybillTicketServlet.M(""));
        }

        switch (doc.c()) {
            case 0:
            case 8:
                a_3.warn(WaybillActServlet$WaybillTicketServlet.M(""), doc);
                if (site$62(WaybillActServlet$WaybillTicketServlet.M(""), doc.e())) {
                    a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
                    return;
                }
        }
        // these statuses leave the document untouched
        switch (doc.c()) {
            case 1000:
            case 1001:
            case 1008:
                a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), doc);
                return;
        }

        client.a(doc.b());
    }

    @SuppressWarnings("unused")
    @Override
    protected void doGet(HttpServletRequest req,
                         HttpServletResponse resp)
            throws ServletException, IOException {
        a_3.debug(AbstractWaybillServlet$WaybillServlet.h(""));

        final String req_path = req.getPathInfo();

        final h_2 provider = h_2.a();
        final es.zensavia.transport.f client = provider.d();

        final List<e> docs = client.d(new Integer[0]);

        if (StringUtils.endsWith(req_path, AbstractWaybillServlet$WaybillServlet.h(""))) {
            site$63(docs, new Predicate<e>() {
                @Override
                public boolean apply(e doc) {
                    switch (doc.c()) {
                        case e.EXECUTING:
                        case e.FAILED:
                        case e.NEW:
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
        if (StringUtils.endsWith(req_path, AbstractWaybillServlet$WaybillServlet.h(""))) {
            site$64(docs, new Comparator<e>() {
                @Override
                public int compare(e doc1,
                                   e doc2) {
                    switch (doc1.c()) {
                        case e.FAILED:
                            switch (doc2.c()) {
                                case e.FAILED:
                                    return doc1.b() > doc2.b() ? +1 : doc1.b() < doc2.b() ? -1 : 0;
                                default:
                                    return -1;
                            }
                        case e.EXECUTING:
                            switch (doc2.c()) {
                                case e.FAILED:
                                    return +1;
                                case e.EXECUTING:
                                    return doc1.b() > doc2.b() ? +1 : doc1.b() < doc2.b() ? -1 : 0;
                                default:
                                    return -1;
                            }
                        case e.NEW:
                            switch (doc2.c()) {
                                case e.FAILED:
                                case e.EXECUTING:
                                    return +1;
                                case e.NEW:
                                    return doc1.b() > doc2.b() ? +1 : doc1.b() < doc2.b() ? -1 : 0;
                                default:
                                    return -1;
                            }
                        default:
                            switch (doc2.c()) {
                                case e.FAILED:
                                case e.EXECUTING:
                                case e.NEW:
                                    return +1;
                                default:
                                    return doc1.b() > doc2.b() ? +1 : doc1.b() < doc2.b() ? -1 : 0;
                            }
                    }
                }
            });
        }

        final Map<String, Map<String, String>> xml_data = new LinkedHashMap<>();
        final String servername = req.getServerName();
        final String serverport = site$65(req.getServerPort());

        for (final e doc :
                docs) {
            // documents in these statuses are not listed
            switch (doc.c()) {
                case 1000:
                case 1008:
                case 1001:
                    continue;
                default:
            }

            final String req_type = doc.d();
            final String mail_id = doc.e();
            final long doc_id = doc.b();

            final String doc_path = site$66(site$67(site$68(site$69(new StringBuilder(), mail_id), AbstractWaybillServlet$WaybillServlet.h("")), doc_id));
            final String xml_name = site$70(AbstractWaybillServlet$WaybillServlet.h(""), new Object[] {servername, serverport, doc_path});

            final Map<String, String> attrs = new HashMap<>();
            if (!StringUtils.isBlank(req_type)) {
                attrs.put(AbstractWaybillServlet$WaybillServlet.h(""), req_type);
                if (StringUtils.endsWith(req_path, AbstractWaybillServlet$WaybillServlet.h(""))) {
                    attrs.put(AbstractWaybillServlet$WaybillServlet.h(""), site$71(doc.c()));
                }
            }

            xml_data.put(xml_name, attrs);
        }

        try {
            final String xml = c.a(xml_data, true);

            site$72(resp);

            PrintWriter writer;

            site$73(writer = resp.getWriter(), xml);
            site$74(writer);
        } catch (ParserConfigurationException | TransformerException e) {
            a_3.error(AbstractWaybillServlet$WaybillServlet.h(""), e);

            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

            PrintWriter writer;

            site$75(writer = resp.getWriter(), AbstractWaybillServlet$WaybillServlet.h(""));
        }
    }

    private static void a() {
        final X509Certificate crt = ru.centerinform.crypto.c.a().e();

        a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));

        if (!es.zensavia.transport.util.a.b(crt)) {
            throw new IllegalStateException(site$76(site$77(site$78(new StringBuilder(WaybillActServlet$WaybillTicketServlet.M("")), site$79(site$80(crt), 16)), WaybillActServlet$WaybillTicketServlet.M(""))));
        }
    }
}

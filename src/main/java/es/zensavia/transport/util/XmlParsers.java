/*
 * Creates the DOM document builders used for parsing and for building answers.
 */
package es.zensavia.transport.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** Makes the XML parsers of the transport. */
public final class XmlParsers {

    private XmlParsers() {
    }

    /** A new namespace-aware DocumentBuilder. */
    public static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // getElementsByTagNameNS, which CertificateCheck uses, matches elements only when the
        // parser is namespace-aware. A new factory on each call means no builder is shared between
        // callers.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder();
    }
}

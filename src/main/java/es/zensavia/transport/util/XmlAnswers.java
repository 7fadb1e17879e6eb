/*
 * Builds the small XML strings the transport sends back: an answer holding an id and a value, an
 * error holding a message, and a list of urls with attributes. It also makes random ids and Base64
 * text. Each builder creates a fresh DOM document through XmlParsers, fills it in and serializes
 * it with write, which makes a new JAXP Transformer on every call. answer and urlList pass parser
 * and transformer failures to their caller. error wraps them in IllegalStateException, so it can
 * be called on an error path without declaring checked exceptions.
 */
package es.zensavia.transport.util;

import java.io.StringWriter;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Ids, Base64 and the XML answers of the transport. */
public final class XmlAnswers {

    private XmlAnswers() {
    }

    /** A new id. */
    public static String newId() {
        // Gives a random type-4 UUID in its 36-character text form: five hex groups of 8, 4, 4, 4
        // and 12 digits joined by hyphens.
        return UUID.randomUUID().toString();
    }

    /** The data in Base64. */
    public static String base64(byte[] data) {
        // Uses the standard alphabet with padding and no line breaks; for example, 3 bytes become
        // 4 characters and 1 byte becomes 2 characters plus "==".
        return Base64.getEncoder().encodeToString(data);
    }

    /** The answer carrying an id and a value: {@code <answer><id/><value/></answer>}. */
    public static String answer(String value, String id, boolean indent)
            throws ParserConfigurationException, TransformerException {
        Document document = XmlParsers.newDocumentBuilder().newDocument();
        Element answer = (Element) document.appendChild(document.createElement("answer"));
        answer.appendChild(document.createElement("id")).setTextContent(id);
        answer.appendChild(document.createElement("value")).setTextContent(value);
        return write(document, indent);
    }

    /** The error answer: {@code <error>message</error>}. */
    public static String error(String message) {
        try {
            Document document = XmlParsers.newDocumentBuilder().newDocument();
            // The serializer escapes characters such as < and & in the message, so the message
            // stays plain text and cannot add elements.
            document.appendChild(document.createElement("error")).setTextContent(message);
            return write(document, false);
        } catch (ParserConfigurationException | TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list {@code <urls><url name="value">key</url>...</urls>}, one element a key with its map as attributes. */
    public static String urlList(Map<String, Map<String, String>> urls, boolean indent)
            throws ParserConfigurationException, TransformerException {
        Document document = XmlParsers.newDocumentBuilder().newDocument();
        Element list = (Element) document.appendChild(document.createElement("urls"));
        for (Map.Entry<String, Map<String, String>> url : urls.entrySet()) {
            Element element = (Element) list.appendChild(document.createElement("url"));
            // Each map key becomes the text of one url element and each inner entry becomes an
            // attribute, in the maps' own iteration order. setAttribute throws DOMException when
            // an attribute name is not a legal XML name.
            element.setTextContent(url.getKey());
            for (Map.Entry<String, String> attribute : url.getValue().entrySet()) {
                element.setAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        return write(document, indent);
    }

    private static String write(Document document, boolean indent) throws TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // The serializer writes an XML declaration by default, so the text does not begin with the
        // root element.
        transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return out.toString();
    }
}

/*
 * Validates DOM documents against the documents.xsd schema that sits beside this class, or, once
 * switched, only checks that the input parses. The schema is compiled once at class initialisation
 * and shared by every instance. If it cannot be loaded, the class fails to initialise.
 */
package es.zensavia.transport;

import es.zensavia.transport.util.XmlParsers;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** The schema check of documents against {@code documents.xsd}; failures are SAXExceptions. */
public class SchemaCheck {

    private static final Schema SCHEMA;

    static {
        try {
            SCHEMA = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                    .newSchema(SchemaCheck.class.getResource("documents.xsd"));
        } catch (SAXException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * The switch is one-way per instance: nothing clears it, so after checkWellFormednessOnly
     * every check on this instance skips validation.
     */
    private boolean wellFormedOnly;

    /** Switches the next checks to well-formedness only. */
    public void checkWellFormednessOnly() {
        wellFormedOnly = true;
    }

    /** Validates the document against the schema. */
    public void check(Document document) throws SAXException, IOException {
        if (!wellFormedOnly) {
            // Each call gets a new Validator, because a Schema may be shared across threads but a
            // Validator may not.
            SCHEMA.newValidator().validate(new DOMSource(document));
        }
    }

    /** Parses the content, then validates it. */
    public void check(InputStream content) throws SAXException, IOException, ParserConfigurationException {
        // The content is parsed even in well-formed-only mode, so malformed input still fails with
        // SAXException.
        check(XmlParsers.newDocumentBuilder().parse(content));
    }
}

package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

class SchemaCheckTest {

    @Test
    void acceptsDocumentsAndRefusesAnotherRoot() throws Exception {
        new i().a(xml("<Documents><Any a='1'>text</Any></Documents>"));

        assertThrows(SAXException.class, () -> new i().a(xml("<Waybill/>")));
    }

    @Test
    void wellFormednessOnlyAcceptsAnyRootButNotBrokenXml() throws Exception {
        i check = new i();
        check.a();

        check.a(xml("<Waybill/>"));
        assertThrows(SAXException.class, () -> check.a(xml("<Waybill>")));
    }

    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}

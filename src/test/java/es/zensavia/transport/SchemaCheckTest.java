/*
 * Tests SchemaCheck in two modes. In the default mode the root must be Documents but its content
 * is free. After checkWellFormednessOnly any root passes, but broken XML still raises
 * SAXException.
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

class SchemaCheckTest {

    @Test
    void acceptsDocumentsAndRefusesAnotherRoot() throws Exception {
        new SchemaCheck().check(xml("<Documents><Any a='1'>text</Any></Documents>"));

        assertThrows(SAXException.class, () -> new SchemaCheck().check(xml("<Waybill/>")));
    }

    @Test
    void wellFormednessOnlyAcceptsAnyRootButNotBrokenXml() throws Exception {
        SchemaCheck check = new SchemaCheck();
        // This switch changes only this instance; the instances made in the other test keep the
        // default mode.
        check.checkWellFormednessOnly();

        check.check(xml("<Waybill/>"));
        assertThrows(SAXException.class, () -> check.check(xml("<Waybill>")));
    }

    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}

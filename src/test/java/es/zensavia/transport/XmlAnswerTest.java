/*
 * Checks that XmlAnswers escapes markup characters in every value it writes: each answer is built
 * from a string holding a tag, an ampersand and both quote characters, parsed back, and the text
 * or attribute read out must equal that string exactly.
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import es.zensavia.transport.util.XmlAnswers;
import es.zensavia.transport.util.XmlParsers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XmlAnswerTest {

    /**
     * Holds both quote characters, so attribute values are tested whichever quote the output uses.
     */
    private static final String MARKUP = "<b>&\"'</b>";

    @Test
    void answersEscapeMarkupInValues() throws Exception {
        // Adding "id" makes the id differ from the value, so each check shows that value came from
        // its own element.
        Element answer = parse(XmlAnswers.answer(MARKUP, MARKUP + "id", false));
        assertEquals(MARKUP + "id", answer.getElementsByTagName("id").item(0).getTextContent());
        assertEquals(MARKUP, answer.getElementsByTagName("value").item(0).getTextContent());

        assertEquals(MARKUP, parse(XmlAnswers.error(MARKUP)).getTextContent());

        Element url = (Element) parse(XmlAnswers.urlList(Collections.singletonMap(MARKUP,
                Collections.singletonMap("replyId", MARKUP)), true)).getElementsByTagName("url").item(0);
        assertEquals(MARKUP, url.getTextContent());
        assertEquals(MARKUP, url.getAttribute("replyId"));
    }

    /**
     * Parses with the builder from XmlParsers over UTF-8 bytes and returns the root element.
     */
    private static Element parse(String xml) throws Exception {
        return XmlParsers.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }
}

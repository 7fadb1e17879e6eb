package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import es.zensavia.transport.util.c;
import es.zensavia.transport.util.h$1;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XmlAnswerTest {

    private static final String MARKUP = "<b>&\"'</b>";

    @Test
    void answersEscapeMarkupInValues() throws Exception {
        Element answer = parse(c.a(MARKUP, MARKUP + "id", false));
        assertEquals(MARKUP + "id", answer.getElementsByTagName("id").item(0).getTextContent());
        assertEquals(MARKUP, answer.getElementsByTagName("value").item(0).getTextContent());

        assertEquals(MARKUP, parse(c.a(MARKUP)).getTextContent());

        Element url = (Element) parse(c.a(Collections.singletonMap(MARKUP,
                Collections.singletonMap("replyId", MARKUP)), true)).getElementsByTagName("url").item(0);
        assertEquals(MARKUP, url.getTextContent());
        assertEquals(MARKUP, url.getAttribute("replyId"));
    }

    private static Element parse(String xml) throws Exception {
        return h$1.a().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }
}

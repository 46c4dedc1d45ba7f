package nq.xml.sax;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;
import java.util.Collections;
import java.util.Date;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import nq.xml.XMLDate;

import org.junit.Test;

public class SaxTest {

    private final StringWriter out = new StringWriter();

    private EasyContentHandler handler() throws Exception {
        TransformerHandler th = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        th.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        th.setResult(new StreamResult(out));
        return new EasyContentHandler(new IndentingContentHandler(th));
    }

    @Test
    public void writesEscapedIndentedElements() throws Exception {
        EasyContentHandler h = handler();
        Date d = new Date(1234567890123L);
        h.startDocument();
        h.startElement("a", Collections.singletonMap("k", "v&"));
        h.element("b", "<&\u0001");
        h.element("i", 42);
        h.element("d", d);
        h.endElement("a");
        h.endDocument();
        assertEquals("\n<a k=\"v&amp;\">\n\t<b>\n\t\t&lt;&amp;\uFFFD\n\t</b>\n\t<i>\n\t\t42\n\t</i>\n"
                + "\t<d>\n\t\t" + XMLDate.format(d) + "\n\t</d>\n</a>\n", out.toString());
    }

    @Test(expected = RuntimeException.class)
    public void endDocumentThrowsWhenElementsStayOpen() throws Exception {
        EasyContentHandler h = handler();
        h.startDocument();
        h.startElement("a");
        h.endDocument();
    }
}

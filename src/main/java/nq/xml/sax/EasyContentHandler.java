/*
 * Adds shorthand methods that turn plain Java values into SAX events: a qualified name, an
 * attribute map, text, an int or a Date. The events go through the inherited forwarding callbacks
 * to the delegate. Each element variant emits a start event, optional text and the matching end
 * event, so one call writes one leaf element. These helpers call the overridable four- and
 * three-argument startElement and endElement and the array-based characters. A subclass that
 * overrides those therefore also changes what the helpers emit.
 */
package nq.xml.sax;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import nq.xml.XMLDate;
import nq.xml.XMLString;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Extra "convenience" methods for the <code>ContentHandler</code>
 * paradigm.
 */
public class EasyContentHandler extends ContentHandlerWrapper {
    
    public EasyContentHandler(ContentHandler delegate) {
        super(delegate);
    }

    public void startElement(String qName, Map<String, String> atts)
            throws SAXException {
        // Each map entry becomes one attribute with an empty namespace URI and local name, the key
        // as qualified name and a null type. Attributes appear in the map's iteration order.
        AttributesImpl attributesImpl = new AttributesImpl();
        for (Iterator<Map.Entry<String, String>> entries = 
                atts.entrySet().iterator(); entries.hasNext();) {
            Map.Entry<String, String> entry = entries.next();
            String name = entry.getKey();
            String value = entry.getValue();
            attributesImpl.addAttribute("", "", name, null, value);
        }
        startElement("", "", qName, attributesImpl);
    }

    public void startElement(String qName) throws SAXException {
        Attributes attributes = new AttributesImpl();
        // Even with no attributes, an empty Attributes object is passed rather than null.
        startElement("", "", qName, attributes);
    }

    public void endElement(String qName) throws SAXException {
        endElement("", "", qName);
    }

    public void element(String qName) throws SAXException {
        startElement(qName);
        endElement(qName);
    }

    public void element(String qName, String bodyText) throws SAXException {
        startElement(qName);
        characters(bodyText);
        endElement(qName);
    }

    public void element(String qName, int bodyInt) throws SAXException {
        startElement(qName);
        characters(Integer.toString(bodyInt));
        endElement(qName);
    }

    public void element(String qName, Map<String, String> atts,
            String bodyText) throws SAXException {
        startElement(qName, atts);
        characters(bodyText);
        endElement(qName);
    }

    public void element(String qName, Map<String, String> atts)
            throws SAXException {
        startElement(qName, atts);
        endElement(qName);
    }

    public void element(String qName, Date bodyDate) throws SAXException {
        String formattedDate = XMLDate.format(bodyDate);
        startElement(qName);
        characters(formattedDate);
        endElement(qName);
    }

    public void element(String qName, Date bodyDate, String datePattern)
        throws SAXException {
        // A new SimpleDateFormat is built on every call from the caller's pattern, using the
        // default locale and time zone. An invalid pattern throws IllegalArgumentException before
        // any event is sent.
        SimpleDateFormat df = new SimpleDateFormat(datePattern);
        String formattedDate = df.format(bodyDate);
        startElement(qName);
        characters(formattedDate);
        endElement(qName);
    }

    public void characters(String string) throws SAXException {
        // The delegate receives the result of XMLString.escape, not the raw string. The length
        // passed is that of the escaped string.
        string = XMLString.escape(string);
        characters(string.toCharArray(), 0, string.length());
    }
}

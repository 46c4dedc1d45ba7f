/*
 * Forwards every SAX ContentHandler callback unchanged to one delegate handler supplied at
 * construction. Subclasses can then override only the events they want to alter and call super for
 * the rest, which still reaches the delegate. The wrapper keeps no state besides the delegate. The
 * delegate is used without a null check, so a wrapper built with null fails with
 * NullPointerException on its first callback.
 */
package nq.xml.sax;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Simply acts as a wrapper for a delegate <code>ContentHandler</code> instance.
 */
public class ContentHandlerWrapper implements ContentHandler {

    /**
     * Receives every forwarded event; only the constructor assigns it.
     */
    private ContentHandler delegate = null;

    public ContentHandlerWrapper(ContentHandler delegate) {
        this.delegate = delegate;
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException {
        delegate.characters(ch, start, length);
    }

    public void endDocument() throws SAXException {
        delegate.endDocument();
    }

    public void endElement(String uri, String localName, String qName)
        throws SAXException {
        delegate.endElement(uri, localName, qName);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        delegate.endPrefixMapping(prefix);
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException {
        delegate.ignorableWhitespace(ch, start, length);
    }

    public void processingInstruction(String target, String data)
        throws SAXException {
        delegate.processingInstruction(target, data);
    }

    /**
     * The locator is passed through as well, so the delegate can report positions taken from the
     * same parser.
     */
    public void setDocumentLocator(Locator locator) {
        delegate.setDocumentLocator(locator);
    }

    public void skippedEntity(String name) throws SAXException {
        delegate.skippedEntity(name);
    }

    public void startDocument() throws SAXException {
        delegate.startDocument();
    }

    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException {
        delegate.startElement(uri, localName, qName, atts);
    }

    public void startPrefixMapping(String prefix, String uri)
        throws SAXException {
        delegate.startPrefixMapping(prefix, uri);
    }
}

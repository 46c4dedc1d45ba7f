/*
 * Pretty-prints a SAX event stream by inserting newline and tab characters as extra characters
 * events before the delegate sees them. indent counts the currently open elements. fresh records
 * whether the current output line holds only the indentation written so far. A start tag is
 * indented at the current depth and then deepens it, while an end tag first reduces the depth and
 * then indents.
 */
package nq.xml.sax;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class IndentingContentHandler extends ContentHandlerWrapper {
    
    private int indent = 0;
    private boolean fresh = true;
    
    public IndentingContentHandler(ContentHandler delegate) {
        super(delegate);
    }
    
    public void startDocument() throws SAXException {
        // The depth is reset here, so a handler can be reused for several documents in sequence.
        indent = 0;
        newline();
        super.startDocument();
    }

    public void endDocument() throws SAXException {
        super.endDocument();
        // Unbalanced start and end elements leave indent non-zero. That raises a RuntimeException
        // after the delegate has already finished the document.
        if (indent!=0)  throw new RuntimeException();
    }

    public void startElement(String uri, String localName, String qName,
        Attributes atts) throws SAXException {
        // After text, the tag moves to a new line. After a tag, newline() has already set fresh,
        // so no blank line is added.
        if (!fresh) newline();
        indent();
        super.startElement(uri, localName, qName, atts);
        indent++;
        newline();
    }

    public void endElement(String uri, String localName, String qName)
        throws SAXException {
        if (!fresh) newline();
        indent--;
        indent();
        super.endElement(uri, localName, qName);
        newline();
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Only the first text chunk on a line gets indentation. Clearing fresh makes the following
        // tag start on a new line.
        if (fresh) indent();
        super.characters(ch, start, length);
        fresh = false;
    }
    
    private void newline() throws SAXException  {
        char[] cs = new char[1];
        cs[0] = '\n';
        super.characters(cs, 0, 1);
        fresh = true;
    }
    
    private void indent() throws SAXException {
        // The tab count equals the current depth. For example, depth 2 writes two tabs, and depth
        // 0 sends an empty characters event.
        char[] cs = new char[indent];
        for (int i = 0; i < indent; i++) {
            cs[i] = '\t';
        }
        super.characters(cs, 0, indent);
    }
}

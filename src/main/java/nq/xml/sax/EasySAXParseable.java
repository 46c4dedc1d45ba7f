package nq.xml.sax;

import org.xml.sax.SAXException;

/**
 * Marks a class as being able to parse itself using an
 * <code>EasyContentHandler</code>, so that the object can be
 * serialised as XML.
 */
public interface EasySAXParseable {
    public void parse(EasyContentHandler saxcs) throws SAXException; 
}

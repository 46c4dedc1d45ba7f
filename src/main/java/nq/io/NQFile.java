/*
 * Wraps a File to return its name's extension and its full text decoded in a given encoding, UTF-8
 * by default.
 */
package nq.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class NQFile extends FileWrapper{
    
    public NQFile(File file) {
        super(file);
    }

    public String getExtension() {
	String name = getName();
	// Takes the text after the last dot, so "a.tar.gz" gives "gz" and "a." gives an empty string.
	int index = name.lastIndexOf('.');
	if(index == -1) return null;
	    String extension = name.substring(index+1);
        return extension;
    }

    public String getContent(String encoding) throws IOException {
	StringBuilder sb = new StringBuilder();
	InputStreamReader isr = new InputStreamReader(new FileInputStream(this), encoding);
	char [] cbuf = new char[1024];
	int numChars = 0;
	// Appends 1024-char chunks until read returns -1 at end of stream.
	while ((numChars = isr.read(cbuf, 0, cbuf.length)) > 0) {
	    sb.append(cbuf, 0, numChars);
	}
    isr.close();
	return sb.toString();
    }

    public String getContent() throws IOException{
        return getContent("utf-8");
    }
    
    public static String getContent(File f) throws IOException{
        return new NQFile(f).getContent();
    }
}

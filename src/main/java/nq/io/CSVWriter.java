package nq.io;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes CSV: fields separated by commas, records by line ends. A field holding a comma, a
 * quote or a line end is quoted, its quotes doubled.
 */
public class CSVWriter
{
    private Writer writer;

    /** true until the first field of the current record is written */
    private boolean first = true;

    public CSVWriter(Writer writer) {
        this.writer = writer;
    }

    /**
     * Writes fields of the current record.
     * @param fields fields; null is written as "null"
     * @throws java.io.IOException io exception
     */
    public void write(Object ... fields) throws IOException {
        for(Object field : fields) {
            if(!first) {
                writer.write(',');
            }
            first = false;
            writer.write(quote(String.valueOf(field)));
        }
    }

    /**
     * Writes the fields, then ends the record.
     */
    public void writeln(Object ... fields) throws IOException {
        write(fields);
        endRecord();
    }

    protected void endRecord() throws IOException {
        writer.write("\r\n");
        first = true;
    }

    private String quote(String s) {
        if(s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
            return s;
        }
        return '"' + s.replace("\"", "\"\"") + '"';
    }
}

package nq.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes CSV into records.
 */
public final class ArrayCSVWriter extends CSVWriter
{
    // - F I E L D - S E C T I O N ............................................................
    
    private List<List<String>> records;
    
    // - C O N S T R U C T O R - S E C T I O N ................................................

    /**
     * Creates new ArrayCSVWriter
     */
    public ArrayCSVWriter() {
	// No output writer is passed on; fields are kept in memory in records instead.
	super(null);
        records = new ArrayList<List<String>>();
    }

    
    // - A C C E S S - S E C T I O N ..........................................................
    
    public List<List<String>> getRecords() {
        if(records == null) {
            return null;
        }
        List<List<String>> rs = new ArrayList<List<String>>();
        for(List<String> r : records) {
            // Each endRecord opens a fresh empty record, so a trailing empty one is normal; empty
            // records are left out of the copy.
            if(!r.isEmpty()) {
                rs.add(r);
            }
        }
        return rs;
    }
    
    // - C O M M A N D - S E C T I O N ........................................................

    /**
     * Writes fields on a line.
     * @param fields fields
     * @throws java.io.IOException io exception
     */
    @Override
    public void write(Object ... fields) throws IOException {
        // A write before any endRecord has no record yet to append to, so the first one is made
        // here.
        if(records.size() == 0) {
            records.add(new ArrayList<String>());
        }
        List<String> record = records.get(records.size() - 1);
        for(Object field : fields) {
            // A null field is stored as the text "null".
            record.add(field == null? "null" : field.toString());
        }
    }

    @Override
    protected void endRecord() throws IOException {
        List<String> record = new ArrayList<String>();
        records.add(record);
    }

}

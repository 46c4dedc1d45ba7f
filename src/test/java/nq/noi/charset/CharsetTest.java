/*
 * Checks CharsetUtil: the preference-ordered list holds every available charset with UTF-8 first,
 * each wrapper carries a key and a display name, and findDefaultEncoding picks a charset from a
 * user-agent string.
 */
package nq.noi.charset;

import static nq.noi.charset.CharsetUtil.findDefaultEncoding;
import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.util.List;

import org.junit.Test;

public class CharsetTest {

    @Test
    public void preferredFirstAndDefaultByUserAgent() {
        List<CharsetWrapper> all = CharsetUtil.listEncodingsOrderedByPreference();
        assertEquals(Charset.availableCharsets().size(), all.size());
        // A wrapper's toString yields its display name, so this compares the three most preferred
        // entries by display name rather than by key.
        assertEquals("[Universal, Windows ANSI, Mac OS X]", all.subList(0, 3).toString());
        assertEquals("UTF-8", all.get(0).getKey());
        CharsetWrapper latin1 = CharsetUtil.findEncoding("ISO-8859-1");
        assertEquals("ISO-8859-1 Win 1", latin1.getKey() + " " + latin1.getDisplayName());
        assertEquals("UTF-16LE", CharsetUtil.findEncoding("UTF-16LE").getDisplayName());
        assertEquals("windows-1252", findDefaultEncoding("Mozilla/5.0 (Windows NT 10.0; Win64)").getKey());
        assertEquals("x-MacRoman", findDefaultEncoding("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15)").getKey());
        // A user agent that names neither desktop platform, or a null one, falls back to UTF-8.
        assertEquals("UTF-8", findDefaultEncoding("curl/8.0").getKey());
        assertEquals("UTF-8", findDefaultEncoding(null).getKey());
    }
}

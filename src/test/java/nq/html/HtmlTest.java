/*
 * Checks that HTMLCleaner.removeHTML keeps only allowed tags and attributes, writes attribute
 * values in single quotes and escapes text, and that Input.checked gives the checked attribute or
 * an empty string.
 */
package nq.html;

import static nq.html.HTMLCleaner.removeHTML;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlTest {

    @Test
    public void removeHTMLKeepsAllowedTagsAndAttributesOnly() {
        // onclick is dropped, & in href becomes &amp;, and target='_blank' is added.
        assertEquals("<a href='http://x.org/?a=1&amp;b=2' target='_blank'>x</a>",
                removeHTML("<a href=\"http://x.org/?a=1&b=2\" onclick=\"evil()\">x</a>"));
        // Upper-case tags and attributes are accepted and written in lower case; a mailto href
        // stays, a javascript one is removed.
        assertEquals("<a href='mailto:me@x.org'>m</a><a>j</a>",
                removeHTML("<A HREF='mailto:me@x.org'>m</a><a href='javascript:go()'>j</a>"));
        // The style attribute and the b tag go, and the b tag's markup and quotes become escaped
        // text.
        assertEquals("<span class='c'>&lt;b&gt;&quot;t&quot; &amp; u&lt;/b&gt;</span><br/>",
                removeHTML("<span class=\"c\" style=\"s\"><b>\"t\" & u</b></span><br/>"));
        // A lone < becomes text.
        assertEquals("a&lt;b", removeHTML("a<b"));
    }

    @Test
    public void checked() {
        assertEquals("checked=\"checked\"", Input.checked(true));
        assertEquals("", Input.checked(false));
    }
}

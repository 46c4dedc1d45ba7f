/*
 * Checks that InternetAddressFormat.parse returns the bare address of a named mailbox, and that it
 * throws AddressException for a comma-separated pair of addresses and for text with no at sign.
 */
package nq.mail.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.mail.internet.AddressException;

import org.junit.Test;

public class MailTest {

    @Test
    public void parseAcceptsOneAddressWithAt() throws Exception {
        InternetAddressFormat f = InternetAddressFormat.getInstance();
        assertEquals("a@example.org", f.parse("Ann <a@example.org>").getAddress());
        for (String bad : new String[] { "a@example.org, b@example.org", "ann" }) {
            try {
                f.parse(bad);
                // This line is reached only when parse accepted the input, and the failure message
                // names that input.
                fail(bad);
            } catch (AddressException expected) {
            }
        }
    }
}

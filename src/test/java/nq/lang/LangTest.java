/*
 * Tests Equals' number and set comparison, StringUtils helpers and SoftCache's put and get.
 */
package nq.lang;

import static nq.lang.StringUtils.generateString;
import static nq.lang.StringUtils.isHappy;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class LangTest {

    @Test
    public void equalsIsTrusting() {
        // Boxed numbers of different types compare by value, so 1 equals 1L and 1.0.
        assertTrue(Equals.equals(1, 1L));
        assertTrue(Equals.equals((byte) 3, (short) 3));
        assertTrue(Equals.equals(1, 1.0));
        // NaN equals NaN while 0.0 and -0.0 differ; 0.1f widened to double is 0.10000000149011612,
        // not 0.1.
        assertTrue(Equals.equals(Double.NaN, Double.NaN));
        assertFalse(Equals.equals(0.0, -0.0));
        assertFalse(Equals.equals(0.1f, 0.1));
        assertFalse(Equals.equals(null, 0));
        assertFalse(Equals.equals("1", 1));
        // Duplicates are ignored and 1 matches 1L; null does not equal an empty list.
        assertTrue(Equals.equalSets(Arrays.<Object>asList(1, 1, 2L), Arrays.<Object>asList(2, 1L)));
        assertFalse(Equals.equalSets(Arrays.<Object>asList(1, 2), Arrays.<Object>asList(1)));
        assertFalse(Equals.equalSets(null, Arrays.asList()));
    }

    @Test
    public void stringUtils() {
        assertEquals("\"a\" \u2018b\u2019", StringUtils.dumbQuotes("\u201Ca\u201D \u2018b\u2019"));
        // With all arguments null the result is four a's; 6 gives six, 6 and 3 give three, and
        // with only "a+" given the result is null.
        assertEquals("aaaa", generateString(null, null, null));
        assertEquals("aaaaaa", generateString(6, null, null));
        assertEquals("aaa", generateString(6, 3, null));
        assertNull(generateString(null, null, "a+"));
        // "abc" fits length 3 to 3 and matches a.c; a string that is too short, too long or only
        // partly matched, like "bc" inside "abcd", fails.
        assertTrue(isHappy("abc", 3, 3, "a.c"));
        assertFalse(isHappy("ab", 3, null, null));
        assertFalse(isHappy("abcd", null, 3, null));
        assertFalse(isHappy("abcd", null, null, "bc"));
    }

    @Test
    public void softCache() {
        SoftCache<String, Object> c = new SoftCache<String, Object>();
        Object v = new Object();
        c.put("k", v);
        assertSame(v, c.get("k"));
        // A key that was never put gives null.
        assertNull(c.get("x"));
    }
}

/*
 * Checks the nq.util collections and Internationalisation: Bag ordering by count, ChangingMap
 * events, SequentialMap order, SettableList growth, the SizedList and SizedSet factories, Maybe,
 * and bundle lookup with message formatting.
 */
package nq.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class UtilTest {

    /** No bundle of its own: falls back to UtilTest's. */
    static class Sub extends UtilTest {}

    @Test
    public void bagByFrequency() {
        Bag<String> b = new Bag<String>();
        for (String s : "b a b c b a".split(" ")) b.add(s);
        Iterator<Map.Entry<String, Integer>> i = b.byFrequency();
        // byFrequency yields entries from the highest count down: b three times, a twice, c once.
        assertEquals("b=3", i.next().toString());
        assertEquals("a=2", i.next().toString());
        assertEquals("c=1", i.next().toString());
        assertFalse(i.hasNext());
    }

    @Test
    public void changingMapFiresOnEveryChange() {
        ChangingMap<String, Integer> m = new ChangingMap<String, Integer>(new HashMap<String, Integer>());
        List<Object> sources = new ArrayList<Object>();
        m.addChangeListener(e -> sources.add(e.getSource()));
        m.put("a", 1);
        m.putAll(Map.of("b", 2));
        assertEquals(Integer.valueOf(1), m.remove("a"));
        // Removing an absent key still fires, so four calls give four events, each with the map as
        // source.
        m.remove("none");
        assertEquals(Arrays.asList(m, m, m, m), sources);
        assertEquals(Map.of("b", 2), m);
    }

    @Test
    public void sequentialMapMovesReplacedKeyToEnd() {
        SequentialMap<String, Integer> s = new SequentialMap<String, Integer>();
        s.put("a", 1);
        s.put("b", 2);
        // put returns the old value and moves the key behind b, so iteration order follows the
        // latest put.
        assertEquals(Integer.valueOf(1), s.put("a", 3));
        assertEquals("{b=2, a=3}", s.toString());
    }

    @Test
    public void lists() {
        SettableList<String> l = new SettableList<String>();
        // Reading past the end gives null instead of throwing, and setting index 2 pads indices 0
        // and 1 with null.
        assertNull(l.get(3));
        assertNull(l.set(2, "c"));
        assertEquals("c", l.set(2, "d"));
        assertEquals(Arrays.asList(null, null, "d"), l);
        SizedList<String> sl = SizedList.getInstance(new ArrayList<String>());
        // getInstance returns its argument unchanged when it is already of the wanted type.
        assertSame(sl, SizedList.getInstance(sl));
        SizedSet<String> ss = SizedSet.getInstance(new HashSet<String>());
        assertSame(ss, SizedSet.getInstance(ss));
        // A Maybe built with a value, even null, counts as full; one built with no argument does
        // not.
        assertTrue(new Maybe<String>(null).isFull());
        assertFalse(new Maybe<String>().isFull());
    }

    @Test
    public void translations() {
        assertEquals("Hello", new Internationalisation(null, UtilTest.class).getString("hello"));
        assertEquals("Hallo", new Internationalisation(Locale.GERMAN, UtilTest.class).getString("hello"));
        // Arguments are formatted for the locale, so 1234 becomes 1,234 in English and 1.234 in
        // German.
        assertEquals("Hello Ann, 1,234 points", new Internationalisation(Locale.ENGLISH, Sub.class).getString("points", "Ann", 1234));
        assertEquals("Hallo Ann, 1.234 Punkte", new Internationalisation(Locale.GERMAN, Sub.class).getString("points", "Ann", 1234));
    }

    @Test(expected = RuntimeException.class)
    public void missingKeyThrows() {
        // A key found in no bundle surfaces as a RuntimeException.
        new Internationalisation(Locale.GERMAN, Sub.class).getString("missing");
    }
}

/*
 * Tests how Schema infers types from JSON values, union and merge, and whether the result survives
 * a round trip. reparse writes a schema with toString, parses the text with JSONFormat and builds
 * a new Schema from the map; equality is then checked, and positions and options are compared
 * separately.
 */
package nq.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** A schema written with toString parses back to an equal schema. */
public class SchemaTest {

	/**
	 * parse returns Object; a schema's text is a JSON object, so the result is a map.
	 */
	@SuppressWarnings("unchecked")
	private static Schema reparse(Schema schema) throws Exception {
		return new Schema((Map<String, Object>) new JSONFormat().parse(schema.toString()));
	}

	@Test
	public void unionOfTwoValuesRoundTripsWithOptionsAndPositions() throws Exception {
		// A list of four integers gives an array schema; union with [7, 9] widens the items to
		// minimum 1, maximum 9 and enum 1, 2, 3, 4, 7, 9, and the sizes to minItems 2, maxItems 4.
		Schema schema = Schema.forJSON(Arrays.asList(1, 2, 3, 4));
		schema.union(Schema.forJSON(Arrays.asList(7, 9)));
		assertEquals("integer", schema.getItems().getType());
		assertEquals(1, schema.getItems().getMinimum());
		assertEquals(9, schema.getItems().getMaximum());
		assertEquals(Arrays.asList(1, 2, 3, 4, 7, 9), schema.getItems().getEnum());
		assertEquals(Integer.valueOf(2), schema.getMinItems());
		assertEquals(Integer.valueOf(4), schema.getMaxItems());

		// Positions come out sorted without duplicates: (3,4), (1,2), (1,2) print as [[1,2],
		// [3,4]].
		schema.addPosition(3, 4);
		schema.addPosition(1, 2);
		schema.addPosition(1, 2);
		Schema.Option radio = new Schema.Option(1, "one");
		radio.setType("radio");
		radio.addPosition(5, 6);
		schema.addOption(radio);
		Schema.Option text = new Schema.Option("x", "other");
		text.setType("checkbox_text");
		schema.addOption(text);

		Schema back = reparse(schema);
		assertEquals(schema, back);
		assertEquals(schema.getPositions(), back.getPositions());
		assertEquals("[[1,2], [3,4]]", back.getPositions().toString());
		assertEquals(schema.getOptions(), back.getOptions());
		assertEquals(radio.getPositions(), back.getOptions().get(0).getPositions());

		// Options are grouped by type: radio goes to getRadios, checkbox_text to
		// getRespondentLabels, and there are no checkboxes; getLabels and getOptionsMap are keyed
		// by option value.
		assertEquals(Arrays.asList(radio), back.getRadios());
		assertEquals(Arrays.asList(text), back.getRespondentLabels());
		assertTrue(back.getCheckboxes().isEmpty());
		assertEquals("other", back.getLabels().get("x"));
		assertEquals(radio, back.getOptionsMap().get(1));
	}

	@Test
	public void mergeWidensAndTheResultRoundTrips() throws Exception {
		// A string schema's length bounds are its length, 2 here and 9 for "Alexandra"; merge
		// keeps min 2, max 9 and both positions, ordered [1,5] then [2,0].
		Schema a = Schema.forJSON("Al");
		a.addPosition(2, 0);
		Schema b = Schema.forJSON("Alexandra");
		b.addPosition(1, 5);
		Schema merged = a.merge(b);
		assertEquals(Integer.valueOf(2), merged.getMinLength());
		assertEquals(Integer.valueOf(9), merged.getMaxLength());
		assertEquals("[[1,5], [2,0]]", merged.getPositions().toString());
		Schema back = reparse(merged);
		assertEquals(merged, back);
		assertEquals(merged.getPositions(), back.getPositions());
		// The widened lengths make merged unequal to a.
		assertFalse(merged.equals(a));
	}
}

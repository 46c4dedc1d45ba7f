package nq.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import nq.xml.XMLDate;

import org.junit.Test;

/** Parsing, formatting, layout by width, array streaming. */
public class JSONFormatTest {

	@Test
	public void parsesEachKindOfValue() throws Exception {
		JSONFormat json = new JSONFormat();
		assertNull(json.parse(" null "));
		assertEquals(356, json.parse("356"));
		assertEquals(3000000000L, json.parse("3000000000"));
		assertEquals(-1.356, json.parse("-1.356"));
		assertEquals(true, json.parse("true"));
		assertEquals("\"\\/\b\f\n\r\tD", json.parse("\"\\\"\\\\\\/\\b\\f\\n\\r\\t\\u0044\""));
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		try {
			assertEquals(new Timestamp(1234289264000L), json.parse("\"2009-02-10T18:07:44Z\""));
		}
		finally {
			TimeZone.setDefault(zone);
		}

		Map<?, ?> map = (Map<?, ?>) json.parse("{ \"name\" : \"Alex\", list:[true, 3.14, {}], name:1}");
		assertEquals(LinkedHashMap.class, map.getClass());
		assertEquals(Arrays.asList("name", "list"), Arrays.asList(map.keySet().toArray()));
		assertEquals(1, map.get("name"));
		assertEquals(Arrays.asList(true, 3.14, Collections.emptyMap()), map.get("list"));
	}

	@Test
	public void parsesThroughRegisteredConstructors() throws Exception {
		JSONFormat json = new JSONFormat();
		json.add("Date", args -> new Date(((Number) args.get(0)).longValue()));
		json.add("Pair", args -> args);
		assertEquals(new Date(123), json.parse("new Date(123)"));
		assertEquals(Arrays.asList(new Date(1), Arrays.asList("a", 2)), json.parse("[new Date(1), new Pair(\"a\", 2)]"));
	}

	@Test
	public void malformedTextGivesParseException() {
		JSONFormat json = new JSONFormat();
		json.add("Date", args -> new Date(0));
		for (String s : new String[] { "[1 2]", "[1,]", "{a : 1}", "{\"a\" 1}", "\"open", "\"\\u12\"", "nul", "1 2",
				"new Unknown(1)", "new Date(1", "newDate(1)", "{\"a:1}" }) {
			try {
				json.parse(s);
				fail(s);
			}
			catch (ParseException expected) {
			}
		}
	}

	@Test
	public void formatsWithAndWithoutLayout() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", 1);
		map.put("b c", "x/y\"\u0001");
		map.put("list", Arrays.asList(1, 2, 3, 4));
		map.put("short", new Object[] { true, null });
		map.put("date", new Date(0));
		map.put("json", Schema.forJSON("ab"));
		String date = "\"" + XMLDate.format(new Date(0)) + "\"";
		String schema = "{enum:[\"ab\"],maxLength:2,minLength:2,type:\"string\"}";

		JSONFormat json = new JSONFormat();
		assertEquals("{a:1,\"b c\":\"x\\/y\\\"\\u0001\",list:[1,2,3,4],short:[true,null],date:" + date + ",json:" + schema
				+ "}", json.format(map));

		json.setLayout(true);
		assertEquals("{\n  a: 1, \n  \"b c\": \"x\\/y\\\"\\u0001\", \n  list: [\n    1, \n    2, \n    3, \n    4\n  ], \n"
				+ "  short: [true, null], \n  date: " + date + ", \n  json: {\n  enum: [\"ab\"], \n  maxLength: 2, \n"
				+ "  minLength: 2, \n  type: \"string\"\n}\n}", json.format(map));
		assertEquals("{a: 1}", json.format(Collections.singletonMap("a", 1)));
		assertEquals("[1, 2]", json.format(new int[] { 1, 2 }));
		assertEquals("{\"1\": 2}", json.format(Collections.singletonMap(1, 2)));
	}

	@Test
	public void json2PutsAMapOnOneLineOnlyWhenItFits() throws Exception {
		JSONFormat json = new JSONFormat2();
		assertEquals("{a:1,b:[2]}", json.format(json.parse("{a:1,b:[2]}")));
		assertEquals("{\n  name:\"Alex\",\n  list:[true,\"Hola\"]\n}", json.format(json.parse("{name:\"Alex\",list:[true,\"Hola\"]}")));
		assertEquals("{\"1\":[1.5,2.0]}", json.format(Collections.singletonMap(1, new double[] { 1.5, 2 })));
	}

	@Test
	public void readerYieldsEachObjectOfAnArray() throws Exception {
		JSONReader reader = new JSONReader(new StringReader(" [{\"a\":\"\\\\\"}, {\"b\":\"}]\\\"\",\"c\":[{}]} ,{} ]"));
		List<Map<String, Object>> read = new java.util.ArrayList<Map<String, Object>>();
		reader.forEachRemaining(read::add);
		assertEquals(3, read.size());
		assertEquals(Collections.singletonMap("a", "\\"), read.get(0));
		assertEquals("}]\"", read.get(1).get("b"));
		assertEquals(Collections.emptyMap(), read.get(2));
		assertFalse(reader.hasNext());
	}

	@Test
	public void javaScriptLiteralsEscapeAndUnescape() {
		assertEquals("It\\'s \\\"a\\\" \\\\\\n", JS.escape("It's \"a\" \\\r\n"));
		assertEquals("It's \"a\" \\\b\f\n\r\t\u000B\0AB", JS.unescape("'It\\'s \\\"a\\\" \\\\\\b\\f\\n\\r\\t\\v\\0\\x41\\u0042'"));
	}
}

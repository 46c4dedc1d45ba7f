package nq.xml;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as xsd:dateTime text, such as 2009-02-10T18:07:44.072+01:00.
 */
public class XMLDate {

	private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

	private XMLDate() {}

	public static String format(Date date) {
		return new SimpleDateFormat(PATTERN).format(date);
	}

	/**
	 * @throws ParseException when the whole text is not such a date
	 */
	public static Date parse(String s) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(PATTERN);
		df.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = df.parse(s, position);
		if (date == null || position.getIndex() != s.length()) {
			int index = date == null ? position.getErrorIndex() : position.getIndex();
			throw new ParseException("Not an XML date: " + s, index);
		}
		return date;
	}
}

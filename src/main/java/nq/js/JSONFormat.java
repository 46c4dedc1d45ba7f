package nq.js;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.text.DateFormatter;

import nq.util.Entry;
import nq.xml.XMLDate;

/**
JSONFormat is a sequential parser/formatter for JSON

Parses objects as shown below. null is represented by null. Date is represented by
Timestamp. Integers that fit in an int are represented by Integer, other Numbers
by Long or Double. Booleans are represented by Boolean. Strings are of course String.
JSON arrays are represented by List. JSON maps are represented by
LinkedHashMap. Objects written as 'new' Name(...) are created by the constructors
registered with add.

Formats Java objects to JSON syntax. Usually just use format(Object obj). JSON objects
are written by a JSONWriter, arrays and collections as ARRAY, maps as Map, dates
with XMLDate or the formatter set, and other objects as the String of toString().

Parses according to the following syntax.
         
    Keywords:
              null|true|false|new

         JSON = VALUE
         VALUE = Null|Number|String|Boolean|ARRAY|Map|New

         Null = 'null'
           
        Number = as accepted by DecimalFormat in the English locale
           
          String = '"'['\' char | <non-'"'> ]*'"'

         Boolean = 'true' | 'false'

            ARRAY = '[' ']' 
                  | '[' VALUE [',' VALUE]* ']'

              Map = '{' '}'
                  | '{' Key':'VALUE [',' Key':'VALUE]* '}'
           
              Key = <name> | String

              New = 'new' ' ' <name> '(' [VALUE [',' VALUE]*] ')'
              
        Whitespace is permitted before and after any VALUE and is discarded.
*/
public class JSONFormat extends Format
	{
	public JSONFormat()
		{}
	
	/** Lists and maps with more elements than this are laid out on several lines. */
	protected static final int LIST = 3 ;
	
	protected String COMMA = "," ;
	protected String COLON = ":" ;
	protected boolean layout = false ; 
	public void setLayout( boolean layout )
		{ 
		// The separators gain a trailing space only in layout mode. The same flag is passed to
		// each JSONWriter.
		COMMA = layout ? ", " : "," ;
		COLON = layout ? ": " : ":" ; 
		this.layout = layout ;
		}
	protected boolean getLayout()
		{
		return layout ;
		}
	
	private Map<String,Constructor> constructors = new HashMap<String,Constructor>();
	
	/**
	Adds a constructor for parsing objects with the same format
	as the type, e.g.
	
	<p><pre><code>
	JSONFormat j = new JSONFormat();
	Constructor<Date> con = new Constructor<Date>()
		{
		public Date call( List<Object> args )
			{
			Number n = (Number) args.get(0);
			Date d = new Date( n.longValue() ) ;
			return d ;
			}
		};
	j.add("Date",con);
	
	String s = "new Date(100)" ;
	Object o = j.parse(s);
	say(o);	
	</code></pre><p>
	*/
	public <T> void add( String identifier, Constructor<T> con )
		{
		// A later add with the same identifier replaces the earlier constructor.
		constructors.put( identifier, con );
		}
	
	public interface Constructor<T>
		{
		/**
		Creates an object from the parsed arguments.
		*/
		public T call( List<Object> args ) ;
		}

	
	private Map<String,Object> attributes = new HashMap<String,Object>() ;
	public void setAttribute( String key, Object value )
		{
		attributes.put(key,value);
		}
	
	/**
	 * The field position is not updated.
	 */
	public StringBuffer format(Object o, StringBuffer buffer,
			FieldPosition pos) throws IllegalArgumentException
		{ return format(o,buffer); }
	
	private StringBuffer format( Object o, StringBuffer buffer )
		{
		// JSON objects are checked first, so they write themselves through a JSONWriter with this
		// format's layout and attributes before any generic branch can claim them. Types matching
		// no branch fall through to the last branch and are written as the quoted, escaped String
		// of toString().
		if( null == o ) 
			return print(buffer,"null");
		else if( o instanceof JSON ) 
			try
				{
				JSON j = (JSON) o ;
				StringWriter writer = new StringWriter();
				JSONWriter jw = new JSONWriter( writer ) ;
				jw.setLayout(layout);
				jw.setAttributes(attributes);
				j.write(jw) ;
				
				buffer.append(writer.toString());
				return buffer;		
				}
			catch( IOException ioe ) { throw new RuntimeException(ioe); }
		else if( o instanceof Number ) 
			return format((Number)o,buffer);
		else if( o instanceof String ) 
			return format((String)o,buffer);
		else if( o instanceof Boolean ) 
			return format((Boolean)o,buffer);
		else if( o instanceof Collection )
			return format((Collection)o,buffer);
		else if( o.getClass().isArray() ) 
			return format(toArray(o),buffer);
		else if( o instanceof Map )
			return format((Map) o,buffer);
		else if( o instanceof Date )
			return format((Date) o,buffer);
		else 
			return format(o.toString(),buffer);
		}
		
	/**
	Escapes the String and encloses it in quotes.
	*/
	protected StringBuffer format(String s,StringBuffer buffer)
		{
		if( null == s )
			return print(buffer,"null");

		print(buffer,"\"") ;
		for(int i=0; i<s.length(); i++)
			{
			char ch = s.charAt(i) ;
			switch(ch)
				{
			case '"' : buffer.append("\\\""); break;
			case '\\': buffer.append("\\\\"); break;
			case '\b': buffer.append("\\b");  break;
			case '\f': buffer.append("\\f");  break;
			case '\n': buffer.append("\\n");  break;
			case '\r': buffer.append("\\r");  break;
			case '\t': buffer.append("\\t");  break;
			// '/' is written as \/, which parseString turns back into '/'.
			case '/': buffer.append("\\/"); break;
			
			default:
				// other control characters below 0x20 become \\uXXXX
				if( (0 <= ch) && (ch <= 0x1F) ) 
					{
					String ss = Integer.toHexString(ch) ;
					buffer.append("\\u") ;
					for(int k=0; k<4-ss.length(); k++) buffer.append('0');
					buffer.append(ss.toUpperCase()) ;
					}
				else 
					buffer.append(ch) ;				
				}
			}
		buffer.append('"') ;
		
		return buffer ;
		}

	protected StringBuffer format(Number n,StringBuffer buffer)
		{
		if( null == n )
			return print(buffer,"null");
		return print(buffer,n.toString());
		}

	protected StringBuffer format(Boolean b,StringBuffer buffer)
		{
		if( null == b )
			return print(buffer,"null");
		return print(buffer,b.toString());
		}
	
	private DateFormatter dateFormatter ;
	public void setFormatter( DateFormatter df )
		{
		dateFormatter = df ;
		}

	protected StringBuffer format(Date date,StringBuffer buffer)
		{
		// Without a formatter a date is written as a quoted XMLDate string. With one, the
		// formatter's text is printed as is, with no quotes added. Timestamps from parsing are
		// Dates and also take this path.
		if( null == dateFormatter )
			{
			if( null == date )
				return print(buffer,"null");
			return print(buffer,"\"",XMLDate.format(date),"\"");
			}
		else
			try
				{ return print(buffer,dateFormatter.valueToString(date)); }
			catch(ParseException e)
				{
				throw new RuntimeException("Date "+date+" couldn't be formatted with formatter set",e) ;
				}
		}

	protected StringBuffer format(Collection<Object> list,StringBuffer buffer)
		{
		if( null == list )
			return print(buffer,"null");
		int N = list.size();
		// Layout spreads a list over several lines only above LIST elements, that is, 4 or more;
		// [1,2,3] stays on one line.
		boolean multiline = (layout && (LIST<N));
		
		print(buffer,"[") ;
		if( multiline ) 
			{ println(buffer); indent(); }
		// i counts from 1 so that no comma follows the N-th, last element.
		int i = 1 ;
		for(Object element : list) 
			{
			format(element,buffer) ;
			if( i != N ) print(buffer,COMMA) ;
			if( multiline ) println(buffer) ;
			i += 1 ;
			}
		if( multiline ) outdent() ;
		return print(buffer,"]") ;
		}
		
	/** An array of any component type, primitive ones too, as an Object[]. */
	protected static Object[] toArray(Object array)
		{
		if( array instanceof Object[] ) return (Object[]) array;
		Object[] objects = new Object[Array.getLength(array)];
		for(int i=0; i<objects.length; i++) objects[i] = Array.get(array,i);
		return objects;
		}

	private StringBuffer format(Object[] array,StringBuffer buffer)
		{
		if( null == array )
			return print(buffer,"null");
		
		int N = array.length ;
		boolean multiline = (layout && (LIST<N));
		print(buffer,"[") ;
		if( multiline )
			{ println(buffer); indent(); }
		int i = 1 ;
		for(Object element : array) 
			{
			format(element,buffer) ;
			if( i != N ) print(buffer,COMMA) ;
			if( multiline ) println(buffer);
			i += 1 ;
			}
		if( multiline ) outdent() ;
		return print(buffer,"]") ;
		}

	private StringBuffer format(Map<?,?> map,StringBuffer buffer)
		{
		print(buffer,"{");
		Set<? extends Map.Entry<?,?>> entries = map.entrySet();
		int N = entries.size();
		boolean multiline = layout && (LIST<N);
		// After '{' fresh is false, so calling indent before println gives the same output as the
		// opposite order used for lists.
		if( multiline ) { indent(); println(buffer); }
		int i = 1 ;
		for(Map.Entry<?,?> entry : entries)
			{
			String key = String.valueOf(entry.getKey());
			// Keys that are Java identifiers are written bare, and other keys as quoted strings;
			// parseEntry accepts both forms. Keys of other types are written as their String.
			if( isIdentifier(key) )
				print(buffer,key);
			else
				format(key,buffer);
			print(buffer,COLON);
			Object value = entry.getValue();
			format(value,buffer);
			if( i != N ) print(buffer,COMMA);
			if( multiline ) println(buffer);
			i += 1;
			}
		if( multiline ) outdent();
		return print(buffer,"}");		
		}
		
	/**
	Parses the whole String according to the syntax above and returns the
	corresponding object.
	*/
	public Object parse( String s )
			throws ParseException
		{
		ParsePosition pos = new ParsePosition(0);
		Object o = parseObject( s, pos );
		// The value parsers consume trailing white space, so any other text left after the value
		// makes the parse fail.
		if( pos.getErrorIndex() == -1 && pos.getIndex() == s.length() )
			return o;
		throw new ParseException( "Cannot parse \""+s+"\". ", pos.getErrorIndex() ) ;
		}
	
	/**
	On failure the errorIndex of the position is set.
	
	May return null, Timestamp, Double, Long, Integer, String, Boolean, List, Map
	or an object made by a registered constructor.
	Removes the enclosing white space of a parsed value.
	
	Note that the various parseSomething methods contain duplicated code
	to prevent each requiring a substring.
	*/
	public Object parseObject( final String s, final ParsePosition position )
		{
		int initial = position.getIndex();
		
		Object o = null;

		// parseNull always returns null, so success is read only from the error index staying -1.
		// Every alternative below is checked the same way, and the error index is cleared before
		// the next try.
		o = parseNull(s,position);
		if( position.getErrorIndex() == -1 ) return o;
		position.setErrorIndex(-1);

		o = parseNumber(s,position);
		if( position.getErrorIndex() == -1 ) return o;
		position.setErrorIndex(-1);
		
		// Dates are tried before plain strings because a date is written as a quoted string. If
		// parseString ran first, every date would come back as a String.
		o = parseDate(s,position);
		if( position.getErrorIndex() == -1 ) return o;
		position.setErrorIndex(-1);

		o = parseString(s,position);
		if( position.getErrorIndex() == -1 ) return o;
		// An index of -1 means a quoted string was opened but is malformed, so no other
		// alternative can match. The index is reset to the start, and the error index set by
		// parseString is kept for the caller.
		if( position.getIndex() == -1 ) { position.setIndex(initial); return null; }
		position.setErrorIndex(-1);

		o = parseBoolean(s,position);
		if( position.getErrorIndex() == -1 ) return o;
		position.setErrorIndex(-1);
		
		o = parseList(s,position);
		if( position.getErrorIndex() == -1 ) return o;
		// A list that began with '[' but failed stops the whole value here, keeping the error
		// index set by parseList. The map and constructor checks below work the same way.
		if( position.getIndex() == -1 ) { position.setIndex(initial); return null; }
		position.setErrorIndex(-1);

		o = parseMap(s,position);
		if( position.getErrorIndex() == -1 ) return o;
		if( position.getIndex() == -1 ) { position.setIndex(initial); return null; }
		position.setErrorIndex(-1);
		
		o = parseConstructor(s,position);
		if( position.getErrorIndex() == -1 ) return o;
		if( position.getIndex() == -1 ) { position.setIndex(initial); return null; }
		position.setErrorIndex(-1);
		
		// None of the alternatives matched, so the error is reported at the start offset.
		position.setErrorIndex( initial );
		return null ;
		}
		
	/**
	If not found, errorIndex is set to the position of the first non-white character.
	*/
	private Object parseNull(String s, ParsePosition pos)
		{
		int initial = pos.getIndex();
		white(s,pos);
		int offset = pos.getIndex();
		if(s.startsWith("null",offset))
			{
			pos.setIndex(offset+"null".length());
			white(s,pos);
			}
		else
			{
			pos.setIndex(initial);
			pos.setErrorIndex( offset ) ;
			}

		return null;
		}

	/**
	Parses in the English locale without grouping.
	
	returns Number or restores the position and returns null.
	*/
	private Number parseNumber(final String s,final ParsePosition position)
		{
		int initial = position.getIndex();
		DecimalFormat df = new DecimalFormat();
		// Grouping is off so that a comma ends the number. With grouping, "[1,2]" would be read as
		// the single number 12.
		df.setGroupingUsed(false);
		// English symbols fix the decimal separator to '.', whatever the default locale.
		df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
		
		white(s,position);
		// DecimalFormat sets the error index itself when nothing numeric is found, which is what
		// parseObject tests.
		Number number = df.parse(s,position);
		// DecimalFormat gives a Long for integral values and a Double otherwise. So "356" ends as
		// Integer 356, "3000000000" stays a Long and "-1.356" is a Double.
		if( null != number ) 
			{
			white(s,position);
			
			// Longs that fit in an int are returned as Integer.
			if( (number instanceof Long)
					&& ((long)Integer.MIN_VALUE <= number.longValue())
					&& (number.longValue() <= (long)Integer.MAX_VALUE) )
				number = new Integer( number.intValue() ) ;
			return number	;
			}
		position.setIndex(initial);
		return null;
		}

	/**
	returns Timestamp or restores the position and returns null.
	*/
	private Timestamp parseDate(final String s,final ParsePosition position)
		{
		int initial = position.getIndex();
		
		white(s,position);
		int offset = position.getIndex();
		char c ;
		
		try 
			{ c = s.charAt(offset); }
		catch(StringIndexOutOfBoundsException se)
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;
			}
		if( c != '"' )
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;
			}

		// The date text contains no escapes, so the first following quote is taken as the closing
		// one.
		int close = s.indexOf('"',offset+1) ;		
		if( close < 0 )
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;			
			}

		// s.substring(offset+1,close).parse with formatter on "yyyy-MM-dd..."
		SimpleDateFormat RFC3339_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		RFC3339_FORMAT.setTimeZone( TimeZone.getTimeZone("UTC") );
		ParsePosition datePosition = new ParsePosition(0);
		// The 'T' and 'Z' are quoted literals, so only text of the form yyyy-MM-ddTHH:mm:ssZ
		// matches, and the time is read in UTC. A value such as
		// "2009-02-10T18:07:44.072+01:00" fails at the '.' and is later parsed as a String.
		Date d = RFC3339_FORMAT.parse( s.substring(offset+1,close), datePosition ) ;
		
		if( null != d && datePosition.getIndex() == close-offset-1 )
			{
			// skip the opening quote, the parsed date, the closing quote and trailing white space
			position.setIndex( close + 1 );
			white(s,position);
			return new Timestamp( d.getTime() );
			}
		
		position.setErrorIndex( offset ) ;
		position.setIndex( initial ) ;
		return null ;
		}
	
	/**
	Parses an object made by a constructor registered with add.

		New		::=	'new' ' ' <name> '(' [VALUE [',' VALUE]*] ')'
	*/
	Object parseConstructor(final String s,final ParsePosition position)	
		{
		int initial = position.getIndex();
		white(s,position);
		String keyword = parseIdentifier(s,position);
		if( !"new".equals(keyword) )
			{ position.setErrorIndex(initial); position.setIndex(initial); return null ; }
		
		// must be followed by a space
		int offset = position.getIndex();
		try 
			{ 
			char c = s.charAt(offset); 
			if( c != ' ' )
				{
				position.setErrorIndex( offset );
				position.setIndex(initial); return null ;
				}
			}
		catch(StringIndexOutOfBoundsException se)
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;
			}
			
		// parseIdentifier skips white space, so extra spaces before the name are accepted after
		// the required one, as in "new Date(123)".
		String identifier = parseIdentifier(s,position);
		if( null == identifier ) return null ;

		offset = position.getIndex();
		try 
			{ 
			char c = s.charAt(offset); 
			if( c != '(' )
				{
				position.setErrorIndex( offset );
				position.setIndex(initial); return null ;
				}
			// The '(' must follow the name directly.
			position.setIndex( offset + 1 );
			}
		catch(StringIndexOutOfBoundsException se)
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;
			}
			
		List<Object> list = new ArrayList<Object>();
		boolean looping = true ;
		boolean first = true ;
		// Arguments follow the same comma rules as parseList and end at ')'.
		while( looping )
			{
			white(s,position);			// eat before statement
			offset = position.getIndex();
			try
				{
				char c = s.charAt(offset);
				if( c == ')' )
					{ position.setIndex(offset + 1); white(s,position); break; }
				if( first ) 
					first = false;
				else if( c != ',' ) 
					{ position.setIndex(-1); position.setErrorIndex(offset); return null ; }
				else 
					position.setIndex(offset+1);
				}
			catch(StringIndexOutOfBoundsException se)
				{ position.setIndex(-1); position.setErrorIndex(offset); return null ; }
				
			Object element = parseObject(s,position);
			if( position.getErrorIndex() != -1 )
				{ position.setIndex(-1); position.setErrorIndex(offset); return null ; }
			list.add(element) ;
			}
		
		Constructor con = constructors.get(identifier);
		if( null == con )
			{ position.setErrorIndex(initial); position.setIndex(initial); return null; }
		// The registered constructor gets the arguments in source order, and its result is the
		// parsed value.
		return con.call( list ) ;
		}

		/**
		Parses a quoted String and resolves its escapes.
		On a malformed String the index is set to -1.
		*/
		private String parseString(final String s,final ParsePosition position)
			{
			int initial = position.getIndex();
			
			white(s,position);
			int offset = position.getIndex();
			char c ;
			
			try 
				{ c = s.charAt(offset); }
			catch(StringIndexOutOfBoundsException se)
				{
				position.setErrorIndex(offset);
				position.setIndex(initial);
				return null ;
				}
			if( c != '"' )
				{
				// Without an opening quote the index is restored rather than set to -1, so
				// parseObject still tries the other alternatives.
				position.setErrorIndex(offset);
				position.setIndex(initial);
				return null ;
				}
			
			StringBuilder builder = new StringBuilder();
			int i = offset + 1 ;
			try
				{
				// Each pass reads one character. escape is true only for the character right after
				// a backslash, and it selects the decoded form.
				for(boolean looping=true, escape=false; looping ; i+=1) 
					switch( c=s.charAt(i) )
						{
					case 'b':
						if( escape ) { builder.append('\b'); escape=false; }
						else builder.append(c);
						break;
					case 'f':
						if( escape ) { builder.append('\f'); escape=false; }
						else builder.append(c);
						break;
					case 'n':
						if( escape ) { builder.append('\n'); escape=false; }
						else builder.append(c);
						break;
					case 'r':
						if( escape ) { builder.append('\r'); escape=false; }
						else builder.append(c);
						break;
					case 't':
						if( escape ) { builder.append('\t'); escape=false; }
						else builder.append(c);
						break;
					case '"':
						if( escape ) { builder.append('"'); escape=false; }
						else { looping=false; }
						break;
					case '/':
						if( escape ) { builder.append('/'); escape=false; }
						else builder.append(c);
						break;
					case '\\':
						if( escape ) { builder.append('\\'); escape=false; }
						else escape=true;
						break;
					case 'u':
						if( escape )
							{
							String hex = s.substring(i+1,i+5) ;
							c = (char) Integer.parseInt(hex,16);
							builder.append(c) ;
							// Skips the four digits; the loop's own increment then steps past the
							// last one.
							i += 4;
							escape = false;
							}
						else
							builder.append(c);
						break;
						
					default:
						// unknown escapes keep their backslash
						if( escape ) { builder.append('\\'); escape = false; }
						builder.append(c) ;
						break;
						}
				// The loop increments i after the closing quote, so i is one past it and i-1 must
				// hold the quote.
				if( '"' != s.codePointAt(i-1) )
					{
					position.setErrorIndex(i);
					position.setIndex(-1);
					return null ;
					}
					
				// For example, parsing "\"a\"" from 0 leaves i at 3, just past the closing quote.
				position.setIndex(i);
				white(s,position) ;
				return builder.toString();
				}
			catch(IndexOutOfBoundsException e)
				{
				// Once the opening quote has been seen, failures set the index to -1 so that
				// parseObject stops instead of trying the text as something else.
				position.setErrorIndex(i);
				position.setIndex(-1);
				return null ;
				}
				// thrown by Integer.parseInt
			catch(NumberFormatException e)
				{
				position.setErrorIndex(i);
				position.setIndex(-1);
				return null ;
				}
			}

	/**
	If not found, errorIndex is set to the position of the first non-white character.
	*/
	private Boolean parseBoolean(String s, ParsePosition pos)
		{
		int initial = pos.getIndex();
		white(s,pos);
		
		int offset = pos.getIndex();
		if( s.startsWith("true",offset) )
			{
			pos.setIndex(offset+"true".length());
			white(s,pos);
			return true;
			}
		else if( s.startsWith("false",offset) )
			{
			pos.setIndex(offset+"false".length() );
			white(s,pos);
			return false;
			}
		else
			{
			pos.setIndex(initial);
			pos.setErrorIndex( offset ) ;
			return null ;
			}
		}

	/**
	Returns with the enclosing white space removed.

	returns List, or null with the position restored if there is no '[',
	or null with the index set to -1 on a malformed list.
	*/
	private List<Object> parseList(final String s,final ParsePosition position)
		{
		int initial = position.getIndex();
		
		white(s,position);		// consume leading white
		int offset = position.getIndex();
		char c;
		try 
			{ c = s.charAt(offset); }
		catch(StringIndexOutOfBoundsException se)
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;			
			}
		if( c != '[' )
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;
			}
		position.setIndex(offset+1);	// consume '['
		
		white(s,position);			// eat WS *before* statement
		List<Object> list = new ArrayList<Object>( );
		boolean looping = true, first = true ;
		while( looping )
			{
			white(s,position);			// eat before statement
			offset = position.getIndex();
			try
				{
				c = s.charAt(offset);
				if( c == ']' )
					{ 
					position.setIndex(offset + 1); 
					white(s,position) ;			// consume trailing white
					return list ; 
					}
				// The first element needs no comma, and every later one must be preceded by ','.
				// So "[1 2]" fails, and "[1,,2]" or "[1,]" fail when parseObject meets the second
				// ',' or the ']'.
				if( first ) 
					first = false;
				else if( c != ',' ) 
					{ position.setIndex(-1); position.setErrorIndex(offset); return null ; }
				else 
					position.setIndex(offset+1);
				}
			catch(StringIndexOutOfBoundsException se)
				{ position.setIndex(-1); position.setErrorIndex(offset); return null ; }
				
			Object element = parseObject(s,position);
			// A failing element makes the whole list fail. The error is reported at the offset
			// read before the element: its comma, or the element itself when it is the first.
			if( position.getErrorIndex() != -1 )
				{ position.setIndex(-1); position.setErrorIndex(offset); return null ; }
			list.add(element) ;
			}
		
		// never reaches here
		return list ;
		}

	/**
	Returns with the enclosing white space removed.
	
	returns Map, or null with the position restored if there is no '{',
	or null with the index set to -1 on a malformed map.
	*/
	private Map<String,Object> parseMap(final String s,final ParsePosition position)
		{
		int initial = position.getIndex();

		white(s,position);
		int offset = position.getIndex();
		char c;
		try 
			{ c = s.charAt(offset); }
		catch(StringIndexOutOfBoundsException se)
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;			
			}
		if( c != '{' )
			{
			position.setErrorIndex(offset);
			position.setIndex(initial);
			return null ;
			}
		position.setIndex(offset+1);
		
		white(s,position);			// eat everything before statement
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		boolean looping=true, first=true;
		while( looping )
			{
			white(s,position);
			offset = position.getIndex();
			try
				{
				c = s.charAt(offset);
				if( c == '}' )
					{ position.setIndex(offset + 1); white(s,position); return map; }
				if( first ) 
					first = false;
				else if( c != ',' ) 
					{ position.setErrorIndex(offset); position.setIndex(-1); return null ; }
				else 
					position.setIndex(offset+1);
				}
			catch(StringIndexOutOfBoundsException se)
				{ position.setErrorIndex(offset); position.setIndex(-1); return null ; }

			// Entries follow the same comma rule as list elements, and a failing entry fails the
			// whole map.
			Map.Entry<String,Object> entry = parseEntry(s,position);
			if( position.getErrorIndex() != -1 )
				{
				position.setErrorIndex(offset);
				position.setIndex(-1);
				return null ;
				}
			// A repeated key replaces the earlier value. LinkedHashMap keeps the position of its
			// first occurrence; otherwise key order follows the text.
			map.put( entry.getKey(), entry.getValue() ) ;
			}
			
		white(s,position);
		return map;
		}

	private Map.Entry<String,Object> parseEntry(final String s,final ParsePosition position)
		{
		int initial = position.getIndex() ;
		
		// A quoted key is tried first; an identifier is read only when no quote opens the key.
		String key = parseString(s,position);
		// A quoted key that is malformed fails the entry; its error index is kept.
		if( position.getIndex() == -1 )
			{ position.setIndex(initial); return null ; }
		if( position.getErrorIndex() != -1 ) 
			{
			key = parseIdentifier(s,position);
			if( position.getErrorIndex() != -1 )
				{ position.setIndex(initial); return null ; }
			}
		
		int index = position.getIndex();
		// The colon must sit at the index the key left. parseString skips white space after a
		// quoted key but parseIdentifier does not, so only a quoted key may have spaces before
		// ':'. For example, {"a" : 1} parses and {a : 1} does not.
		if( index >= s.length() || s.charAt(index) != ':' )
			{ position.setErrorIndex(index); position.setIndex(initial); return null ; }
		position.setIndex(index+1);
		
		Object value = parseObject(s,position);
		if( position.getErrorIndex() != -1 )
			{ position.setIndex(initial); return null ; }
	
		return new Entry<String,Object>(key,value);
		}
	
	/**
	Skips leading white space.
	*/
	private String parseIdentifier(final String s,final ParsePosition position)	// finds start (valid) identifier.
		{
		int initial = position.getIndex();
		int N = s.length(); 
		
		white(s,position);
		int offset = position.getIndex();
		if( N <= offset ) 
			{ position.setIndex(initial); position.setErrorIndex(offset); return null ; }

		char c = s.charAt(offset);
		if( Character.isJavaIdentifierStart(c) )
			{
			int start = offset, i = start ;
			while( Character.isJavaIdentifierPart(c) && i < N-1 )
				{ i += 1; c = s.charAt(i); }

			position.setErrorIndex( -1 );
			position.setIndex(i);
			return s.substring(start,i) ;
			}
		
		position.setErrorIndex(offset); 
		position.setIndex(initial); 
		return null ;			
		}

	/**
	index set to first occurence of non-white, or to the end of the String.
	*/
	private void white(String s,ParsePosition pos)
		{
		int i;
		// If only white space remains, the index ends at s.length().
		for(i = pos.getIndex();i<s.length();i++)
			{
			char c = s.charAt(i);
			if( !Character.isWhitespace(c) )
				{
				pos.setIndex( i ) ;
				return;
				}
			}
		pos.setIndex( i ) ;
		}

	public static void main(String[] args) throws Exception
		{
		say("hi") ;
		
		try{
		JSONFormat j = new JSONFormat();

			// Create a proper constructor
		JSONFormat.Constructor con = new JSONFormat.Constructor<Date>()
			{
			public Date call( List<Object> args )
				{
				Number n = (Number) args.get(0);
				Date d = new Date( n.longValue() ) ;
				return d ;
				}
			};
		j.add("Date",con);
		
		con = new JSONFormat.Constructor<Object>()
			{
			public Object call( List<Object> args )
				{
				return args;
				}
			};
		j.add("MixedSet",con);

        String s = "new MixedSet({type:\"type\", code: 7, value:\"guai\"}, {type:\"type\", code: 7, value:\"guai\"})" ;
        Object o = j.parse(s);
        say(o);
        
        s = "new Date(123)" ;
        o = j.parse(s);
        say(o);

		say("format ----------------------------");
		say( j.format( (Object) null ) );
		say( j.format( 7.54 ) );
		say( j.format( "He said:\"Hey!\"" ) );
		say( j.format( true ) );
		List list = new ArrayList();
		list.add(true); list.add("Hola");
		Object[] array = {true,3.14,"Hola"} ;
		say( j.format(array) );
		say( j.format( list ) );
		Map map = new HashMap();
		map.put("name","Alex"); map.put("list",list);
		say( j.format( map ) ) ;
		say( j.format( new Date() ) ) ;
		
		say("parse ---------------------");
		o = j.parse( "null" ) ;
		say( o ) ;	
		o = j.parse( "356" ) ;
		say( o +" "+ o.getClass() ) ;	
		o = j.parse( "-1.356" ) ;
		say( o +" "+ o.getClass() ) ;	
		o = j.parse( "\"2009-02-10T18:07:44.072+01:00\"" );
		say( o +" "+ o.getClass() ) ;			
		o = j.parse( "\"a\"" );
		say( o +" "+ o.getClass() ) ;
		o = j.parse( "\"Hola \\\" guapo!\"" ) ;
		say( o +" "+ o.getClass() ) ;
		o = j.parse( "\"\\\"\"" ) ;		// "\""
		say( o +" "+ o.getClass() ) ;
		o = j.parse( "\"\\\"\\\\/\\b\\f\\n\\r\\t\\u0044\"" ) ;		// "\"\\/\b\f\n\r\tD"
		say( o +" "+ o.getClass() ) ;
		o = j.parse( "true" ) ;
		say( o +" "+ o.getClass() ) ;	
		o = j.parse( "[]" ) ;
		say( o +" "+ o.getClass() ) ;		
		o = j.parse( "[3.14]" ) ;
		say( o +" "+ o.getClass() ) ;		
		o = j.parse( "[true,3.14]" ) ;
		say( o +" "+ o.getClass() ) ;		
		o = j.parse( "[true,3.14,\"Hola\"]" ) ;
		say( o +" "+ o.getClass() ) ;
		o = j.parse( "{}" ) ;
		say( o +" "+ o.getClass() ) ;
		o = j.parse( "{\"name\":true}" ) ;
		say( o +" "+ o.getClass() ) ;
		o = j.parse( "{\"name\":\"Alex\",\"list\":[true,\"Hola\"]}" ) ;
		say( o +" "+ o.getClass() ) ;
		
		say("parse with whitespace---------------------");
		o = j.parse( " null " ) ;
		say( o ) ;	
		o = j.parse( " 356 " ) ;
		say( o +" "+ o.getClass() ) ;	
		o = j.parse( " -1.356 " ) ;
		say( o +" "+ o.getClass() ) ;	
		o = j.parse( " \"2009-02-10T18:07:44.072+01:00\" " );
		say( o +" "+ o.getClass() ) ;			
		o = j.parse( " \"a\" " );
		say( o +" "+ o.getClass() ) ;
		o = j.parse( " \"Hola \\\" guapo!\" " ) ;
		say( o +" "+ o.getClass() ) ;
		o = j.parse( " true " ) ;
		say( o +" "+ o.getClass() ) ;	
		o = j.parse( " [ ] " ) ;
		say( o +" "+ o.getClass() ) ;		
		o = j.parse( " [ 3.14 ] " ) ;
		say( o +" "+ o.getClass() ) ;		
		o = j.parse( " [ true , 3.14 ] " ) ;
		say( o +" "+ o.getClass() ) ;		
		o = j.parse( " [ true , 3.14, \"Hola\" ] " ) ;
		say( o +" "+ o.getClass() ) ;
		o = j.parse( " { } " ) ;
		say( o +" "+ o.getClass() ) ;
		o = j.parse( " { \"name\" : true } " ) ;
		say( o +" "+ o.getClass() ) ;
		o = j.parse( " { \"name\" : \"Alex\" , \"list\" : [ true, \"Hola\" ] } " ) ;
		say( o +" "+ o.getClass() ) ;
		}
	catch(java.text.ParseException pe)
		{
		say("ParseException at: "+pe.getErrorOffset());
		pe.printStackTrace();
		}
		
		say("bye");
		}
	
	protected static void say(Object o)
		{
		System.out.println(o) ;
		}
		
	protected void println(StringBuffer buffer,String... ss) 
		{
		print(buffer,ss); 
		buffer.append('\n');
		// Marks the next print as the start of a line.
		fresh = true;
		}
	/**
	 * Indentation is written lazily, two spaces per level, before the first text after a newline.
	 * A level change before or after println therefore takes effect on the next line.
	 */
	protected StringBuffer print(StringBuffer buffer,String ... ss)
		{
		if( fresh )
			{
			for(int i=0; i<indent; i++) buffer.append("  ");
			fresh = false;
			}
		for(String s : ss) buffer.append(s);
		return buffer;
		}				
	protected int indent = 0 ;
	protected void indent() 
		{ indent += 1; }
	protected void outdent() 
		{ indent -= 1; }
	private boolean fresh = true;
	
	/**
	 * An empty key fails here and is therefore quoted. The test uses the same Java identifier
	 * rules that parseIdentifier reads back.
	 */
	protected boolean isIdentifier(String s)
		{
		if( s.length() < 1 ) return false;
		if( !Character.isJavaIdentifierStart(s.charAt(0)) ) return false;
		for( char c : s.toCharArray() )
			if( !Character.isJavaIdentifierPart(c) ) return false;
		return true;
		}
	}

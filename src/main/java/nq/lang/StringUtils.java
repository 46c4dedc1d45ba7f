/*
 * String helpers for replacing curly double quotes, building or checking strings against length
 * and pattern limits, and reading a file's text.
 */
package nq.lang;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class StringUtils
{
	private StringUtils() {}
	
	/**
	* Replace œsmart' quotes with "dumb" quotes
	*/
	public static String dumbQuotes(String s)
	{
		// Only the double curly quotes U+201C and U+201D are replaced; curly single quotes are
		// left as they are.
		char smartDoubleOpen = '\u201C';
		char smartDoubleClose = '\u201D';
		
		s = s.replace(smartDoubleOpen, '\"');
		s = s.replace(smartDoubleClose, '\"');
		
		return s;
	}
	
	public static String generateString(Integer minLength, Integer maxLength, String pattern)
	{
		// Any non-null pattern yields null, so only the length limits are handled.
		if(pattern != null)
			return null;
			
		// Length starts at 4, is raised to minLength, then capped by maxLength, so max wins a
		// clash: min 6 with max 5 gives "aaaaa".
		int length = 4;
		
		if(minLength != null)
			if(length < minLength)
				length = minLength;
				
		if(maxLength != null)
			if(maxLength < length)
				length = maxLength;
				
		StringBuffer buffer = new StringBuffer(length);
		
		for(int i = 0; i < length; ++i)
			buffer.append('a');
			
		return buffer.toString();
	}
	
	public static boolean isHappy(String s, Integer minLength, Integer maxLength, String pattern)
	{
		// A null limit or pattern skips that check; s must be non-null, and matches needs the
		// whole string to fit the pattern.
		if(minLength != null && s.length() < minLength)
			return false;
			
		if(maxLength != null && maxLength < s.length())
			return false;
			
		if(pattern != null)
			if(! s.matches(pattern))
				return false;
				
		return true;
	}

    /**
     * Reads the whole file into a string, line by line, ending every line with '\n'.
     *
     * @param file the file to read
     * @param charsetName the charset of the file
     */
    public static String getStringFromFile( final File file, final String charsetName )
            throws java.io.IOException
    {
        final FileInputStream in = new FileInputStream( file );
        final BufferedReader reader;
        try
        {
            reader = new BufferedReader(
                new InputStreamReader(
                    in,
                    charsetName
                )
            );
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            // The raw stream is closed here when the charset name is unsupported, since no reader
            // owns it yet.
            in.close();
            throw e;
        }

        final StringBuilder sb = new StringBuilder();
        try
        {
            // readLine strips "\n", "\r" or "\r\n", so every line, the last included, ends in a
            // single "\n".
            for (String line = null; (line=reader.readLine())!=null; )
            {
                sb.append(line);
                sb.append("\n");
            }
        }
        finally
        {
            reader.close();
        }

        final String text = sb.toString();

        return text;
    }

}

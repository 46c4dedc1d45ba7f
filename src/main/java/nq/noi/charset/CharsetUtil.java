/*
 * Builds wrapped charset lists for selection once, at class load: three preferred charsets first,
 * then every other available charset, each shown under a friendly name where one is defined.
 * Static blocks run in textual order, so translations is filled before the wrapper lists are
 * built, because the wrapper constructor reads it. A user agent string picks the default charset.
 */
package nq.noi.charset;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class CharsetUtil {
    private static final Charset UTF8 = Charset.forName( "UTF-8" );
    private static final Charset ASCII = Charset.forName( "US-ASCII" );
    private static final Charset UTF16 = Charset.forName( "UTF-16" );
    private static final Charset ISO8859_1 = Charset.forName( "ISO-8859-1" );
    private static final Charset ISO8859_15 = Charset.forName( "ISO-8859-15" );
    private static final Charset CP1252 = Charset.forName("Cp1252");
    private static final Charset MACROMAN = Charset.forName( "MacRoman" );
    public static final Charset DEFAULT_CHARSET = UTF8; 

    /**
     * Keyed by canonical name, so TreeMap order is UTF-8, windows-1252, x-MacRoman, which sets the
     * order of the preferred list.
     */
    private static TreeMap<String,Charset> preferredCharsets = new TreeMap<String,Charset>();

    static
    {
        preferredCharsets.put( UTF8.name(), UTF8 );
        preferredCharsets.put( CP1252.name(), CP1252 );
        preferredCharsets.put( MACROMAN.name(), MACROMAN );
    }

    /**
     * Friendly names that CharsetWrapper uses in place of displayName, ordered by Charset's own
     * comparison of canonical names.
     */
    static protected TreeMap<Charset, String> translations;

    private static final TreeMap<Charset, String> initCsTranslations()
    {
        TreeMap<Charset,String> map = new TreeMap<Charset,String>();
        map.put( UTF8, "Universal" );
        map.put( UTF16, "Universal 16" );
        map.put( ASCII, "US Ascii " );
        map.put( ISO8859_1, "Win 1" );
        map.put( ISO8859_15, "Win 15" );
        map.put( CP1252, "Windows ANSI" );
        map.put( MACROMAN, "Mac OS X" );
        return map;
    }

    static
    {
        translations = initCsTranslations();
    }

    private static SortedMap<String,Charset> allAvailableCharsets;

    static
    {
        // Keys are canonical names, matching the preferredCharsets keys, so the filter below
        // excludes exactly the preferred three.
        allAvailableCharsets = Charset.availableCharsets();
    }

    private static List<CharsetWrapper> cacheNonPreferredEncodings;

    private static List<CharsetWrapper> cachePreferredEncodings;
    static
    {
        cachePreferredEncodings = initPreferredEncodings();
        cacheNonPreferredEncodings = initNotPreferredEncodings();
    }

    private static List<CharsetWrapper> initPreferredEncodings()
    {
        List<CharsetWrapper> result = new ArrayList<CharsetWrapper>();
        for (Charset cs : preferredCharsets.values())
            result.add( new CharsetWrapper( cs ) );
        return result;
    }

    private static List<CharsetWrapper> initNotPreferredEncodings()
    {
        List<CharsetWrapper> result = new ArrayList<CharsetWrapper>();
        for (Map.Entry<String,Charset> e : allAvailableCharsets.entrySet() )
            if ( ! preferredCharsets.containsKey( e.getKey() ) )
                result.add( new CharsetWrapper( e.getValue() ) );
        return result;
    }

    /**
     * Returns the same cached list on each call, so changes a caller makes are seen by later
     * callers.
     */
    public static List<CharsetWrapper> listNonPreferredEncodings()
    {
        return cacheNonPreferredEncodings;
    }

    public static List<CharsetWrapper> listPreferredEncodings()
    {
        return cachePreferredEncodings;
    }

    /**
     * Builds a fresh list on each call, with the preferred charsets first.
     */
    public static List<CharsetWrapper> listEncodingsOrderedByPreference()
    {
        List<CharsetWrapper> result = new ArrayList<CharsetWrapper>();
        result.addAll( cachePreferredEncodings );
        result.addAll( cacheNonPreferredEncodings );
        return result;
    }

    public static CharsetWrapper findEncoding( String key )
    {
        // key must be the canonical name (case ignored) of an available charset; an unknown key
        // passes null, and the wrapper constructor then throws NullPointerException.
        return new CharsetWrapper( allAvailableCharsets.get( key ) );
    }

    public static CharsetWrapper findDefaultEncoding( String userAgent )
    {
        Charset cs = DEFAULT_CHARSET;
        if ( userAgent != null )
        {
            // indexOf > 0 skips a match at position 0; Windows is tested first, so "Mozilla/5.0
            // (Windows NT; Mac OS)" gives Cp1252, and null or neither name gives UTF-8.
            if ( userAgent.indexOf( "Windows" ) > 0 )
                cs = CP1252;
            else if ( userAgent.indexOf( "Mac OS" ) > 0 )
                cs = MACROMAN;
        }
        return new CharsetWrapper( cs );
    }
}

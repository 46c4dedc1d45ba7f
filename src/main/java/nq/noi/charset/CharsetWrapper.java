/*
 * Pairs a charset with the label shown for it, preferring CharsetUtil's friendly names.
 */
package nq.noi.charset;

import java.nio.charset.Charset;

/**
 * A charset named with a friendlier string.
 */
public class CharsetWrapper
{
    private final Charset charset;
    private final String name;

    public CharsetWrapper( Charset cs )
    {
        this.charset = cs;
        // cs must be non-null; a translation, if one exists, replaces the JVM display name.
        String n = cs.displayName();
        if ( CharsetUtil.translations.containsKey( cs ) )
            n = CharsetUtil.translations.get( cs );
        this.name = n;
    }

    /**
     * Takes the label as given and accepts a null charset, which getKey reports as "".
     */
    public CharsetWrapper( String name, Charset cs )
    {
        this.name = name;
        this.charset = cs;
    }

    public String getDisplayName()
    {
        return name;
    }

    public String getKey()
    {
        if ( charset == null )
            return "";
        return charset.name();
    }

    public Charset getCharset()
    {
        return charset;
    }

    @Override
    public String toString()
    {
        return name;
    }
}

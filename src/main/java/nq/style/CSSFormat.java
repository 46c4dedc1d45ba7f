/*
 * A java.text.Format for CSS that parses text into CSS object model style sheets or rules with
 * CSSOMParser and formats them back into text. Every parse builds a new parser over a
 * StringReader. Formatting accepts a style sheet or a single rule and appends its CSS text to a
 * StringBuffer. All output goes through print and println, which share the indent level and the
 * fresh flag, so a line's indent is written only before its first piece of text.
 */
package nq.style;

import com.steadystate.css.parser.CSSOMParser;

import java.io.Reader;
import java.io.Writer;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import org.w3c.css.sac.InputSource;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleSheet;

/** Parse and format CSS style. */
public final class CSSFormat extends Format { // TODO: make CSS check 
  
  /**
   * When true, format puts each style sheet rule on its own line.
   */
  private boolean layout = false;
  
  /** Sets the layout property. */
  public void setLayout (boolean layout) { this.layout = layout; }
  
  /** Value of layout property. */
  protected boolean getLayout () { return this.layout; }
  
  
  public final
  StringBuffer format (Object obj, StringBuffer buffer, 
      FieldPosition pos) throws IllegalArgumentException { 
    // The FieldPosition is ignored.
    return format(obj, buffer);
  }
  
  /**
   * A style sheet gives its rules' CSS text, one rule a line when layout is on, else separated by a
   * space; a rule gives its CSS text.
   */
  private StringBuffer format (Object obj, StringBuffer buffer) 
      throws IllegalArgumentException {
    if (obj instanceof CSSStyleSheet) {
      CSSRuleList rules = ((CSSStyleSheet) obj).getCssRules();
      for (int i = 0; i < rules.getLength(); i++) {
        if (layout) println(buffer, rules.item(i).getCssText());
        else print(buffer, (i == 0 ? "" : " "), rules.item(i).getCssText());
      }
    }
    else if (obj instanceof CSSRule) print(buffer, ((CSSRule) obj).getCssText());
    else throw new IllegalArgumentException("Cannot format " + obj);
    return buffer;
  }
  
  public StringBuffer format (Object obj, Writer writer) 
      throws IllegalArgumentException {
    // The whole text is built in memory and written at once; an IOException from the writer
    // becomes a RuntimeException.
    StringBuffer buffer = format(obj, new StringBuffer());
    try { writer.write(buffer.toString()); }
    catch (java.io.IOException ioe) { throw new RuntimeException(ioe); }
    return buffer;
  }
     
  public final
  Object parse (String source) throws ParseException {
    ParsePosition pos = new ParsePosition(0);
    // parseObject ignores the position, so a null result is the only failure signal, and it is
    // reported as a ParseException at offset 0.
    Object x = parseObject(source, pos);
    if (x != null) return x;
    throw new ParseException("Cannot parse \"" + source + "\". ", 0);
  }
   
  public final
  Object parse (java.io.Reader r) throws ParseException {
    java.io.StringWriter source = new java.io.StringWriter();
    // transferTo reads the whole input before parsing; the reader is left open.
    try { r.transferTo(source); }
    catch (java.io.IOException ioe) { throw new RuntimeException(ioe); }
    return parse(source.toString());
  }
  
 /**
  * @param source a CSS style sheet; pos is not used.
  */
  public CSSStyleSheet parseObject (String source, ParsePosition pos) {
    return CSSFormat.this.parseStyleSheet(source); 
  }
  
  public Object parseObject(String source) throws ParseException {
    // Bypassing the position-based method means this never throws the ParseException that Format's
    // default raises when the index does not advance.
    return CSSFormat.this.parseStyleSheet(source);
  }
   
  public CSSRule parseRule(String source) throws ParseException {
    try {
      Reader r = new java.io.StringReader(source);
      InputSource is = new InputSource(r);
      CSSOMParser p = new CSSOMParser();
      CSSRule rule = p.parseRule(is);
      // The parser giving no rule becomes a ParseException whose message is the source text.
      if (rule == null) throw new ParseException(source, 0);
      return rule;
    }
    catch (java.io.IOException ioe) { throw new RuntimeException(ioe); }
  }
  
  public CSSStyleSheet parseStyleSheet (String source) { 
    try {
      Reader input = new java.io.StringReader(source);
      InputSource is = new InputSource(input);
      CSSOMParser p = new CSSOMParser();
      Node ownerNode = null;
      String invariantUri = null;
      // No owner node and no URI are given to the parser.
      return p.parseStyleSheet(is, ownerNode, invariantUri); 
    }
    catch (java.io.IOException ioe) { throw new RuntimeException(ioe); }
  }
    
  
  /**
   * Moves pos past whitespace from its current index, stopping at the first non-whitespace
   * character or at the end; for "  a" starting at 0, the index ends at 2.
   */
  protected void white(String s, ParsePosition pos) {
    int i = pos.getIndex();
    while (i < s.length()) {
      char ch = s.charAt(i);
      if (Character.isWhitespace(ch)) {
        i = i + 1;
      }
      else {
        pos.setIndex(i);
        return;
      }
    }
    pos.setIndex(i);
  }
  
  
  /**
   * Demonstration that parses the same text as a rule and as a style sheet in three ways, prints
   * each result, then formats the last style sheet.
   */
  public static void main (String[] args) throws Exception {
    say("hi");
    CSSFormat f = new CSSFormat();
    try {
      say("parse ---------------------");
      ParsePosition pos = new ParsePosition(0);
      String source = "h1{color:red}";
      String css = source;
      Object value;
      value = f.parseRule(source);
      say(value);
      value = f.parse(css);
      say(value);
      value = f.parseObject(css);
      say(value);
      value = f.parseObject(css, pos);
      say(value);
      say("format ----------------------------");
      // This is the inherited Format.format(Object), which calls the three-argument format above.
      say(f.format(value));
    }
    catch (ParseException pe) {
      say("ParseException at: " + pe.getErrorOffset());
      pe.printStackTrace();
    }
    say("bye");
  }
  
  private static void say (Object x) { System.out.println(x); }
  
  
  /**
   * Ends the line and marks the next print as a line start, so that print writes the indent.
   */
  protected void println (StringBuffer into, String...s) { 
    print(into, s);
    into.append('\n');
    fresh = true;
  }
  
  protected void print (StringBuffer into, String...s) {
    if (fresh) { 
      // Each indent level adds two spaces.
      for (int i = 0; i < indent; i++) { into.append("  "); }
      fresh = false;
    }
    for (String t : s) { into.append(t); }
  }
  /**
   * Changed only through indent and outdent; at zero or below, no spaces are written.
   */
  private int indent = 0;
  protected void indent() { indent++; }
  protected void outdent() { indent--; }
  private boolean fresh = true;// Needed for indent only
  
} /* End CSSFormat. */

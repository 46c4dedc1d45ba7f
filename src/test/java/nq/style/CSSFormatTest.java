/*
 * Round-trips style sheets through CSSFormat. Text is parsed into a CSSStyleSheet and formatted
 * either on one line or, with layout on, one rule per line; the result is parsed again and its
 * rule texts are compared. Single rules, writer output, reader input and rejected inputs are
 * checked too.
 */
package nq.style;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;

import org.junit.Test;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleSheet;

public class CSSFormatTest {

  private static final String CSS = "h1 { color: red } p.note, em { margin: 0 1px }";

  /**
   * Appends each rule's cssText followed by a bar, giving one comparable string per sheet.
   */
  private static String rules (CSSStyleSheet css) {
    StringBuilder s = new StringBuilder();
    CSSRuleList list = css.getCssRules();
    for (int i = 0; i < list.getLength(); i++) s.append(list.item(i).getCssText()).append('|');
    return s.toString();
  }

  @Test
  public void formatsBackToTheSameRules () throws Exception {
    CSSFormat f = new CSSFormat();
    CSSStyleSheet css = (CSSStyleSheet) f.parse(CSS);
    assertEquals(2, css.getCssRules().getLength());
    String one = f.format(css);
    assertFalse(one.contains("\n"));
    assertEquals(rules(css), rules((CSSStyleSheet) f.parse(one)));
    f.setLayout(true);
    String lines = f.format(css);
    // With layout on, each of the two rules takes its own line.
    assertEquals(2, lines.split("\n").length);
    assertEquals(rules(css), rules((CSSStyleSheet) f.parse(lines)));

    CSSRule rule = f.parseRule("div > a:hover { font-weight: bold }");
    String text = f.format(rule);
    assertEquals(rule.getCssText(), f.parseRule(text).getCssText());

    StringWriter w = new StringWriter();
    // The writer overload writes the rule text into the writer and also returns a value whose text
    // is the same.
    assertEquals(text, f.format(rule, w).toString());
    assertEquals(text, w.toString());
  }

  @Test(expected = IllegalArgumentException.class)
  public void formatsOnlyCSS () {
    // A String, rather than a parsed sheet or rule, is rejected by format.
    new CSSFormat().format("h1 { color: red }");
  }

  @Test(expected = ParseException.class)
  public void parseRuleRejectsNoRule () throws Exception {
    new CSSFormat().parseRule("no rule here");
  }

  @Test
  public void parsesFromReader () throws Exception {
    CSSFormat f = new CSSFormat();
    Object css = f.parse(new StringReader(CSS));
    assertEquals(rules(f.parseStyleSheet(CSS)), rules((CSSStyleSheet) css));
  }
}

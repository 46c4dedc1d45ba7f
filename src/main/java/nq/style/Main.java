/*
 * Experimental program that parses one rule string and then a style sheet file with CSSOMParser,
 * printing each result together with its runtime class.
 */
package nq.style;

import com.steadystate.css.parser.CSSOMParser;

import java.io.Reader;

import org.w3c.css.sac.InputSource;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;

// TODO: turn it into a test

/** Explore how styles can be processed. */
public class Main {

  public static void main(String[] args) throws Exception {
    say("Hi");
    Main m = new Main();
    try {
      // Any exception from test is printed rather than propagated, so Bye is still printed.
      m.test();
    }
    catch (Exception e) {
      say(e);
    }
    say("Bye");
  }
  
  void test() throws Exception {
    
    // Parsing a rule ---------------- 
    String rule = "body {color: red}";
    CSSOMParser parser = new CSSOMParser();
    Reader reader = new java.io.StringReader(rule);
    InputSource source = new InputSource(reader);
    Object parsed = parser.parseRule(source);
    if (parsed == null) throw new RuntimeException("parsing failed");
    // A rule of another kind is printed before the cast below, which then throws
    // ClassCastException; main catches it.
    if (! (parsed instanceof CSSStyleRule)) {
      say(parsed);
    }
    CSSStyleRule styleRule = (CSSStyleRule) parsed;
    say(styleRule);
    
    // Parsing stylesheet ----------------  
    reader = new java.io.FileReader(
      "/home/devuser/p4/sm2/it/it3/NSM2.ear/nsm2.jar/nq/style/test.css"
    );
    source = new InputSource(reader);
    Node ownerNode = null; // TODO: experiment with this.
    String invariantUri = null;
    CSSStyleSheet css;
    try {
      css = parser.parseStyleSheet(source, ownerNode, invariantUri); // experiment with this param
    } finally {
      // The file reader is closed whether or not parsing throws.
      reader.close();
    }
    say("Style sheet:");
    say(css);
    String text = css.toString();
    say(text);// TODO: learn how to format CSS.
  }
  
  private static void say (Object x) { 
    // Every value is printed with its runtime class, so x must not be null.
    System.out.println(x + " : " + x.getClass()); 
    if (x instanceof Exception) {
    }
  }
  
}

package nq.html;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Set of static classes and methods for cleaning HTML fragments.
 * 
 * This class can pick any arbitrary html fragment (this is, a string that could
 * have some html tags but it is not necessarily a complete html document) and
 * keep only the tags and attributes of a white list, escaping everything else,
 * so that markup like this is rendered harmless:
 * 
 * <pre>
 * [1] <script language="JavaScript">
 *   <!--
 *        var X="on";
 *        var Y="Mouse";
 *        var W="Over";
 *        var T=X+Y+W;
 *        function exec() {
 *                alert("The users email address is " +
 *                document.cookie);
 *        }
 *   //-->
 *   </script>
 * </pre>
 * 
 * We chose to have a white list and to clean forbidden tags instead of having a
 * black list and allowing any tag not present in the black list.
 * 
 */
public class HTMLCleaner {

  /**
   * Keeps the allowed tags (with their allowed attributes) of an html fragment
   * and escapes the rest of it, so other tags show up as plain text.
   * 
   * @param s
   *          String the html fragment.
   * @return String the cleaned fragment
   */
  public static String removeHTML(String s) {
    // Text and tags outside the white list come out through HTML.escape. A null s throws
    // NullPointerException.
    HTMLTokenizer tokenizer = new HTMLTokenizer(s);
    StringBuilder sb = new StringBuilder();
    Token currentToken = null;
    while (null != (currentToken = tokenizer.nextToken())) {
      sb.append(currentToken.toString());
    }
    return sb.toString();
  }

  /*
   * Tokenizer for html fragments: splits the text into alternating text and
   * tag tokens.
   */
  private static class HTMLTokenizer {

    private final String htmlText;
    private int currentPosition = 0;
    private final int lastPosition;
    /**
     * Tokens alternate between text and tag; this says which kind starts at currentPosition.
     */
    private boolean nextIsTag = false;

    /**
     * Constructor
     * 
     * @param htmlText
     */

    public HTMLTokenizer(String htmlText) {
      this.htmlText = htmlText;
      this.lastPosition = htmlText.length();
      // A leading '<' starts with a tag, so no empty text token comes first.
      if (htmlText.length() > 0 && htmlText.charAt(0) == '<') {
        nextIsTag = true;
      }
    }

    /**
     * next token
     * 
     * @return null on no more token
     */
    private Token nextToken() {
      // End of input. An empty string yields no tokens at all.
      if (currentPosition == lastPosition) {
        return null;
      }
      int previousPosition = currentPosition;
      if (!nextIsTag) {
        // A text token runs up to the next '<', not including it, or to the end of the input.
        currentPosition = htmlText.indexOf('<', currentPosition);
        if (currentPosition == -1)
          currentPosition = lastPosition;
        nextIsTag = true;
        return new Token(htmlText.substring(previousPosition, currentPosition), false);
      }
      // A '<' with no later '>' is returned as a text token, so it is escaped, not parsed.
      // Example: "a<b" gives text "a", then text "<b".
      currentPosition = htmlText.indexOf('>', currentPosition);
      if (currentPosition == -1) {
        currentPosition = lastPosition;
        return new Token(htmlText.substring(previousPosition, currentPosition), false);
      }
      nextIsTag = false;
      // The pre-increment puts the '>' inside the tag and moves past it. Example: "<br>x" gives
      // tag "<br>", then text "x".
      return new Token(htmlText.substring(previousPosition, ++currentPosition), true);
    }

  }

  /**
   * This class represents a token in an html fragment.
   */
  private static class Token {

    /**
     * Tag names are matched after lowercasing. Allowed tags that have no entry in
     * allowedAttributes, such as em or br, always lose all their attributes.
     */
    private static final Collection<String> allowedTags = new HashSet<String>();
    private static final Map<String, Collection<String>> allowedAttributes;
    private final String content;
    private final boolean isTag;
    private String tagName;
    private String attributes = "";
    private String open;
    private String close;
    static {
      // Populate allowedTags
      allowedTags.add("em");
      allowedTags.add("strong");
      allowedTags.add("span");
      allowedTags.add("img");
      allowedTags.add("a");
      allowedTags.add("br");
      allowedAttributes = new HashMap<String, Collection<String>>();
      Collection<String> spanAttributes = new HashSet<String>();
      spanAttributes.add("class");
      allowedAttributes.put("span", spanAttributes);
      Collection<String> imgAttributes = new HashSet<String>();
      imgAttributes.add("src");
      imgAttributes.add("alt");// text to show if image couldn't be loaded
      allowedAttributes.put("img", imgAttributes);
      Collection<String> aAttributes = new ArrayList<String>();
      aAttributes.add("href");
      allowedAttributes.put("a", aAttributes);
    }

    /**
     * Builds a token. The token holds its own content or tag structure (passed
     * with the "content" param) so that it can then detect tags that are not
     * allowed.
     * 
     * @param content
     *          String the raw token content.
     * @param isTag
     *          boolean true if this token contains a tag
     */
    public Token(String content, boolean isTag) {
      this.content = content;
      this.isTag = isTag;
      if (isTag) {
        parseTag();
      }
    }

    /**
     * Process this instance identifying tokens and acting upon it.
     * 
     */
    private void parseTag() {
      // Example: "<img src='a.png'/>" gives open "<", close "/>", tagName "img" and aux "img
      // src='a.png'". Every '<' and '>' is removed from aux, including those inside values.
      String aux = this.content;
      // There is no predicate like startsWithOneOf,so we're doing like this
      if (aux.startsWith("</")) {
        this.open = "</";
      }
      else {
        this.open = "<";
      }
      // tags would be like "<br/>"
      if (aux.endsWith("/>")) {
        this.close = "/>";
      }
      else {
        this.close = ">";
      }
      // take out initial tokens
      aux = aux.replaceAll("</", "").replace("/>", "").replaceAll("<", "").replaceAll(">", "").trim();
      // The tag name is the first whitespace-separated word. "<>" gives an empty name, which is
      // never allowed, so it is escaped.
      String[] tokens = aux.split("\\s+");
      this.tagName = tokens[0].toLowerCase();
      processAllowedAttributes(aux);
    }

    /**
     * Splits a string like "name=\"MyName\" age=\"22\" lastname=\"\"" into
     * alternating attribute names and values.
     * 
     * @param strToTokenize
     *          string to process
     */
    private String[] getTokens(String strToTokenize) {
      // Only name=value pairs with quoted values match; bare attributes and unquoted values are
      // skipped. The result always holds a name followed by its value.
      Collection<String> tokens = new LinkedList<String>();
      final Pattern pattern = Pattern.compile("\\w+\\s*=\\s*(\"|').*?(\"|')");
      final Matcher matcher = pattern.matcher(strToTokenize);

      String currentPair;
      while (matcher.find()) {
        currentPair = matcher.group();
        // Splits on every '='; the pieces after the second are joined back below, so only the
        // first '=' separates the name from the value.
        String[] t = currentPair.trim().split("=");
        tokens.add(t[0].trim());
        // the value itself may contain "=", eg: src="http://www.example/page.jsp?var=val"
        StringBuilder sb = new StringBuilder(t[1]);
        for (int i = 2; i < t.length; i++) {
          sb.append("=");
          sb.append(t[i]);
        }
        tokens.add(sb.toString());
      }

      return tokens.toArray(new String[tokens.size()]);

    }

    /**
     * Keeps only the allowed attributes of an allowed tag, so
     * "<span palo='alto'>Esto es palo alto</span>" will be converted to
     * "<span>Esto es palo alto</span>"
     */
    private void processAllowedAttributes(String aux) {
      // Only tags with an attribute white list get any attributes; the others keep attributes
      // empty.
      if (allowedAttributes.containsKey(tagName)) {
        Collection<String> allowedAttributesForThisTag = allowedAttributes.get(tagName);
        // Removes the tag name so the pattern sees only the attribute text.
        aux = aux.substring(tagName.length(), aux.length()).trim();
        String[] tokens = getTokens(aux);
        for (int i = 0; i < tokens.length; i += 2) {
          String attributeName = tokens[i].trim().toLowerCase();
          if (allowedAttributesForThisTag.contains(attributeName) && i + 1 < tokens.length) {
            // dont take out trailing stuff if any, just attr. value enclousures
            String attributeValue = tokens[i + 1].trim();
            // Strips one quote at each end; the two quotes need not be the same character.
            if (attributeValue.startsWith("\"") || attributeValue.startsWith("'")) {
              attributeValue = attributeValue.substring(1);
            }
            if (attributeValue.endsWith("\"") || attributeValue.endsWith("'")) {
              attributeValue = attributeValue.substring(0, attributeValue.length() - 1);
            }
            // http(s) links open in a new window
            if (attributeName.equalsIgnoreCase("href")
                && (attributeValue.startsWith("http:") || attributeValue.startsWith("https:"))) {
              // An href is kept only when its value starts with http:, https: or mailto:, compared
              // case-sensitively; an href with any other value is dropped.
              attributes = attributes + " " + attributeName + "='" + HTML.escape(attributeValue) + "'"
                  + " target='_blank'";
            }
            // Not chained to the http check, but an http href fails both this test and the else
            // branch, so it is added only once.
            if (attributeName.equalsIgnoreCase("href") && attributeValue.startsWith("mailto:")) {
              attributes = attributes + " " + attributeName + "='" + HTML.escape(attributeValue) + "'";
            }
            else if (!attributeName.equalsIgnoreCase("href")) {
              // non-link attributes are kept with their values escaped
              attributes = attributes + " " + attributeName + "='" + HTML.escape(attributeValue) + "'";
            }
          }
        }
      }
    }

    private boolean tagIsAllowed() {
      return allowedTags.contains(tagName);
    }

    @Override
    public String toString() {
      // An allowed tag is rebuilt from its parsed parts, never copied raw; anything else is
      // escaped whole, so "<b>" shows as the literal text.
      if (isTag && tagIsAllowed()) {
        return open + tagName + attributes + close;
      }
      return HTML.escape(content);
    }

  }
}

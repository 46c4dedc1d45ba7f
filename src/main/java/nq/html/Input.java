/*
 * Returns the checked attribute for checkbox markup when the flag is true, or an empty string.
 */
package nq.html;

public class Input {

    public static String checked(boolean b){
      return b ? "checked=\"checked\"" : "";
    }
    
}

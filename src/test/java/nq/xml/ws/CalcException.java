package nq.xml.ws;

/** The declared fault of Calc.fail. */
public class CalcException extends Exception {
    public CalcException(String message, Throwable cause) { super(message, cause); }
}

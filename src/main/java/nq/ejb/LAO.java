package nq.ejb;

/**
 * Base class that all our LAOs will extend.
 * 
 */
public abstract class LAO extends StatelessSessionBeanBase {
}

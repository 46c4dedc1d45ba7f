package nq.ejb;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Base class that all stateless session beans extend: keeps the SessionContext the container sets.
 */
public abstract class StatelessSessionBeanBase implements SessionBean {

    private SessionContext sessionContext;

    protected StatelessSessionBeanBase() {}

    /**
     * Called by the container, so getSessionContext returns null until then.
     */
    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    protected SessionContext getSessionContext() {
        return this.sessionContext;
    }

    /**
     * Marks the current transaction for rollback only.
     */
    protected void setRollbackOnly() {
        getSessionContext().setRollbackOnly();
    }

    /**
     * Empty lifecycle callbacks, so subclasses need to implement only their business methods.
     */
    public void ejbCreate() {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}

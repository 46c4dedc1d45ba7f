/*
 * Abstract base for message-driven beans that also receive JMS messages: it stores the container
 * context handed to setMessageDrivenContext for subclasses to read, and its create and remove
 * callbacks do nothing.
 */
package nq.ejb;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MessageListener;

/**
 * BaseMessageDrivenBean.java
 * 
 * Base class that all Message Driven Beans should extend.
 * 
 */
public abstract class BaseMessageDrivenBean implements MessageDrivenBean, MessageListener {

    private MessageDrivenContext messageDrivenContext;

    protected BaseMessageDrivenBean() {}

    public void setMessageDrivenContext(MessageDrivenContext mdc) {
        this.messageDrivenContext = mdc;
    }

    protected MessageDrivenContext getMessageDrivenContext() {
        return this.messageDrivenContext;
    }

    public void ejbCreate() {
    }

    public void ejbRemove() {
    }
}

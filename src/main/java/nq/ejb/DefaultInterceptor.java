package nq.ejb;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

/**
 * Generic Interceptor that just proceed with invocation.
 * 
 * 
 */
public class DefaultInterceptor {
    @AroundInvoke
    public Object intercept(InvocationContext ctx) throws Exception {
        // Returns the target's result unchanged; exceptions thrown by the target reach the caller
        // as they are.
        return ctx.proceed();
    }
}

package nq.ejb;

import java.lang.reflect.Field;

import javax.ejb.EJB;

/**
 * Factory that builds beans as plain objects instead of looking them up through JNDI. The bean class is the requested
 * interface name plus "Bean"; fields annotated with @EJB are filled in recursively by this same factory.
 * 
 */
class POJOFactory extends Factory {

    @Override
    protected <T> T getObject(Class<T> c) {
        try {
            String className = c.getName() + "Bean";
            Class<?> beanClass = Class.forName(className);
            Object o = beanClass.newInstance();

            // Inject @EJB fields of the built POJO
            Field[] fields = beanClass.getDeclaredFields();
            for (Field field : fields) {

                EJB annotation = field.getAnnotation(EJB.class);
                if (annotation == null) {
                    // If field is not annotated with @EJB, ignore it and process next one
                    continue;
                }

                // Build ejb
                Class<?> fieldClass = field.getType();
                Object ejb = this.getObject(fieldClass);

                // Set ejb in POJO object
                if (!field.isAccessible()) {
                    // Needed for private fields; without it field.set throws
                    // IllegalAccessException.
                    field.setAccessible(true);
                }
                field.set(o, ejb);

            }
            return (T) o;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}

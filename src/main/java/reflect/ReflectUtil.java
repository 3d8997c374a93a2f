/*
 * Calls methods by name through reflection, private and inherited ones included, and turns every
 * failure into a null result. findMethod resolves the method by walking up the class chain. The
 * invoke methods check their arguments, make the method accessible, invoke it and log any thrown
 * error at WARNING through java.util.logging.
 */
package reflect;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReflectUtil {
    /**
     * Tries getDeclaredMethod on each class from cls upward, so private methods of superclasses
     * are found too. Parameter types must match exactly, interfaces are never searched, and null
     * comes back once the chain ends above Object.
     */
    private static Method findMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes) {
        Method method;
        try {
            method = cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            final Class<?> superClass = cls.getSuperclass();
            if (superClass == null) {
                return null;
            } else {
                return findMethod(superClass, methodName, parameterTypes);
            }
        }
        return method;
    }

    public static <T> T invokeMethod(final Object instance,
                                     final String methodName,
                                     final Class[] parameterTypes,
                                     final Object[] args) {
        T result = null;
        // Null inputs, or a count mismatch such as two types with one argument, return null
        // without any lookup.
        if (instance == null
                || methodName == null
                || parameterTypes == null
                || args == null
                || parameterTypes.length != args.length) {
            return result;
        }
        try {
            Method method = findMethod(instance.getClass(), methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                // The cast to T is unchecked and erased, so a wrong expected type fails in the
                // caller, not inside this try.
                result = (T) method.invoke(instance, args);
            }
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder();
            sb.append("Invoke ")
                    .append(methodName)
                    .append("(")
                    .append(Arrays.toString(parameterTypes))
                    .append(") of ")
                    .append(instance)
                    .append(" error");
            Logger.getLogger(ReflectUtil.class.getName()).log(Level.WARNING, sb.toString(), t);
        }
        return result;
    }

    public static <T> T invokeStatic(final Class<?> cls, final String methodName) {
        // Shortcut for a static method that takes no parameters.
        return invokeStaticMethod(cls, methodName, new Class[]{}, new Object[]{});
    }

    public static <T> T invokeStaticMethod(final Class<?> cls,
                                           final String methodName,
                                           final Class[] parameterTypes,
                                           final Object[] args) {
        T result = null;
        if (cls == null
                || methodName == null
                || parameterTypes == null
                || args == null
                || parameterTypes.length != args.length) {
            return result;
        }
        try {
            Method method = findMethod(cls, methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                // For a static method, invoke ignores the receiver, so passing the class object
                // here has no effect on the call.
                result = (T) method.invoke(cls, args);
            }
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder();
            sb.append("Invoke ")
                    .append(methodName)
                    .append("(")
                    .append(Arrays.toString(parameterTypes))
                    .append(") of ")
                    .append(cls)
                    .append(" error");
            Logger.getLogger(ReflectUtil.class.getName()).log(Level.WARNING, sb.toString(), t);
        }
        return result;
    }
}

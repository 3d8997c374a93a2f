package proxy;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyUtils {

    /**
     * Returns null instead of a proxy when no handler is given. The proxy is defined in
     * ProxyUtils' class loader, so mClass must be an interface visible from it.
     */
    @Nullable
    public static <T> T newProxy(@NonNull Class<T> mClass, @Nullable InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return mClass.cast(Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(),
                new Class[]{mClass}, handler));
    }


    /**
     * {@code true} if the collection contains the `value`, or `value:dev` on eng and userdebug
     * builds.
     */
    public static boolean containsOrDev(Collection<String> coll, String value) {
        // && binds tighter than ||, so the ":dev" entry counts only on eng or userdebug builds,
        // while an exact match counts on every build.
        return coll.contains(value) || isDebugBuild() && coll.contains(value + ":dev");
    }

    private static boolean isDebugBuild() {
        String type = Build.TYPE;
        return "eng".equals(type) || "userdebug".equals(type);
    }

    /**
     * Resolve a method in the provided class loader to match the provided method.
     *
     * @param proxyMethod the method to resolve.
     * @param proxyClazzLoader the classloader used to resolve the method.
     * @return A {@link Method} reference resolved in the provided class loader.
     */
    public static Method resolveMethod(Method proxyMethod, ClassLoader proxyClazzLoader)
            throws ClassNotFoundException, NoSuchMethodException {
        // Looked up by name, so this is a different class whenever proxyClazzLoader loads its own
        // copy. Only declared methods are searched: an inherited one throws NoSuchMethodException.
        Class proxyClazz = Class.forName(proxyMethod.getDeclaringClass().getName(), true, proxyClazzLoader);
        Class[] proxyParamClazzes = proxyMethod.getParameterTypes();
        return proxyClazz.getDeclaredMethod(proxyMethod.getName(), proxyParamClazzes);
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private static class ObjectInvocationHandler implements InvocationHandler {
        private final Object target;
        public ObjectInvocationHandler(@NonNull Object target) {
            this.target = target;
        }

        /**
         * Implement InvocationHandler#invoke by forwarding to a target object.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Resolving in the target's loader lets the proxied interface come from a different
            // loader than the target's class.
            ClassLoader clazzLoader = target.getClass().getClassLoader();
            try {
                // Resolve the method within the target object's classloader.
                Method realMethod = resolveMethod(method, clazzLoader);
                return realMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapped so callers get the same exception a direct call on the target would
                // throw.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }

        /**
         * Returns the wrapped target object.
         */
        @NonNull
        public Object getTarget() {
            return target;
        }
    }

    /**
     * Utility for converting InvocationHandler to targeted objects.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static Object unwrapHandler(@Nullable InvocationHandler handler) {
        if (handler == null) return null;
        // Only handlers made by wrapInHandler are accepted; any other InvocationHandler throws
        // ClassCastException.
        return ((ObjectInvocationHandler)handler).getTarget();
    }

    /**
     * Utility for converting objects to InvocationHandler.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static InvocationHandler wrapInHandler(@Nullable Object target) {
        if (target == null) return null;
        return new ObjectInvocationHandler(target);
    }
}

// Part of the LuckPerms stand-in: an object of one of the LuckPerms API's interfaces that answers the members given to
// it by name; a default member runs as the API writes it, and any other member throws. equals and hashCode compare what
// it stands for (its identity), so two nodes with the same data are equal, as the API's nodes are.
package net.luckperms.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Function;

final class Proxied implements InvocationHandler {
    private final Object identity;
    private final Map<String, Function<Object[], Object>> members;

    private Proxied(Object identity, Map<String, Function<Object[], Object>> members) {
        this.identity = identity;
        this.members = members;
    }

    @SuppressWarnings("unchecked")
    static <T> T of(Class<T> type, Object identity, Map<String, Function<Object[], Object>> members) {
        return (T) Proxy.newProxyInstance(Proxied.class.getClassLoader(), new Class<?>[] {type}, new Proxied(identity, members));
    }

    /** What a proxy made here stands for. */
    static Object identity(Object proxy) { return ((Proxied) Proxy.getInvocationHandler(proxy)).identity; }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object[] a = args == null ? new Object[0] : args;
        Function<Object[], Object> member = members.get(method.getName());
        if (member != null) return member.apply(a);
        switch (method.getName()) {
            case "equals":
                if (a.length == 1) return a[0] != null && Proxy.isProxyClass(a[0].getClass()) && Proxy.getInvocationHandler(a[0]) instanceof Proxied p && identity.equals(p.identity);
                break;
            case "hashCode":
                return identity.hashCode();
            case "toString":
                return identity.toString();
            default:
        }
        if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
        throw new UnsupportedOperationException(method + " is not held by the LuckPerms stand-in");
    }
}

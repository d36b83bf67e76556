// Stand-in for Bukkit's Permissible: what may check a permission node and be an operator.
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();

    void setOp(boolean value);

    boolean isPermissionSet(String name);

    boolean hasPermission(String name);
}

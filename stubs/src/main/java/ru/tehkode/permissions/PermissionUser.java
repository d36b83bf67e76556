// Stand-in for PermissionsEx's PermissionUser: a player's groups (default: "default"), prefix, suffix and own
// permissions, by world ("" for every world).
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUser {
    private final String name;
    private String[] groups = {"default"};
    private String prefix = "", suffix = "";
    private final Map<String, List<String>> permissions = new HashMap<>();

    public PermissionUser(String name) { this.name = name; }

    public String getName() { return name; }

    public String[] getGroupNames() { return groups.clone(); }

    public void setGroups(String... groups) { this.groups = groups.clone(); }

    public String getPrefix() { return prefix; }

    public void setPrefix(String prefix) { this.prefix = prefix; }

    public String getSuffix() { return suffix; }

    public void setSuffix(String suffix) { this.suffix = suffix; }

    public void addPermission(String permission) { permissions.computeIfAbsent("", k -> new ArrayList<>()).add(permission); }

    public void removePermission(String permission) { permissions.getOrDefault("", new ArrayList<>()).remove(permission); }

    /** The user's own permissions in that world (null: those that hold in every world). */
    public List<String> getPermissions(String world) { return new ArrayList<>(permissions.getOrDefault(world == null ? "" : world, List.of())); }
}

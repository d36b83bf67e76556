/*
 * Base for arrow behaviours keyed by RGB colour. Each instance registers itself in the plugin's
 * colour-to-action map. The listener then calls the empty hooks below with the arrow's tracked
 * points, so subclasses override only the hooks they need.
 */
package me.selvebex.fireitems.arrows.actions.common;

import com.google.common.base.Preconditions;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.arrows.ProjectilePoints;

public class BaseArrowAction {

    private final FireItemsPlugin plugin;
    private final int color;

    public BaseArrowAction(FireItemsPlugin plugin, int color) {
        this.plugin = plugin;
        this.color = color;
        // A second action with an already registered colour throws IllegalStateException before
        // the map is touched, so the first registration stays.
        Preconditions.checkState(plugin.getArrowActions().get(color) == null, "Duplicate arrow action");
        this.plugin.getArrowActions().put(color, this);
    }

    public void shot(ProjectilePoints projectilePoints) {

    }

    public void hitEntity(ProjectilePoints projectilePoints) {

    }

    public void hitBlock(ProjectilePoints projectilePoints) {

    }

    public void hit(ProjectilePoints projectilePoints) {

    }

    public final FireItemsPlugin getPlugin() {
        return this.plugin;
    }

    public final int getColor() {
        return this.color;
    }
}

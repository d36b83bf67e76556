/*
 * Maps each configurable arrow action name to the BaseArrowAction subclass that implements it.
 * FireItemsPowerUps resolves a config string with fromString and then instantiates the class
 * reflectively through getBaseAction.
 */
package me.selvebex.fireitems.arrows;

import me.selvebex.fireitems.arrows.actions.ArrowActionExplode;
import me.selvebex.fireitems.arrows.actions.ArrowActionFire;
import me.selvebex.fireitems.arrows.actions.ArrowActionIce;
import me.selvebex.fireitems.arrows.actions.ArrowActionTeleportTo;
import me.selvebex.fireitems.arrows.actions.ArrowActionTeleportToSelf;
import me.selvebex.fireitems.arrows.actions.ArrowActionWater;
import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;

public enum ArrowAction {

	ICE(ArrowActionIce.class), FIRE(ArrowActionFire.class), WATER(ArrowActionWater.class),
	TELEPORT_TO(ArrowActionTeleportTo.class), TELEPORT_TO_SELF(ArrowActionTeleportToSelf.class),
	EXPLODE(ArrowActionExplode.class);

	final Class<? extends BaseArrowAction> baseAction;

	ArrowAction(Class<? extends BaseArrowAction> baseAction) {
		this.baseAction = baseAction;
	}

	public static ArrowAction fromString(String s) {
		// Hyphens become underscores and case is ignored, so teleport-to-self matches
		// TELEPORT_TO_SELF. Unknown names throw IllegalArgumentException.
		return valueOf(s.replace("-", "_").toUpperCase());
	}

	public Class<? extends BaseArrowAction> getBaseAction() {
		return baseAction;
	}

}

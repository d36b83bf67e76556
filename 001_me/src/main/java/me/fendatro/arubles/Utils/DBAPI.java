/*
 * Static shortcuts to the plugin's DB instance; aRubles.instance.db must be set first.
 */
package me.fendatro.arubles.Utils;

import me.fendatro.arubles.Stats;
import me.fendatro.arubles.aRubles;

public class DBAPI {
	public static void pushUpdate(Stats stats) {
		aRubles.instance.db.pushUpdate(stats);
	}
	
	public static void saveStats(Stats stats) {
		aRubles.instance.db.saveStats(stats);
	}
}

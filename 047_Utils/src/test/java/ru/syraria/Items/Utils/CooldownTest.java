/*
 * Tests Cooldown, which is keyed by player and title. A set of 5500 reads back from get as 5, a
 * negative time counts as already over, and get on a title never set throws NullPointerException.
 */
package ru.syraria.Items.Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CooldownTest {
    @Test
    void aCooldownRunsForItsPlayerAndTitleOnlyUntilItEnds() {
        Cooldown.set("Steve", "kit", 5500);
        Cooldown.set("Alex", "kit", -1);
        assertTrue(Cooldown.has("Steve", "kit"));
        assertEquals(5, Cooldown.get("Steve", "kit"));
        assertFalse(Cooldown.has("Steve", "heal"));
        assertFalse(Cooldown.has("Alex", "kit"));
        assertThrows(NullPointerException.class, () -> Cooldown.get("Steve", "heal"));
    }
}

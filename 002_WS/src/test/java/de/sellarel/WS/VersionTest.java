/*
 * Checks Stage.effectsOfAWarp by server version: 1_14 gives the same list as
 * Stage.nautilusTrailAndSounds, while 1_13 and 1_12 each give an empty list.
 */
package de.sellarel.WS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionTest {

	@Test
	void on114ATrailOfNautilusBurstsAndTwoSounds() throws Exception {
		assertEquals(Stage.nautilusTrailAndSounds(), Stage.effectsOfAWarp("1_14"));
	}

	@Test
	void before114Neither() throws Exception {
		assertTrue(Stage.effectsOfAWarp("1_13").isEmpty());
		assertTrue(Stage.effectsOfAWarp("1_12").isEmpty());
	}
}

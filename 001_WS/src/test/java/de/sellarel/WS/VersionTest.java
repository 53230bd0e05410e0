/*
 * Checks Stage.effectsOfAWarp by server version: 1_13 and 1_14 each give the same list as
 * Stage.nautilusTrailAndSounds, while 1_12 gives four "particle WATER_SPLASH" entries.
 */
package de.sellarel.WS;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class VersionTest {

	@Test
	void from113OnATrailOfNautilusBurstsAndTwoSounds() throws Exception {
		assertEquals(Stage.nautilusTrailAndSounds(), Stage.effectsOfAWarp("1_14"));
		assertEquals(Stage.nautilusTrailAndSounds(), Stage.effectsOfAWarp("1_13"));
	}

	@Test
	void on112AWaterTrailAndNoSound() throws Exception {
		assertEquals(Collections.nCopies(4, "particle WATER_SPLASH"), Stage.effectsOfAWarp("1_12"));
	}
}

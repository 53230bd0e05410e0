/*
 * Checks the config.yml the plugin writes when enabled, read back with SnakeYAML, and that edited
 * values survive the start and take effect.
 */
package de.sellarel.WS;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.Map;

import org.bukkit.entity.Damageable;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class EnableTest {

	@SuppressWarnings("unchecked")
	static Map<String, Object> config() throws Exception {
		return new Yaml().load(new String(Files.readAllBytes(Stage.CONFIG.toPath()), "UTF-8"));
	}

	@Test
	void writesTheDefaults() throws Exception {
		// Stage deletes config.yml first, so enabling must write every default.
		new Stage("1_14", 0.0);
		Map<String, Object> cfg = config();
		assertEquals("{NoItem=Put the Item you want to use for a Warp Strike in your hand., ItemTagged=Tagged your Item for Warp Strike., "
				+ "AlreadyTagged=your Item is already Tagged for Warp Strike.}", cfg.get("Messages").toString());
		assertEquals("{name=Warp Strike, color=3}", cfg.get("LoreTag").toString());
		assertEquals(2, cfg.get("WarpDamage"));
		assertEquals(true, cfg.get("newAnimation"));
	}

	@Test
	void keepsAndUsesEditedValues() throws Exception {
		// Only WarpDamage and a quoted LoreTag color are given, so the plugin has to keep them and
		// add the missing tag name after them, as the key order checked below shows.
		Stage s = new Stage("1_14", 0.0, "WarpDamage: 5", "LoreTag:", "  color: '6'");
		Damageable mob = s.mob(0, 0, 4);
		assertEquals("[§6Warp Strike]", s.tagged().getItemMeta().getLore().toString());
		s.click();
		s.server.tick(20);
		// The hit takes the edited 5 from 20 health, which leaves 15.
		assertEquals(15, mob.getHealth());
		assertEquals(5, config().get("WarpDamage"));
		assertEquals("{color=6, name=Warp Strike}", config().get("LoreTag").toString());
	}
}

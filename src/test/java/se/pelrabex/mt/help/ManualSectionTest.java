/*
 * Pins the string form of ManualSection.MODELS to a fixed value. It also checks that no two
 * constants share a string, since the set of their strings must be as large as the constant count.
 */
package se.pelrabex.mt.help;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

public class ManualSectionTest {
	@Test
	public void eachSectionHasItsOwnAnchorID() {
		assertEquals("N1039F", ManualSection.MODELS.toString());
		assertEquals(ManualSection.values().length,
				Arrays.stream(ManualSection.values()).map(ManualSection::toString).collect(Collectors.toSet()).size());
	}
}

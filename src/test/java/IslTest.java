/*
 * Checks that the Isl library shows its display name and offers exactly the ten component
 * factories, in a fixed order, as add tools.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cburch.logisim.comp.ComponentFactory;
import com.cburch.logisim.tools.AddTool;

import java.util.List;

import org.junit.Test;

public class IslTest {

	@Test
	public void offersTheTenToolsInOrder() {
		ComponentFactory[] expected = { led7BCD.LedBCD.instance, led7HEX.LedHEX.instance, connection.Input.instance,
				connection.Output.instance, Probe.Draw.instance, hexKeyboard.KeyBoard.instance,
				flipFlops.DFlipFlop.instance, flipFlops.TFlipFlop.instance, flipFlops.SRFlipFlop.instance,
				flipFlops.JKFlipFlop.instance };
		Isl isl = new Isl();
		List<?> tools = isl.getTools();

		assertEquals("Isl Components", isl.getDisplayName());
		assertEquals(expected.length, tools.size());
		for (int i = 0; i < expected.length; i++) {
			// assertSame compares identity, so each tool must wrap the shared singleton instance
			// and not a fresh factory of the same class.
			assertSame(expected[i], ((AddTool) tools.get(i)).getFactory());
		}
	}
}

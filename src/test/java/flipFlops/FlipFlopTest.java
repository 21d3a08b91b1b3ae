/*
 * Runs each flip-flop type through steps of data inputs and clock, checking Q and Q' after every
 * step, and checks that a poke toggles Q.
 */
package flipFlops;

import static org.junit.Assert.assertEquals;

import com.cburch.logisim.comp.Component;
import com.cburch.logisim.data.Value;

import harness.TestCircuit;

import org.junit.Test;

public class FlipFlopTest {

	private final TestCircuit c = new TestCircuit("main");

	/**
	 * Each step sets the data inputs and the clock, then checks Q: "10:0" is data 1, clock 0,
	 * then Q = 0 ('E' for the error value).
	 */
	private void check(FlipFlop type, String... steps) {
		Component ff = c.add(type, 200, 100);
		// The count of data inputs is found from the position of ':'. For example, "101:1" gives n
		// = 2, so pins 0 and 1 are data, pin 2 is the clock and Q is end 3.
		int n = steps[0].indexOf(':') - 1;
		Component[] pins = new Component[n + 1];
		for (int i = 0; i <= n; i++) {
			pins[i] = c.pin(ff, i);
			// All pins start low, so the first step with clock 0 leaves the last clock FALSE,
			// ready for a rising edge.
			c.set(pins[i], false);
		}
		for (String step : steps) {
			for (int i = 0; i <= n; i++) {
				// Pins are set in index order, each with its own propagate, so the data settles
				// before the clock, the last pin, rises.
				c.set(pins[i], step.charAt(i) == '1');
			}
			Value q = c.value(ff, n + 1);
			assertEquals(step, step.charAt(n + 2), q == Value.ERROR ? 'E' : q == Value.TRUE ? '1' : '0');
			assertEquals(step, q.not(), c.value(ff, n + 2));
		}
	}

	@Test
	public void dTakesDOnRisingEdge() {
		check(DFlipFlop.instance, "10:0", "11:1", "01:1", "00:1", "01:0");
	}

	@Test
	public void tTogglesWhenTIsOne() {
		check(TFlipFlop.instance, "10:0", "11:1", "10:1", "11:0", "00:0", "01:0");
	}

	@Test
	public void srSetsResetsKeepsAndErrs() {
		// For example, "101" sets Q to 1 on the edge, "011" resets it to 0, and "111" gives the
		// error value.
		check(SRFlipFlop.instance, "100:0", "101:1", "000:1", "001:1", "010:1", "011:0", "111:0", "110:0", "111:E");
	}

	@Test
	public void jkSetsResetsKeepsAndToggles() {
		check(JKFlipFlop.instance, "100:0", "101:1", "010:1", "011:0", "001:0", "110:0", "111:1", "110:1", "111:0");
	}

	@Test
	public void pokeTogglesQ() {
		Component ff = c.add(DFlipFlop.instance, 200, 100);
		c.state.getPropagator().propagate();
		// The point (175, 110) lies inside the bounds of a flip-flop placed at (200, 100), so the
		// click toggles Q from 0 to 1. Q is end 2 and Q' is end 3.
		c.poke(ff, 175, 110);

		assertEquals(Value.TRUE, c.value(ff, 2));
		assertEquals(Value.FALSE, c.value(ff, 3));
	}
}

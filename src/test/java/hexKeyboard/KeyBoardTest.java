/*
 * Clicks keypad keys with the poke tool and reads outputs A to D as a four-bit string.
 */
package hexKeyboard;

import static org.junit.Assert.assertEquals;

import com.cburch.logisim.comp.Component;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Value;

import harness.TestCircuit;

import org.junit.Test;

public class KeyBoardTest {

	private final TestCircuit c = new TestCircuit("main");
	private final Component keyboard = c.add(KeyBoard.instance, 200, 100);

	private void click(int key) {
		Bounds bds = keyboard.getBounds();
		// The offset 15 is the 5-pixel margin plus half of the 20-pixel key, the centre of a key.
		// For example, key 7 is row 1, column 3.
		c.poke(keyboard, bds.getX() + 15 + 20 * (key % 4), bds.getY() + 15 + 20 * (key / 4));
	}

	// outputs A..D as bits
	private String outputs() {
		StringBuilder bits = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			bits.append(c.value(keyboard, i) == Value.TRUE ? '1' : '0');
		}
		return bits.toString();
	}

	@Test
	public void clickedKeyDrivesItsCodeUntilAnotherKey() {
		c.state.getPropagator().propagate();
		// Before any click the outputs show key 0.
		assertEquals("0000", outputs());

		click(7);
		assertEquals("0111", outputs());
		click(0xB);
		assertEquals("1011", outputs());

		// a click beside the keys, on the output labels, changes nothing
		c.poke(keyboard, 195, 110);
		assertEquals("1011", outputs());
	}
}

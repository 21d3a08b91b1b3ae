/*
 * Feeds four bits to 7-segment displays, draws them into an image and reads which segments are red
 * at fixed points, checking a BCD digit, a value above nine, and two hex digits.
 */
package led7HEX;

import static org.junit.Assert.assertEquals;

import com.cburch.logisim.comp.Component;
import com.cburch.logisim.comp.ComponentDrawContext;
import com.cburch.logisim.comp.ComponentFactory;
import com.cburch.logisim.data.Bounds;

import harness.TestCircuit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import led7BCD.LedBCD;

import org.junit.Test;

public class LedDisplayTest {

	// one point inside each segment: upper left, lower left, upper right, lower right, top, middle, bottom
	private static final int[][] SEGMENTS = { { 17, 21 }, { 17, 45 }, { 39, 21 }, { 39, 45 }, { 28, 10 }, { 28, 34 },
			{ 28, 56 } };

	private final TestCircuit c = new TestCircuit("main");

	// a display at x, fed the four bits (A first)
	private Component display(ComponentFactory factory, int x, String bits) {
		Component led = c.add(factory, x, 100);
		for (int i = 0; i < 4; i++) {
			// Each pin is set with its own propagate, A first.
			c.set(c.pin(led, i), bits.charAt(i) == '1');
		}
		return led;
	}

	// which segments are red, in SEGMENTS order
	private String lit(Component led) {
		BufferedImage image = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		led.draw(new ComponentDrawContext(null, c.circuit, c.state, g, g));
		Bounds bds = led.getBounds();
		StringBuilder lit = new StringBuilder();
		for (int[] s : SEGMENTS) {
			// A segment counts as lit only when the pixel is exactly Color.RED.
			lit.append(image.getRGB(bds.getX() + s[0], bds.getY() + s[1]) == Color.RED.getRGB() ? '1' : '0');
		}
		return lit.toString();
	}

	@Test
	public void bcdShowsItsDigitAndNothingOverNine() {
		Component seven = display(LedBCD.instance, 100, "0111");
		// LedBCD.digit maps 12 to 16, so no segment should light.
		Component twelve = display(LedBCD.instance, 250, "1100");

		// Seven lights the upper right, lower right and top segments.
		assertEquals("0011100", lit(seven));
		assertEquals("0000000", lit(twelve));
	}

	@Test
	public void hexDisplaysShowTheirOwnDigits() {
		Component b = display(LedHEX.instance, 100, "1011");
		Component three = display(LedHEX.instance, 250, "0011");

		// B shows as a lowercase b, lighting upper left, lower left, lower right, middle and
		// bottom; 3 lights the right side, top, middle and bottom.
		assertEquals("1101011", lit(b));
		assertEquals("0011111", lit(three));
	}
}

/*
 * Drives the enable of a Draw probe in a test circuit and checks the plot window that Draw keeps
 * in Draw.analyzer. A second test traces samples into a DrawPanel and checks that one repaint
 * paints the whole trace.
 */
package Probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cburch.logisim.comp.Component;

import harness.TestCircuit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProbeTest {

	/**
	 * Looks only at direct children and returns the first text field, or null when there is none.
	 */
	private static JTextField linesField(Container container) {
		for (java.awt.Component child : container.getComponents()) {
			if (child instanceof JTextField) return (JTextField) child;
		}
		return null;
	}

	@Test(timeout = 20000)
	public void enableOpensThePlotWindowAndClosesIt() throws Exception {
		TestCircuit c = new TestCircuit("contador");
		Component probe = c.add(Draw.instance, 200, 100);
		Component en = c.pin(probe, 9);

		c.set(en, true);
		final Probe_2 window = Draw.analyzer;
		// The title carries the circuit's name, here "contador".
		assertEquals("Carta de Tempo _ Logisim _ Circuit: contador", window.frame.getTitle());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTextField lines = linesField(window.frame.getContentPane());
				lines.setText("2");
				// postActionEvent fires the field's action as if Enter were pressed; the plot
				// thread must still be alive afterwards.
				lines.postActionEvent();
			}
		});
		assertTrue(window.isAlive());

		c.set(en, false);
		// After the enable goes low the frame is no longer displayable, as it is once disposed.
		assertFalse(window.frame.isDisplayable());
	}

	@Test(timeout = 20000)
	public void aRepaintDrawsTheWholeChart() throws Exception {
		TestCircuit c = new TestCircuit("main");
		Component en = c.pin(c.add(Draw.instance, 200, 100), 9);
		c.set(en, true);
		final DrawPanel panel = new DrawPanel(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Draw.analyzer.frame.add(panel);
			}
		});
		for (int i = 0; i < 10; i++) {
			panel.trace(new boolean[] { true });
		}

		// Swing repaints the panel, as when its window is uncovered
		final BufferedImage image = new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB);
		final Graphics g = image.getGraphics();
		// A white background makes any pixel that stays unpainted differ from the foreground
		// colour checked below.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 20, 30);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setSize(20, 30);
				// Painting runs on the event thread, as a real repaint does.
				panel.paint(g);
			}
		});
		c.set(en, false);

		// the ten samples, high all along
		for (int x = 0; x < 9; x++) {
			assertEquals(panel.getForeground().getRGB(), image.getRGB(x, 20));
		}
	}
}

package Probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cburch.logisim.comp.Component;

import harness.TestCircuit;

import java.awt.Container;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProbeTest {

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
		assertEquals("Carta de Tempo _ Logisim _ Circuit: contador", window.frame.getTitle());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTextField lines = linesField(window.frame.getContentPane());
				lines.setText("2");
				lines.postActionEvent();
			}
		});
		assertTrue(window.isAlive());

		c.set(en, false);
		assertFalse(window.frame.isDisplayable());
	}
}

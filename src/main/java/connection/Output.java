/*
 * Logisim component factory for a block named Listen, which shows bits received over the network
 * on four one-bit outputs. Each propagation stores the En input in the static estados array and
 * drives A to D from estados[0..3], which Server's connection thread fills from incoming lines.
 * When a propagation first sees En high, it asks for a port and starts a Server. When En later
 * goes low, the server is disconnected and Pri is reset, so the next enable asks for a port again.
 * estados and Pri are static, so every Listen component shares them.
 */
package connection;

import com.cburch.logisim.circuit.CircuitState;
import com.cburch.logisim.comp.AbstractComponentFactory;
import com.cburch.logisim.comp.Component;
import com.cburch.logisim.comp.ComponentDrawContext;
import com.cburch.logisim.comp.ComponentFactory;
import com.cburch.logisim.comp.ComponentState;
import com.cburch.logisim.comp.ComponentUserEvent;
import com.cburch.logisim.comp.EndData;
import com.cburch.logisim.comp.ManagedComponent;
import com.cburch.logisim.data.AttributeSet;
import com.cburch.logisim.data.AttributeSets;
import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.tools.Caret;
import com.cburch.logisim.tools.CaretListener;
import com.cburch.logisim.tools.Pokable;
import com.cburch.logisim.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

public class Output extends AbstractComponentFactory {
	public static final Output instance = new Output();
	/**
	 * Offsets from the component location: x runs from -30 to 0 and y from -5 to 85. This encloses
	 * the inputs at x -30 and the outputs at y 10 to 70.
	 */
	private static final Bounds OFFSET_BOUNDS = Bounds.create(-30, -5, 30, 90);

	/**
	 * End indices for setEnd and getEndLocation; A to D also index estados, and the En value is
	 * stored at estados[4].
	 */
	private static final int A = 0;
	private static final int B = 1;
	private static final int C = 2;
	private static final int D = 3;
	private static final int En = 4;
	private static final int Ck = 5;
	/**
	 * Comp instances reach this through their enclosing factory, so they share one server
	 * reference.
	 */
	private Server servidor;

	/**
	 * True while no server has been started; it makes the port dialog appear once per enabled
	 * period.
	 */
	private static boolean Pri = true;
	
	/**
	 * Written by TelnetConnection threads and read here during propagation.
	 */
	public static boolean[] estados = new boolean[10];
	
	/**
	 * Implements Cloneable, so super.clone cannot throw and the null branch is not reached.
	 */
	private static class StateData implements ComponentState, Cloneable {
		Location propLocation = null;

		@Override
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
		}
	}

	/**
	 * Caret for the poke tool. It only tracks whether a press and its release both fall inside the
	 * component bounds, and it ignores text, keys and drawing.
	 */
	private static class PokeCaret implements Caret {
		Comp comp;
		CircuitState state;
		boolean isPressed = true;

		PokeCaret(Comp comp, CircuitState state) {
			this.comp = comp;
			this.state = state;
		}

		public void addCaretListener(CaretListener listener) {
		}

		public void removeCaretListener(CaretListener listener) {
		}

		public String getText() {
			return ("");
		}

		public Bounds getBounds(Graphics g) {
			return comp.getBounds();
		}

		public void draw(Graphics g) {
		}

		public void commitText(String text) {
		}

		public void cancelEditing() {
		}

		public void stopEditing() {
		}

		public void mousePressed(MouseEvent e) {
			isPressed = isInside(e.getX(), e.getY());
		}

		public void mouseDragged(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
			if (isPressed) {
				if (isInside(e.getX(), e.getY())) {
					StateData data = (StateData) state.getData(comp);
					if (data == null) {
						return;
					}
				}
			}
			isPressed = false;
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

		private boolean isInside(int x, int y) {
			return comp.getBounds().contains(x, y);
		}
	}

	private class Comp extends ManagedComponent implements Pokable {
		public Comp(Location loc, AttributeSet attrs) {
			super(loc, attrs, 4);
			Location location = getLocation();
			BitWidth width = BitWidth.ONE;
			// Outputs sit on the right edge (x offset 0), 20 units apart from y+10 to y+70; En and
			// Ck sit on the left edge at x-30.
			setEnd(A, location.translate(0, 10), width, EndData.OUTPUT_ONLY);
			setEnd(B, location.translate(0, 30), width, EndData.OUTPUT_ONLY);
			setEnd(C, location.translate(0, 50), width, EndData.OUTPUT_ONLY);
			setEnd(D, location.translate(0, 70), width, EndData.OUTPUT_ONLY);
			setEnd(En, location.translate(-30, 10), width, EndData.INPUT_ONLY);
			setEnd(Ck, location.translate(-30, 30), width, EndData.INPUT_ONLY);

		}

		public ComponentFactory getFactory() {
			return instance;
		}

		public void propagate(CircuitState state) {
			
			// Any value other than TRUE, including unknown or error from an unconnected pin,
			// counts as disabled.
			Value ArgEn = state.getValue(getEndLocation(En));
			estados[En] = ArgEn == Value.TRUE; 
			
			boolean ArgA = estados[A];
			boolean ArgB = estados[B];
			boolean ArgC = estados[C];
			boolean ArgD = estados[D];
			Value Argck = state.getValue(getEndLocation(Ck));

			// Outputs are driven on every propagation whatever En is, so A to D keep showing the
			// last received bits even after the server stops. Delay 0 means no propagation delay.
			state.setValue(getEndLocation(A), getValue(ArgA), this, 0);
			state.setValue(getEndLocation(B), getValue(ArgB), this, 0);
			state.setValue(getEndLocation(C), getValue(ArgC), this, 0);
			state.setValue(getEndLocation(D), getValue(ArgD), this, 0);
			
			if(estados[En]){
				
				// Runs on the simulator's propagation call, so the port dialog blocks simulation
				// until it is answered. A cancelled, non-numeric or out-of-range port starts no
				// server, and Pri stays true, so the port is asked for again on the next call.
				if(Pri) { String l = JOptionPane.showInputDialog(null, "Porta: (4444) ");
				try {
				int port = Integer.parseInt(l);
				servidor = new Server(port);
				Pri = false;
				} catch (IllegalArgumentException e) {
				}
			}
			
			}else if(Pri == false){
			
				// If the Server failed to bind, its connectedA is false and disconnect is skipped,
				// but Pri is still reset.
				if(servidor.connectedA) servidor.disconnect();
			
                Pri = true;
			}
		}

		/**
		 * Always yields a definite TRUE or FALSE, so the outputs never float.
		 */
		private Value getValue (boolean bit){
			return (bit) ? Value.TRUE : Value.FALSE;
		}

		public int Convert (boolean value){
			int result = 0;
			if(value) result = 1;
			return result;
		}

		public void draw(ComponentDrawContext context) {
			Graphics g = context.getGraphics();
			Location loc = getLocation();
			Bounds bds = getBounds();

			context.drawRectangle(null, bds.getX(), bds.getY(), bds.getWidth(), bds.getHeight(), "");
			context.drawPin(this, A, "A", Direction.WEST);
			context.drawPin(this, B, "B", Direction.WEST);
			context.drawPin(this, C, "C", Direction.WEST);
			context.drawPin(this, D, "D", Direction.WEST);
			context.drawPin(this, En, "En", Direction.EAST);
			context.drawClock(this, Ck, Direction.EAST);

		}

		@Override
		public Object getFeature(Object key) {
			// Advertising Pokable lets the poke tool call getPokeCaret on this component.
			if (key == Pokable.class)
				return this;
			return super.getFeature(key);
		}

		public Caret getPokeCaret(ComponentUserEvent event) {
			// Clicks outside the bounds get no caret; inside, isPressed starts from the initial
			// click position.
			if (getBounds().contains(event.getX(), event.getY())) {
				PokeCaret ret = new PokeCaret(this, event.getCircuitState());
				ret.isPressed = ret.isInside(event.getX(), event.getY());
				return ret;
			} else {
				return null;
			}
		}

	}

	/**
	 * Protected, so components come through the shared instance field, and each Comp's getFactory
	 * returns that instance.
	 */
	protected Output() {
	}

	public String getName() {
		return "Listen";
	}

	public String getDisplayName() {
		return "Listen";
	}

	/**
	 * No attributes: the block has no configurable width, label or facing.
	 */
	public AttributeSet createAttributeSet() {
		return AttributeSets.EMPTY;
	}

	public Component createComponent(Location loc, AttributeSet attrs) {
		return new Comp(loc, attrs);
	}

	public Bounds getOffsetBounds(AttributeSet attrs) {
		return OFFSET_BOUNDS;
	}

	@Override
	public void drawGhost(ComponentDrawContext context, Color color, int x, int y, AttributeSet attrs) {
		Graphics g = context.getGraphics();
		g.setColor(color);
		Bounds bds = OFFSET_BOUNDS;
		context.drawRectangle(this, x + bds.getX(), y + bds.getY(), bds.getWidth(), bds.getHeight(), "");
	}

	/**
	 * Toolbox icon: a 16-pixel square with the letter L centred in it.
	 */
	public void paintIcon(ComponentDrawContext context, int x, int y, AttributeSet atts) {
		Graphics g = context.getGraphics();
		g.drawRect(x, y, 16, 16);
		GraphicsUtil.drawCenteredText(g, "L", x + 9, y + 9);
	}
}

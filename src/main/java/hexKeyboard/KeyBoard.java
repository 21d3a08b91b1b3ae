package hexKeyboard;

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

/**
 * Hex keypad: sixteen keys 0 to F in a 4x4 grid; the poke tool's click on a key drives its code on
 * the outputs A to D (A the most significant bit) until another key is clicked.
 */
public class KeyBoard extends AbstractComponentFactory {

	// get instance
	public static final KeyBoard instance = new KeyBoard();

	// bounds
	private static final Bounds OFFSET_BOUNDS = Bounds.create(-100, -5, 100, 90);

	// key size and the margin around the grid
	private static final int KEY = 20;
	/**
	 * A 4x4 grid of 20-pixel keys with a 5-pixel margin spans 5 to 85 inside the 90-pixel-high
	 * bounds.
	 */
	private static final int MARGIN = 5;

	// last key clicked (-1 = none yet, outputs 0)
	private static class StateData implements ComponentState, Cloneable {
		/**
		 * Before the first click, propagate drives 0 on all outputs, and draw highlights no key.
		 */
		int key = -1;

		@Override
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
		}
	}

	// poke caret class
	private static class PokeCaret implements Caret {
		Comp comp;
		CircuitState state;
		boolean isPressed = true;

		PokeCaret(Comp comp, CircuitState state) {
			this.comp = comp;
			this.state = state;
		}

		public void addCaretListener(CaretListener CaretListener) {}
		public void removeCaretListener(CaretListener CaretListener) {}
		public String getText() {return "";}
		public Bounds getBounds(Graphics gr) {return comp.getBounds();}

		public void draw(Graphics g) {}
		public void commitText(String text) {}
		public void cancelEditing() {}
		public void stopEditing() {}
		/**
		 * A press in the margin, off every key, makes the following release select nothing.
		 */
		public void mousePressed(MouseEvent e) {isPressed = comp.keyAt(e.getX(), e.getY()) >= 0;}
		public void mouseDragged(MouseEvent e) {}

		// a release on a key, after a press on a key, selects it
		public void mouseReleased(MouseEvent e) {
			int key = comp.keyAt(e.getX(), e.getY());
			if (isPressed && key >= 0) {
				// getState creates the state if none exists yet, so the first click always
				// registers.
				comp.getState(state).key = key;
				// propagate drives the new code on the outputs
				state.markComponentAsDirty(comp);
			}
			isPressed = false;
		}

		// key events
		public void keyPressed(KeyEvent e) {}
		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
	}

	// class comp
	private static class Comp extends ManagedComponent implements Pokable {

		public Comp(Location loc, AttributeSet attrs) {
			super(loc, attrs, 4);
			Location pt = getLocation();
			BitWidth w = BitWidth.ONE;

			// outputs A, B, C, D on the east side
			for (int i = 0; i < 4; i++) {
				// Outputs A to D sit at y 10, 30, 50 and 70 on the east edge, at x 0.
				setEnd(i, pt.translate(0, 10 + 20 * i), w, EndData.OUTPUT_ONLY);
			}
		}

		@Override
		public ComponentFactory getFactory() {return instance;}

		StateData getState(CircuitState state) {
			StateData myState = (StateData) state.getData(this);
			if (myState == null) {
				myState = new StateData();
				state.setData(this, myState);
			}
			return myState;
		}

		// the key under (x, y), or -1 where no key is
		int keyAt(int x, int y) {
			// floorDiv keeps points left of or above the grid negative: an offset of -2 gives -1,
			// where plain division would give 0 and select a key.
			int col = Math.floorDiv(x - getBounds().getX() - MARGIN, KEY);
			int row = Math.floorDiv(y - getBounds().getY() - MARGIN, KEY);
			if (col < 0 || col > 3 || row < 0 || row > 3) return -1;
			// Row-major order, so row 2, column 3 is key 11, shown as B.
			return row * 4 + col;
		}

		public void propagate(CircuitState state) {
			// Clamps -1 (no key yet) to 0, so all outputs start at 0.
			int key = Math.max(getState(state).key, 0);
			// A is bit 3, D is bit 0
			for (int i = 0; i < 4; i++) {
				// Key 11 is binary 1011, giving A=1, B=0, C=1, D=1.
				Value v = ((key >> (3 - i)) & 1) == 1 ? Value.TRUE : Value.FALSE;
				state.setValue(getEndLocation(i), v, this, 1);
			}
		}

		// draw the component
		public void draw(ComponentDrawContext context) {
			Graphics g = context.getGraphics();
			Bounds bds = getBounds();
			context.drawRectangle(null, bds.getX(), bds.getY(), bds.getWidth(), bds.getHeight(), "");

			context.drawPin(this, 0, "A", Direction.WEST);
			context.drawPin(this, 1, "B", Direction.WEST);
			context.drawPin(this, 2, "C", Direction.WEST);
			context.drawPin(this, 3, "D", Direction.WEST);

			// -1 matches no key in the loop, so nothing is highlighted before the first click.
			int selected = getState(context.getCircuitState()).key;
			for (int key = 0; key < 16; key++) {
				int x = bds.getX() + MARGIN + KEY * (key % 4);
				int y = bds.getY() + MARGIN + KEY * (key / 4);
				// the last key clicked is marked
				if (key == selected) {
					g.setColor(Color.LIGHT_GRAY);
					// The fill and the border are inset 1 pixel, so neighbouring keys do not share
					// a border line.
					g.fillRect(x + 1, y + 1, KEY - 2, KEY - 2);
				}
				g.setColor(Color.BLACK);
				g.drawRect(x + 1, y + 1, KEY - 2, KEY - 2);
				// toHexString gives lowercase a to f; these are shown in uppercase.
				GraphicsUtil.drawCenteredText(g, Integer.toHexString(key).toUpperCase(), x + KEY / 2, y + KEY / 2);
			}
		}

		// feature pokable
		@Override
		public Object getFeature(Object key) {
			if (key == Pokable.class) return this;
			return super.getFeature(key);
		}

		// poke caret
		public Caret getPokeCaret(ComponentUserEvent event) {
			if (getBounds().contains(event.getX(), event.getY())) {
				PokeCaret ret = new PokeCaret(this, event.getCircuitState());
				// Pressing in the margin inside the bounds still returns a caret, but it selects
				// nothing on release.
				ret.isPressed = keyAt(event.getX(), event.getY()) >= 0;
				return ret;
			} else {
				return null;
			}
		}
	}

	// protected constructor
	protected KeyBoard() {

	}

	@Override
	public String getName() {return "Hex Keyboard";}

	@Override
	public String getDisplayName() {return "Hex Keyboard";}

	@Override
	public Component createComponent(Location loc, AttributeSet attrs) {return new Comp(loc, attrs);}

	@Override
	public Bounds getOffsetBounds(AttributeSet attrs) {return OFFSET_BOUNDS;}

	@Override
	public void paintIcon(ComponentDrawContext context, int x, int y, AttributeSet attrs) {
		Graphics g = context.getGraphics();
		g.drawRect(x, y, 16, 16);
		GraphicsUtil.drawCenteredText(g, "K", x + 9, y + 9);
	}
}

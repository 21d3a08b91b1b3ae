/*
 * Abstract factory for clocked one-bit flip-flops: each subclass supplies its input labels and a
 * next-state rule, and everything else is shared. Comp places the data inputs, the clock, Q and
 * Q', and its propagate compares the clock with the value kept in StateData to find a rising edge,
 * samples the data inputs there, and asks owner.next for the new stored value. Q and Q' are driven
 * on every propagate, not only on edges. StateData is created lazily per CircuitState by getState,
 * and both propagate and the poke caret work on that same object, so a poke and a clock edge
 * change one shared stored value.
 */
package flipFlops;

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

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * What the four flip-flops share: data inputs and a clock on the west side, Q and its negation on
 * the east side, and a stored value that takes the type's rule on each rising clock edge.
 */
public abstract class FlipFlop extends AbstractComponentFactory {

	// bounds
	private static final Bounds OFFSET_BOUNDS = Bounds.create(-50, -10, 50, 60);

	/**
	 * Used as both the internal name and the display name.
	 */
	private final String name;
	/**
	 * Labels of the data inputs, in end order. Their count sets the number of ends (count + 3) and
	 * the clock's end index, and the icon shows them joined, e.g. "JK".
	 */
	private final String[] inputs;

	// static state data info
	private static class StateData implements ComponentState, Cloneable {
		/**
		 * Starts FALSE, so a clock that is already TRUE at the first propagate counts as a rising
		 * edge.
		 */
		Value lastClock = Value.FALSE;
		Value curValue = Value.FALSE;

		@Override
		public Object clone() {
			try {
				// Object.clone gives a shallow copy; both Value fields are copied as references.
				return super.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
		}
	}

	// poke caret class: a click on the flip-flop toggles its stored value
	private static class PokeCaret implements Caret {
		Comp comp;
		CircuitState state;
		/**
		 * True only when the press landed inside the component; getPokeCaret sets it again from
		 * the event that opens the caret.
		 */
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
		 * A press outside the bounds cancels the toggle that the following release would make.
		 */
		public void mousePressed(MouseEvent e) {isPressed = isInside(e.getX(), e.getY());}
		public void mouseDragged(MouseEvent e) {}

		/**
		 * Both the press and the release must be inside. For example, a press inside followed by a
		 * drag and a release outside toggles nothing.
		 */
		public void mouseReleased(MouseEvent e) {
			if (isPressed && isInside(e.getX(), e.getY())) {
				StateData myState = comp.getState(state);
				myState.curValue = myState.curValue.not();
				// propagate drives the outputs
				state.markComponentAsDirty(comp);
			}
			// Cleared so that a later release without a new press cannot toggle again.
			isPressed = false;
		}

		// key events
		public void keyPressed(KeyEvent e) {}
		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}

		private boolean isInside(int x, int y) {
			return comp.getBounds().contains(x, y);
		}
	}

	// class comp: ends 0.. are the data inputs, then the clock, Q and its negation
	private static class Comp extends ManagedComponent implements Pokable {
		final FlipFlop owner;
		/**
		 * Index of the clock end, equal to the number of data inputs; Q is ck + 1 and Q' is ck +
		 * 2. For JK: J 0, K 1, clock 2, Q 3, Q' 4.
		 */
		final int ck;

		public Comp(FlipFlop owner, Location loc, AttributeSet attrs) {
			super(loc, attrs, owner.inputs.length + 3);
			this.owner = owner;
			ck = owner.inputs.length;
			Location pt = getLocation();
			BitWidth w = BitWidth.ONE;

			for (int i = 0; i < ck; i++) {
				// Data inputs sit on the west edge at y offsets 0, 20, and so on; the clock is at
				// 40 whatever the count.
				setEnd(i, pt.translate(-50, 20 * i), w, EndData.INPUT_ONLY);
			}
			setEnd(ck, pt.translate(-50, 40), w, EndData.INPUT_ONLY);
			// Q is at the component's own location and Q' is 40 below it.
			setEnd(ck + 1, pt, w, EndData.OUTPUT_ONLY);
			setEnd(ck + 2, pt.translate(0, 40), w, EndData.OUTPUT_ONLY);
		}

		@Override
		public ComponentFactory getFactory() {return owner;}

		/**
		 * The CircuitState holds one StateData per component. A fresh StateData is stored on first
		 * use, so Q starts at 0 until a clock edge or a poke.
		 */
		StateData getState(CircuitState state) {
			StateData myState = (StateData) state.getData(this);
			if (myState == null) {
				myState = new StateData();
				state.setData(this, myState);
			}
			return myState;
		}

		public void propagate(CircuitState state) {
			StateData myState = getState(state);
			Value clock = state.getValue(getEndLocation(ck));

			// rising edge: FALSE to TRUE
			if (myState.lastClock == Value.FALSE && clock == Value.TRUE) {
				// only TRUE counts as 1
				boolean[] in = new boolean[ck];
				for (int i = 0; i < ck; i++) {
					in[i] = state.getValue(getEndLocation(i)) == Value.TRUE;
				}
				// The current value is passed in so that hold and toggle rules can use it.
				myState.curValue = owner.next(in, myState.curValue);
			}
			// Updated on every propagate, so a clock that stays TRUE gives no second edge. A
			// change from UNKNOWN to TRUE is not an edge either, because lastClock must be exactly
			// FALSE.
			myState.lastClock = clock;

			// Both outputs use a delay of 1 and are driven even without an edge, so a poke's new
			// value reaches the circuit.
			state.setValue(getEndLocation(ck + 1), myState.curValue, this, 1);
			state.setValue(getEndLocation(ck + 2), myState.curValue.not(), this, 1);
		}

		public void draw(ComponentDrawContext context) {
			Bounds bds = getBounds();
			context.drawRectangle(null, bds.getX(), bds.getY(), bds.getWidth(), bds.getHeight(), "");

			for (int i = 0; i < ck; i++) {
				context.drawPin(this, i, owner.inputs[i], Direction.EAST);
			}
			context.drawClock(this, ck, Direction.EAST);
			context.drawPin(this, ck + 1, "Q", Direction.WEST);
			context.drawPin(this, ck + 2, "Q'", Direction.WEST);
		}

		// feature pokable
		@Override
		public Object getFeature(Object key) {
			// Answering Pokable with this lets the poke tool call getPokeCaret.
			if (key == Pokable.class) return this;
			return super.getFeature(key);
		}

		// poke caret
		public Caret getPokeCaret(ComponentUserEvent event) {
			// A click outside the bounds yields no caret, so nothing can toggle.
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
	 * Varargs, so subclasses pass their labels directly, e.g. "S", "R".
	 */
	protected FlipFlop(String name, String... inputs) {
		this.name = name;
		this.inputs = inputs;
	}

	// the stored value after a rising clock edge, from the data inputs in their order
	protected abstract Value next(boolean[] in, Value q);

	// set gives 1, reset gives 0, neither keeps q (the case of both is the caller's)
	static Value setReset(boolean set, boolean reset, Value q) {
		// Set is tested first, so a call with both flags true would return TRUE.
		if (set) return Value.TRUE;
		if (reset) return Value.FALSE;
		return q;
	}

	@Override
	public String getName() {return name;}

	@Override
	public String getDisplayName() {return name;}

	@Override
	public Component createComponent(Location loc, AttributeSet attrs) {return new Comp(this, loc, attrs);}

	@Override
	public Bounds getOffsetBounds(AttributeSet attrs) {return OFFSET_BOUNDS;}

	@Override
	public void paintIcon(ComponentDrawContext context, int x, int y, AttributeSet attrs) {
		Graphics g = context.getGraphics();
		g.drawRect(x, y, 16, 16);
		// The labels joined into one string are the icon text, e.g. "SR".
		GraphicsUtil.drawCenteredText(g, String.join("", inputs), x + 9, y + 9);
	}
}

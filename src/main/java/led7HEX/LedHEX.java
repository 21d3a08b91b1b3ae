/*
 * Defines a Logisim component that shows a 4-bit input as one hexadecimal digit on a drawn
 * seven-segment display. The factory creates Comp instances, and on each propagate a Comp reads
 * its four one-bit inputs A to D and packs them into a value from 0 to 15 through digit. That
 * value is kept in currentNumber, which draw then uses to paint lit segments red over a gray base,
 * with 16 meaning a blank display. Poking the component yields a PokeCaret that, on a click
 * pressed and released inside the bounds, drives the four pin locations from the StateData held in
 * the circuit state.
 */
package led7HEX;

import com.cburch.logisim.circuit.CircuitState;
import com.cburch.logisim.comp.AbstractComponentFactory;
import com.cburch.logisim.comp.Component;
import com.cburch.logisim.comp.ComponentDrawContext;
import com.cburch.logisim.comp.ComponentFactory;
import com.cburch.logisim.comp.ComponentState;
import com.cburch.logisim.comp.ComponentUserEvent;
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

/**
 * One shared factory instance is exposed through the static field, and every placed display is a
 * Comp that points back to it.
 */
public class LedHEX extends AbstractComponentFactory {

	// get instance
	public static final LedHEX instance = new LedHEX();

	// bounds
	private static final Bounds OFFSET_BOUNDS = Bounds.create(-30, -5, 50, 80);
	
	// define A, B, C, D ports pos
	private static final int A = 0;
	private static final int B = 1;
	private static final int C = 2;
	private static final int D = 3;
	
	// cont
	private static int cont = 0;
	
	// static state data info
	private static class StateData implements ComponentState, Cloneable {
		Value lastClock = Value.FALSE;
		Value curValue = Value.FALSE;
		
		Location propLocation = null;

		/**
		 * Object.clone makes a shallow copy, so the copy shares the same Value and Location
		 * references; the catch is not reached in practice because the class implements Cloneable.
		 */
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
		/**
		 * Starts true, but getPokeCaret overwrites it from the position of the first event.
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
		 * Only a press inside the bounds arms the toggle that mouseReleased performs.
		 */
		public void mousePressed(MouseEvent e) {isPressed = isInside(e.getX(), e.getY());}
		public void mouseDragged(MouseEvent e) {}

		// mouse released
		public void mouseReleased(MouseEvent e) {
			// check is inside
			if (isPressed && isInside(e.getX(), e.getY())){
				// get data
				StateData myState = (StateData) state.getData(comp);
				
				// no state yet
				if (myState == null) {return;}
				
				{	
					// invert current value
					myState.curValue = myState.curValue.not();
					
					// Example: with curValue FALSE, end 0 gets TRUE and end 1 gets FALSE, then
					// after the second inversion end 2 gets FALSE and end 3 gets TRUE, each with a
					// delay of 1.
					state.setValue(comp.getEndLocation(0), myState.curValue, comp, 1);
					state.setValue(comp.getEndLocation(1), myState.curValue.not(), comp, 1);
					
					// invert current value again
					myState.curValue = myState.curValue.not();
					
					state.setValue(comp.getEndLocation(2), myState.curValue, comp, 1);
					state.setValue(comp.getEndLocation(3), myState.curValue.not(), comp, 1);
				}
			}
			
			// set is pressed false
			isPressed = false;
		}
		
		// key events
		public void keyPressed(KeyEvent e) {}
		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
		
		// check is inside
	    private boolean isInside(int x, int y) {
	    	// Compares the event point with the component bounds in circuit coordinates.
	    	return comp.getBounds().contains(x, y);
	    }

	}

	// class comp
	private static class Comp extends ManagedComponent implements Pokable {
		final LedHEX owner;
		
		// current number (16 = nothing shown), one for each display
		int currentNumber = 16;
				
		public Comp(LedHEX hex, Location loc, AttributeSet attrs) {
			// Four ends are reserved here, one for each input A to D.
			super(loc, attrs, 4);
			owner = hex;
			Location pt = getLocation();
			
			// create bit size
			BitWidth w = BitWidth.ONE;
			
			// set end
			setEnd(0, pt.translate(-30, 0), w, 1);
			// The pins are spaced 20 apart at x offset -30, which is the left edge of
			// OFFSET_BOUNDS, so all four sit on the left side within its -5 to 75 height.
			setEnd(1, pt.translate(-30, 20), w, 1);
			setEnd(2, pt.translate(-30, 40), w, 1);
			setEnd(3, pt.translate(-30, 60), w, 1);
		}
		
		@Override
		public ComponentFactory getFactory() {return owner;}
		
		public void propagate(CircuitState state) {
			boolean changed = false;
			StateData myState = (StateData) state.getData(this);
			
			// get values
			Value a = state.getValue(getEndLocation(0));
			Value b = state.getValue(getEndLocation(1));
			Value c = state.getValue(getEndLocation(2));
			Value d = state.getValue(getEndLocation(3));
		
			// convert
			int aa = convert(a == Value.TRUE);
			int bb = convert(b == Value.TRUE);
			int cc = convert(c == Value.TRUE);
			int dd = convert(d == Value.TRUE);
		
			// controlar output
			boolean controle = false;
			
			// change rendering number (A is the most significant bit)
			currentNumber = owner.digit((int)(aa * Math.pow(2,3) + bb * Math.pow(2,2) + cc * Math.pow(2,1) + dd * Math.pow(2,0)));
			
			// all inputs unknown: show nothing
			if (currentNumber == 0 && a == Value.UNKNOWN && b == Value.UNKNOWN && c == Value.UNKNOWN && d == Value.UNKNOWN)
				currentNumber = 16;
		}
		
		// subfunction convert boolean to int
		public int convert(boolean x)
		{
			int z = 0;
			if (x) z = 1;
			return z;
		}
		
		// draw the component
		public void draw(ComponentDrawContext context) {
			Graphics g = context.getGraphics();
			Location loc = getLocation();
			Bounds bds = getBounds();
			context.drawRectangle(null, bds.getX(), bds.getY(), bds.getWidth(), bds.getHeight(), "");
			
			// draw comps
			context.drawPin(this, 0, "A", Direction.EAST);
			context.drawPin(this, 1, "B", Direction.EAST);
			context.drawPin(this, 2, "C", Direction.EAST);
			context.drawPin(this, 3, "D", Direction.EAST);
			
			// get x, y initial render
			int x = bds.getX();
			int y = bds.getY();
			
			// draw 7seg
			drawLed(g, x, y);
		}
		
		// draw led7seg
		public void drawLed(Graphics g, int x, int y) {
			
			// gray base 7seg
			g.setColor(Color.GRAY);
			// All seven segments are painted gray first, so unlit ones stay visible and the red
			// pass below redraws only the lit ones on top. The left verticals are at x + 15, the
			// right verticals at x + 37, and the top, middle and bottom bars at y + 8, 32 and 54.
			g.fillRect(x + 15, y + 11, 5, 20);
			g.fillRect(x + 15, y + 35, 5, 20);
			g.fillRect(x + 37, y + 11, 5, 20);
			g.fillRect(x + 37, y + 35, 5, 20);
			g.fillRect(x + 22, y + 8, 13, 5);
			g.fillRect(x + 22, y + 32, 13, 5);
			g.fillRect(x + 22, y + 54, 13, 5);
			
			// if the number is set
			if (currentNumber != 16)
			{
				// number to show
				int n = currentNumber;

				// show colors
				g.setColor(Color.RED);
				
				// light the segments used by the digit
				if (n != 2 && n != 7 && n != 1 && n != 3 && n != 13)
					g.fillRect(x + 15, y + 11, 5, 20);
				// Each condition lists the digits for which that segment stays dark; this
				// lower-left vertical is dark for 1, 3, 4, 5, 7 and 9.
				if (n != 1 && n != 3 && n != 4 && n != 5 && n != 7 && n != 9)
					g.fillRect(x + 15, y + 35, 5, 20);
				if (n != 5 && n != 6 && n != 11 && n != 12 && n != 14 && n != 15)
					g.fillRect(x + 37, y + 11, 5, 20);
				if (n != 2 && n != 12 && n != 14 && n != 15)
					g.fillRect(x + 37, y + 35, 5, 20);
				if (n != 1 && n != 4 && n != 11 && n != 13)
					g.fillRect(x + 22, y + 8, 13, 5);
				// The middle bar is dark for 0, 1, 7 and 12, so 12 shows a C shape.
				if (n != 1 && n != 7 && n != 0 && n != 12)
					g.fillRect(x + 22, y + 32, 13, 5);
				// Example: for n = 1 every check except the two right-hand verticals excludes it,
				// so only those two segments light.
				if (n != 4 && n != 7 && n != 1 && n != 10 && n != 15)
					g.fillRect(x + 22, y + 54, 13, 5);
			}
		}
		
		// feature pokable
		@Override
		public Object getFeature(Object key) {
		
			// Returning itself for Pokable is how Logisim finds getPokeCaret on this component.
			if (key == Pokable.class) {
				return this;
			}
			
			// return
			return super.getFeature(key);
		}
		
		// poke caret
		public Caret getPokeCaret(ComponentUserEvent event) {
			// A poke outside the bounds gets no caret, so no pin values change.
			if (getBounds().contains(event.getX(), event.getY())) {
				PokeCaret ret = new PokeCaret(this, event.getCircuitState());
				// The caret is armed from the initial event, so a release that also lands inside
				// triggers the pin update.
				ret.isPressed = ret.isInside(event.getX(), event.getY());
			
				// return caret
				return ret;
			} else {
				return null;
			}
		}
	}

	// protected constructor
	protected LedHEX() {

	}

	// digit shown for the input value (16 = nothing shown)
	protected int digit(int value) {return value;}

	/*
	 * override AbstractComponentFactory methods
	 */
	
	@Override
	public String getName() {return "led 7 seg. HEX";}

	/**
	 * The display name is the same string as the internal name.
	 */
	@Override
	public String getDisplayName() {return "led 7 seg. HEX";}

	@Override
	public AttributeSet createAttributeSet() {return AttributeSets.EMPTY;}

	@Override
	public Component createComponent(Location loc, AttributeSet attrs) {return new Comp(this, loc, attrs);}

	/**
	 * Every instance shares the same fixed bounds, because the attribute set is empty.
	 */
	@Override
	public Bounds getOffsetBounds(AttributeSet attrs) {return OFFSET_BOUNDS;}

	@Override
	public void drawGhost(com.cburch.logisim.comp.ComponentDrawContext context,
			Color color, int x, int y,
			com.cburch.logisim.data.AttributeSet attrs) {
		// The ghost shown while placing is only the outline rectangle, with no pins or segments.
		Graphics g = context.getGraphics();
		g.setColor(color);
		Bounds bds = OFFSET_BOUNDS;
		context.drawRectangle(this, x + bds.getX(), y + bds.getY(),
				bds.getWidth(), bds.getHeight(), "");
	}

	@Override
	public void paintIcon(com.cburch.logisim.comp.ComponentDrawContext context,
			int x, int y, com.cburch.logisim.data.AttributeSet attrs) {
		Graphics g = context.getGraphics();
		// The toolbar icon is a 16 by 16 box with the letter L centred in it.
		g.drawRect(x, y, 16, 16);
		GraphicsUtil.drawCenteredText(g, "L", x + 9, y + 9);
	}
}

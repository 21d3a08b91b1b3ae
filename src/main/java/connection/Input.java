package connection;

import com.cburch.logisim.circuit.CircuitState;
import com.cburch.logisim.comp.AbstractComponentFactory;
import com.cburch.logisim.comp.Component;
import com.cburch.logisim.comp.ComponentDrawContext;
import com.cburch.logisim.comp.ComponentFactory;
import com.cburch.logisim.comp.EndData;
import com.cburch.logisim.comp.ManagedComponent;
import com.cburch.logisim.data.AttributeSet;
import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.util.GraphicsUtil;

import java.awt.Graphics;

/**
 * Logisim component named "Send", the counterpart of Listen. Its inputs A to D are kept in estados,
 * which SendData sends to the peer, and En opens and closes the link through Connect.
 */
public class Input extends AbstractComponentFactory {
	public static final Input instance = new Input();
	/**
	 * Spans x from -40 to 0 and y from -5 to 85, which takes in the pins at y 10 to 70 on the west
	 * edge and En at y 10 on the east edge.
	 */
	private static final Bounds OFFSET_BOUNDS = Bounds.create(-40, -5, 40, 90);

	private static final int A = 0;
	private static final int B = 1;
	private static final int C = 2;
	private static final int D = 3;
	private static final int En = 4;
	private Connect cliente;

	/**
	 * Static, so it is shared by every Send component: only one link is opened, whichever
	 * component's enable goes high first.
	 */
	private static boolean Pri = true;

	/**
	 * Indexed by the pin constants A to D; SendData reads them from its own thread.
	 */
	public static boolean[] estados = new boolean[4];

	private class Comp extends ManagedComponent {
		public Comp(Location loc, AttributeSet attrs) {
			// Five ends: the data pins A to D and the enable En.
			super(loc, attrs, 5);
			Location location = getLocation();
			BitWidth width = BitWidth.ONE;
			setEnd(A, location.translate(-40, 10), width, EndData.INPUT_ONLY);
			setEnd(B, location.translate(-40, 30), width, EndData.INPUT_ONLY);
			setEnd(C, location.translate(-40, 50), width, EndData.INPUT_ONLY);
			setEnd(D, location.translate(-40, 70), width, EndData.INPUT_ONLY);
			setEnd(En, location.translate(0, 10), width, EndData.INPUT_ONLY);
		}

		public ComponentFactory getFactory() {
			return instance;
		}

		public void propagate(CircuitState state) {
			// A to D are 0 to 3, so this loop fills exactly the four entries of estados.
			for (int pin = A; pin <= D; pin++) {
				// Only TRUE counts as 1; FALSE, UNKNOWN and ERROR all store false.
				estados[pin] = state.getValue(getEndLocation(pin)) == Value.TRUE;
			}

			// Pri acts on level changes only: En staying high while a link is open, or staying low
			// while none is, does nothing.
			if (state.getValue(getEndLocation(En)) == Value.TRUE) {
				// Connect asks for the IP and the port on its own thread, so simulation goes on.
				if (Pri) {
					cliente = new Connect();
					Pri = false;
				}
			} else if (Pri == false) {
				// cliente belongs to the single factory instance, not to the component, so any
				// Send whose En goes low closes the link another one opened.
				cliente.disconnect();
				Pri = true;
			}
		}

		public void draw(ComponentDrawContext context) {
			Bounds bds = getBounds();

			context.drawRectangle(null, bds.getX(), bds.getY(), bds.getWidth(), bds.getHeight(), "");
			context.drawPin(this, A, "A", Direction.EAST);
			context.drawPin(this, B, "B", Direction.EAST);
			context.drawPin(this, C, "C", Direction.EAST);
			context.drawPin(this, D, "D", Direction.EAST);
			context.drawPin(this, En, "En", Direction.WEST);
		}
	}

	protected Input() {
	}

	public String getName() {
		return "Send";
	}

	public String getDisplayName() {
		return "Send";
	}

	public Component createComponent(Location loc, AttributeSet attrs) {
		return new Comp(loc, attrs);
	}

	public Bounds getOffsetBounds(AttributeSet attrs) {
		return OFFSET_BOUNDS;
	}

	public void paintIcon(ComponentDrawContext context, int x, int y, AttributeSet atts) {
		Graphics g = context.getGraphics();
		g.drawRect(x, y, 16, 16);
		GraphicsUtil.drawCenteredText(g, "S", x + 9, y + 9);
	}
}

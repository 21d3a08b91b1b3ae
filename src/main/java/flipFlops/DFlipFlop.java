package flipFlops;

import com.cburch.logisim.data.Value;

/**
 * D flip-flop: on a rising clock edge Q takes D.
 */
public class DFlipFlop extends FlipFlop {

	public static final DFlipFlop instance = new DFlipFlop();

	protected DFlipFlop() {
		super("D Flip-Flop", "D");
	}

	@Override
	protected Value next(boolean[] in, Value q) {
		// Only the first input, D, is read; the previous value q plays no part.
		return in[0] ? Value.TRUE : Value.FALSE;
	}
}

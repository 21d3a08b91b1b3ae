package flipFlops;

import com.cburch.logisim.data.Value;

/**
 * T flip-flop: on a rising clock edge Q toggles when T is 1.
 */
public class TFlipFlop extends FlipFlop {

	public static final TFlipFlop instance = new TFlipFlop();

	protected TFlipFlop() {
		super("T Flip-Flop", "T");
	}

	@Override
	protected Value next(boolean[] in, Value q) {
		// T low keeps q unchanged.
		return in[0] ? q.not() : q;
	}
}

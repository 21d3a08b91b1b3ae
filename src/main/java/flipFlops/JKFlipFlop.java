package flipFlops;

import com.cburch.logisim.data.Value;

/**
 * JK flip-flop: on a rising clock edge J sets Q, K resets it, and both toggle it.
 */
public class JKFlipFlop extends FlipFlop {

	public static final JKFlipFlop instance = new JKFlipFlop();

	protected JKFlipFlop() {
		super("JK Flip-Flop", "J", "K");
	}

	@Override
	protected Value next(boolean[] in, Value q) {
		// Both J and K high toggle Q; otherwise J sets, K resets, and neither keeps q.
		return in[0] && in[1] ? q.not() : setReset(in[0], in[1], q);
	}
}

package flipFlops;

import com.cburch.logisim.data.Value;

/**
 * SR flip-flop: on a rising clock edge S sets Q, R resets it, and both give the error value.
 */
public class SRFlipFlop extends FlipFlop {

	public static final SRFlipFlop instance = new SRFlipFlop();

	protected SRFlipFlop() {
		super("SR Flip-Flop", "S", "R");
	}

	@Override
	protected Value next(boolean[] in, Value q) {
		// Both S and R high store ERROR, which stays on Q until a later edge with only S or only R
		// high.
		return in[0] && in[1] ? Value.ERROR : setReset(in[0], in[1], q);
	}
}

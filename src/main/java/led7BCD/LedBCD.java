package led7BCD;

import led7HEX.LedHEX;

/**
 * 7-segment display for one BCD digit: LedHEX with its segments, showing 0 to 9 and nothing
 * lit for 10 to 15.
 */
public class LedBCD extends LedHEX {

	// get instance
	public static final LedBCD instance = new LedBCD();

	// protected constructor
	protected LedBCD() {

	}

	// 10 to 15 are no BCD digit: nothing is shown
	@Override
	protected int digit(int value) {return value > 9 ? 16 : value;}

	/**
	 * Apart from digit, only the names differ from LedHEX; the ends, drawing and poke behaviour
	 * are inherited.
	 */
	@Override
	public String getName() {return "led 7 seg. BCD";}

	@Override
	public String getDisplayName() {return "led 7 seg. BCD";}
}

/*
 * Registers the Logisim library that groups the custom parts. Each component factory's shared
 * instance is wrapped in an AddTool, and Logisim reads the resulting list through getTools to fill
 * its palette in the order given.
 */
import Probe.Draw;

import com.cburch.logisim.tools.AddTool;
import com.cburch.logisim.tools.Library;
import com.cburch.logisim.tools.Tool;

import connection.Input;
import connection.Output;

import flipFlops.DFlipFlop;
import flipFlops.JKFlipFlop;
import flipFlops.SRFlipFlop;
import flipFlops.TFlipFlop;

import hexKeyboard.KeyBoard;

import java.util.Arrays;
import java.util.List;

import led7BCD.LedBCD;

import led7HEX.LedHEX;

public class Isl extends Library {

	private List tools = Arrays.asList(new Tool[] { 
			new AddTool(LedBCD.instance),
			new AddTool(LedHEX.instance), 			
			new AddTool(Input.instance),
			new AddTool(Output.instance), 
			new AddTool(Draw.instance), 
			new AddTool(KeyBoard.instance),
			// flip flops
			new AddTool(DFlipFlop.instance),
			new AddTool(TFlipFlop.instance),
			new AddTool(SRFlipFlop.instance),
			new AddTool(JKFlipFlop.instance),
	});
	
	

	public String getName() {
		// The class name serves as the library's internal name, kept apart from the display name
		// below.
		return Isl.class.getName();
	}

	public String getDisplayName() {
		return "Isl Components";
	}

	public List getTools() {
		return tools;
	}
}

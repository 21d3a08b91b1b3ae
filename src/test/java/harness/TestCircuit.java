package harness;

import com.cburch.logisim.circuit.Circuit;
import com.cburch.logisim.circuit.CircuitMutation;
import com.cburch.logisim.circuit.CircuitState;
import com.cburch.logisim.comp.Component;
import com.cburch.logisim.comp.ComponentFactory;
import com.cburch.logisim.comp.ComponentUserEvent;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.file.Loader;
import com.cburch.logisim.file.LogisimFile;
import com.cburch.logisim.gui.main.Canvas;
import com.cburch.logisim.proj.Project;
import com.cburch.logisim.std.wiring.Pin;
import com.cburch.logisim.tools.Caret;
import com.cburch.logisim.tools.Pokable;

import java.awt.event.MouseEvent;

/**
 * A circuit in a project of its own, as Logisim holds one: components are added to it, input pins
 * are set, and values are read after propagation.
 */
public class TestCircuit {
	public final Circuit circuit;
	public final Project project;
	public final CircuitState state;

	public TestCircuit(String name) {
		circuit = new Circuit(name);
		LogisimFile file = LogisimFile.createNew(new Loader(null));
		file.addCircuit(circuit);
		project = new Project(file);
		// The current circuit must be set before getCircuitState(), which returns the state for
		// that circuit.
		project.setCurrentCircuit(circuit);
		state = project.getCircuitState();
	}

	public Component add(ComponentFactory factory, int x, int y) {
		Component comp = factory.createComponent(Location.create(x, y), factory.createAttributeSet());
		CircuitMutation mutation = new CircuitMutation(circuit);
		mutation.add(comp);
		// Executing the mutation adds the component to the circuit before add() returns.
		mutation.execute();
		return comp;
	}

	// an input pin whose end is at the given end of comp
	public Component pin(Component comp, int end) {
		Location loc = comp.getEnd(end).getLocation();
		// The pin sits exactly on the end's location, which connects them without a wire.
		return add(Pin.FACTORY, loc.getX(), loc.getY());
	}

	public void set(Component pin, boolean value) {
		Pin.FACTORY.setValue(state.getInstanceState(pin), value ? Value.TRUE : Value.FALSE);
		// Marking the pin dirty makes propagate() recompute from the new value; without it, the
		// change may not spread.
		state.markComponentAsDirty(pin);
		state.getPropagator().propagate();
	}

	public Value value(Component comp, int end) {
		// This reads whatever the net at that end carries, so it works for inputs and outputs
		// alike.
		return state.getValue(comp.getEnd(end).getLocation());
	}

	// a click with the poke tool: press and release at (x, y)
	public void poke(Component comp, int x, int y) {
		Canvas canvas = new Canvas(project);
		Caret caret = ((Pokable) comp.getFeature(Pokable.class)).getPokeCaret(new ComponentUserEvent(canvas, x, y));
		caret.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		caret.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
		// Propagating after the release makes the poke's effect visible to value().
		state.getPropagator().propagate();
	}
}

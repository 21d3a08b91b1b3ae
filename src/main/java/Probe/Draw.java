/*
 * Defines the Probe component for Logisim: a box with eight one-bit data pins on its left edge, a
 * clock pin above them and an enable pin at the bottom. Each time Logisim propagates the
 * component, it copies the clock and the eight inputs into the shared static array estados, which
 * the chart window's thread reads on its own schedule. The enable pin governs the window: while
 * enable is high, one Probe_2 window is created, guarded by the inicio flag. When enable drops,
 * that window's thread is told to stop and its frame is disposed.
 */
package Probe;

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

import javax.swing.JOptionPane;

public  class Draw extends AbstractComponentFactory {
	
	/**
	 * This is the window most recently opened. It is null until enable first goes high, and it
	 * keeps pointing at the last window after that window is closed.
	 */
	public static Probe_2 analyzer; //analise
	/**
	 * Slot 0 holds the clock and slots 1 to 8 hold data pins A to H. Every Comp instance writes
	 * this same array, so the probe propagated last determines its contents.
	 */
	public static boolean [] estados = new boolean [10]; //armazenando os estados dos entradas que serao lidos
	/**
	 * This is true while no window is open, so repeated propagations with enable high create only
	 * one window.
	 */
	public static boolean inicio = true; //diferenciar o primeiro uso da janela de analise
	/**
	 * Holds the name of the circuit containing the probe. It is set on each propagate and shown in
	 * the window title.
	 */
	public static String circuitName;
	
	
	//Monitorando
	public static boolean getWindowFocus (){
		// A window must already exist. DrawPanel.trace calls this on every sample to detect when
		// the window regains focus.
		return analyzer.frame.isFocused();

	}
		
	public static String getCircuitName (){
		
		return circuitName;
	}

	// 
    // singleton instance
    // 
    public static final Draw instance = new Draw();
    
    // 
    // constants/constant fields
    // 
    private static final Bounds OFFSET_BOUNDS = Bounds.create(-30, -5, 35, 195);
    
    private static final int CK = 8; // indice do pino clock
   
    //pinos
    private static final int A = 0;
    private static final int B = 1;
    private static final int C = 2;
    private static final int D = 3;
    private static final int E = 4;
    private static final int F = 5;
    private static final int G = 6;
    private static final int H = 7;
    /**
     * En is end 9. Ends 0 to 7 are A to H, in the same order the loop in propagate uses.
     */
    private static final int En = 9;
    
    /**
     * This caret is handed out when the user pokes the probe. It only tracks whether a press and
     * its release both fell inside the component.
     */
    private static class PokeCaret implements Caret  {
    	
        Comp comp;
        CircuitState state;
        boolean isPressed = true;
        
        PokeCaret(Comp comp, CircuitState state) {
            this.comp = comp;
            this.state = state;
        }
       
        public void addCaretListener(CaretListener e) {}
        public void removeCaretListener(CaretListener l) { }
        public String getText() { return ""; }
        public Bounds getBounds(Graphics g) { return comp.getBounds(); }
        public void draw(Graphics g) { }
        public void commitText(String text) { }
        public void cancelEditing() { }
        public void stopEditing() { }
        
        public void mousePressed(MouseEvent e) {
            isPressed = isInside(e.getX(), e.getY());
        }
        
        public void mouseDragged(MouseEvent e) { }
        
        /**
         * The component's state is looked up only when both the press and the release fell inside.
         * isPressed is cleared afterwards, so a stray release on its own does not count.
         */
        public void mouseReleased(MouseEvent e) {
        	
            if (isPressed && isInside(e.getX(), e.getY())) {
                
            	StateData myState = (StateData) state.getData(comp);
                                
                if (myState == null) return;
                
            }
            isPressed = false;
        }
        
        public void keyPressed(KeyEvent e) {
        	
        }
        public void keyReleased(KeyEvent e) { }
        public void keyTyped(KeyEvent e) { }

        private boolean isInside(int x, int y) {
            return comp.getBounds().contains(x, y);
        }
    }
   
    
    /**
     * Cloneable is declared, so super.clone succeeds; the null branch exists only to satisfy the
     * checked exception.
     */
    private static class StateData implements ComponentState, Cloneable {
    	  	
    	Location propLocation = null;
    	
        public Object clone() {
            try {
                return super.clone();
            } catch(CloneNotSupportedException e) {
                return null;
            }
        }
        
    }
    
    
    // 
    // static nested class Comp
    // 
    private static class Comp extends ManagedComponent implements Pokable {
    	
        final Draw draw;
        
        public Comp(Draw draw, Location loc, AttributeSet attrs) {
            super(loc, attrs, 4);
            this.draw = draw;
            
            Location pt = getLocation();    
            BitWidth w = BitWidth.ONE;
            
            // Pin positions are offsets from the anchor. Data pins sit at x-30, every 20 units
            // from y+30 (A) to y+170 (H), the clock is at y+10 and enable is on the bottom edge at
            // (x-10, y+190). All of them lie inside OFFSET_BOUNDS, which spans x-30 to x+5 and y-5
            // to y+190.
            setEnd(0, pt.translate(-30, 30),	w, 1); // A
            setEnd(1, pt.translate(-30, 50),	w, 1); // B
            setEnd(2, pt.translate(-30, 70),	w, 1); // C
            setEnd(3, pt.translate(-30, 90),	w, 1); // D
            setEnd(4, pt.translate(-30, 110), 	w, 1); // E
            setEnd(5, pt.translate(-30, 130),	w, 1); // F
           	setEnd(6, pt.translate(-30, 150),	w, 1); // G
            setEnd(7, pt.translate(-30, 170),	w, 1); // H
            setEnd(8, pt.translate(-30, 10), 	w, 1); // Clock input
            setEnd(9, pt.translate(-10, 190),   w, 1); // En input
           
        }
          
        public ComponentFactory getFactory() { 
            return Draw.instance; 
        }
       
        public void propagate(CircuitState state) {
        	
        	// The name is recorded first so that a window created further down can put it in its
        	// title.
        	circuitName = state.getCircuit().getName();
        	
        	Value clock = state.getValue(getEndLocation(Draw.CK));
        	
        	boolean ck;
        	// Only TRUE counts as high; FALSE, unknown and error values all read as false.
        	ck = clock == Value.TRUE; 
        	
        	estados [0] = ck;
        	
        	// End x maps to slot x+1, so A lands in estados[1] and H in estados[8], leaving slot 0
        	// for the clock.
        	for (int x = 0; x < 8; x++){
        		estados [x+1] = (state.getValue(getEndLocation(x))) == Value.TRUE;  
        	}
        	
        	// Any enable value other than TRUE, including unconnected or unknown, takes the close
        	// branch.
        	if (state.getValue(getEndLocation(En)) == Value.TRUE){
        		// inicio is reset right after creation, so later propagations with enable still
        		// high reuse the same window.
        		if (inicio){
        			analyzer = new Probe_2();
 	  			 	inicio = false;  			
        		}
			   
        	}
        	else{
        		// A false inicio means a window was opened earlier and has not been closed yet.
        		if (inicio == false){
    				try{
    					// Setting needStop makes the thread's loop park in wait at its next check,
    					// and the interrupt cuts short a sleep already in progress.
    					analyzer.needStop = true;						
    					if (analyzer.isAlive()) analyzer.interrupt();
    					
     					analyzer.frame.dispose();
    				} 
    				catch (RuntimeException x){
    					// A runtime failure while closing is reported in a dialog instead of
    					// escaping propagate.
    					JOptionPane.showMessageDialog(null, "Erro no fechamento da janela");
    				}			
        				
    			}
    			// This runs on every propagate where enable is not high, so the next TRUE enable
    			// opens a new window.
    			inicio = true;
        		
        	}        	
        }  
        
        /**
         * Maps true to 1 and false to 0.
         */
        public int Convert (boolean numero){
        	int x = 0;
        	if (numero == true)
        		x = 1;
            return x;
        }
        
        public void draw(ComponentDrawContext context) {
            
            Graphics g = context.getGraphics();
            
            // required position and depicted status
            Bounds bds = getBounds();
          
            // rectangle
            context.drawRectangle(null, bds.getX(), bds.getY(), 
                bds.getWidth(), bds.getHeight(), "");
            
            // label text and pin labels
            
            context.drawPin(this, 0, "1", Direction.EAST);
            context.drawPin(this, 1, "2", Direction.EAST);
            // End 8 gets the clock triangle instead of a text label, while data pins are labelled
            // 1 to 8 for ends 0 to 7.
            context.drawClock(this, 8, Direction.EAST);
            context.drawPin(this, 2, "3", Direction.EAST);
            context.drawPin(this, 3, "4", Direction.EAST);
            context.drawPin(this, 4, "5", Direction.EAST);
            context.drawPin(this, 5, "6", Direction.EAST);
            context.drawPin(this, 6, "7", Direction.EAST);
            context.drawPin(this, 7, "8", Direction.EAST);
            // The enable label faces south because its pin sits on the bottom edge.
            context.drawPin(this, 9, "En", Direction.SOUTH);
            
            // draws centered text
            GraphicsUtil.drawCenteredText(g, "P" , bds.getX() + 20, bds.getY() + 10);
            GraphicsUtil.drawCenteredText(g, "R" , bds.getX() + 20, bds.getY() + 20);
            GraphicsUtil.drawCenteredText(g, "O" , bds.getX() + 20, bds.getY() + 30);
            GraphicsUtil.drawCenteredText(g, "B" , bds.getX() + 20, bds.getY() + 40);
            GraphicsUtil.drawCenteredText(g, "E" , bds.getX() + 20, bds.getY() + 50);
        }
        
        /**
         * Answering Pokable with this lets Logisim's poke tool ask the component for a caret
         * through getPokeCaret; other keys fall through to the default handling.
         */
        public Object getFeature(Object key) {
            if (key == Pokable.class) {
                return this;
            } else {
                return super.getFeature(key);
            }
        }
 
        /**
         * A poke outside the bounds yields null, so no caret is created.
         */
        public Caret getPokeCaret(ComponentUserEvent event) {
            if (getBounds().contains(event.getX(), event.getY())) {
                PokeCaret ret = new PokeCaret(this, event.getCircuitState());
                // isPressed is set from the poke point, so a release inside counts even without a
                // separate mousePressed call.
                ret.isPressed = ret.isInside(event.getX(), event.getY());
                return ret;
            } else {
                return null;
            }
        }
    }
    
    /**
     * The constructor is protected; the shared instance above is the one the library registers.
     */
    protected Draw() {}
    
    public String getName() {
        return "Probe";
    }

    public String getDisplayName() {
        return  "Probe";
    }
    
    public AttributeSet createAttributeSet() {
        // The probe has no editable attributes.
        return AttributeSets.EMPTY;
    }
    
    public Component createComponent(Location loc, AttributeSet attrs) {
        return new Comp(this, loc, attrs);
    }
    
    /**
     * Every probe has the same bounds, because there are no attributes to vary them.
     */
    public Bounds getOffsetBounds(AttributeSet attrs) {

	    return OFFSET_BOUNDS;
        
    }
    
    public void drawGhost(ComponentDrawContext context, Color color, 
            int x, int y, AttributeSet attrs) {
    	
    	Graphics g = context.getGraphics();
    	g.setColor(color);
    	
        // The ghost outline uses the same offset box as a placed probe, shifted to the cursor
        // position.
        Bounds bds = OFFSET_BOUNDS;
        
        // rectangle
        context.drawRectangle(this, x + bds.getX(), y + bds.getY(),
                bds.getWidth(), bds.getHeight(), "");
        
    }
    
    public void paintIcon(ComponentDrawContext context, 
            int x, int y, AttributeSet attrs) {
    	
    	Graphics g = context.getGraphics();
    	
        // The palette icon is a 16 by 16 square with a centred P.
        g.drawRect(x, y, 16, 16);
        
        GraphicsUtil.drawCenteredText(g, "P", x + 9, y + 9);
        
    }
}

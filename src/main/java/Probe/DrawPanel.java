/*
 * Draws the timing chart one pixel column per sample. Each trace call shifts the previous sample
 * into states[x][0], stores the new one in states[x][1] and in backup[x][free], then paints a
 * single column at pixelX. Rows are 50 pixels apart starting at y=20; high is drawn at the row's
 * y, low at y+20, and an edge wherever the two samples differ. The stored history in backup lets
 * the whole chart be redrawn on Swing repaints or when the window regains focus.
 */
package Probe;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DrawPanel extends JPanel{
		
	private int pixelX = 0;
	private int free = 0;
	private boolean backup [][];
	private boolean states [][];
	private int lines;
	private int indiceX; // indice do ganho de t
	private int yheigth ;
	private int posicaoX;
	private boolean focused, focus;
	
	public DrawPanel(int lines){
		
		backup = new boolean [lines][602];
		states = new boolean [lines][2];
		this.lines = lines;
		indiceX = 16;
		yheigth = 59 + lines * 50;
		posicaoX = 0;
		focused = true;
		focus = true;
	}
	
	public void paintComponent(Graphics g){
		
		// Swing's own repaints (the window uncovered, for example) come on the event thread and
		// redraw the stored chart; only trace, on the window thread, adds a column.
		if (SwingUtilities.isEventDispatchThread()) {
			paintComponentBackup(g);
			return;
		}
		
		// The panel is cleared once per sweep, as the second column is drawn, which erases the
		// previous pass.
		if (pixelX == 1)
			super.paintComponent(g);
		
		int posicao = 20;
		
		// The dashed grid is laid down once per sweep, after the clear.
		if (pixelX == 3)	
			drawVLine(g);
		
	     for (int x = 0; x < lines; x++) {
	    	 g.drawRect(0, 0, 609, yheigth);
	         // states[x][1] is the new sample and states[x][0] the previous one. Low then high
	         // draws a rising edge, high then high a top segment, high then low a falling edge,
	         // and low then low a bottom segment.
	         if (states [x][1] == true) {
	            if (states [x][0] == false) {
	            	highLevel(g, pixelX, posicao);
	            } 
	            else {
	                g.drawLine(pixelX, posicao, pixelX + 1, posicao);	                
	            }
	        } else if (states [x][0] == true) {
	        	lowLevel(g, pixelX, posicao);
	        } else {
	            g.drawLine(pixelX, posicao + 20, pixelX + 1, posicao + 20);	            
	        }
	        
	        posicao += 50;
	     }
				
		pixelX++;
		
		
	}
	
	public void highLevel (Graphics g, int x, int y){
		 g.drawLine(x, y, x, y + 20);
		 g.drawLine(x, y, x + 1, y);
	}
	
	public void lowLevel(Graphics g, int x, int y){
		 g.drawLine(x, y , x, y + 20);
		 g.drawLine(x, y , x, y);		 
	}
	
	// linhas verticais tracejadas do diagrama
	public void drawVLine(Graphics g){
		// Draws eight dashed lines at x = 75, 150, ..., 600, with a 5-pixel dash every 10 pixels.
		// The 75-pixel spacing matches the time labels that Probe_2 places.
		for (int x = 75; x < 650; x += 75){			
			
			for (int y = 0; y < yheigth; y+=10){
				g.drawLine(x, y, x, y + 5);				
			}
		}		
		
	}
	public void paintComponentBackup(Graphics g) {
		
		int position = 20;
	    super.paintComponent(g);
	    
	    drawVLine(g);
		
	    // The loop starts at column 1 because each column is compared with the one before it.
	    // posicaoX steps right one pixel per column and is reset to 0 at the end.
	    for (int x = 1; x < free; x++) {
	    	for (int y = 0; y < lines; y++) {
	    		if (backup[y][x] == true) {
	    			if (backup[y][x-1] == false) {
	    				highLevel(g, posicaoX, position);
	    			} else {
	    				g.drawLine(posicaoX, position, posicaoX + 1, position);
	    			}
	    		} else if (backup[y][x-1] == true) {
	    			lowLevel(g, posicaoX, position);
	    		} else {
	    			g.drawLine(posicaoX, position + 20, posicaoX + 1, position + 20);
	    		}
	    		
	    		position += 50;
	    	}
	    	position = 20;
	    	posicaoX++;
	    }
	 
	    posicaoX = 0;
	    	    
	  }
	
	
	
	public void trace(boolean estado [] ) {
		
		// 600 columns cover eight 75-pixel grid intervals of 2t each, so after a reset the labels
		// restart 16t further on, for example moving from 0t..16t to 16t..32t.
		if (pixelX > 599){
		  	 Draw.analyzer.drawX(indiceX, true);
		  	 reset();
		  	 indiceX += 16;
		   }
	  	 
	   // para a contagem do free
	   if (free > 599){
		   Draw.analyzer.drawX(indiceX, true);
		   reset();	   	
		   indiceX += 16;
	   }

	   for (int x = 0; x < lines; x++) {
		   states [x][0] = states [x][1];
		   // estado must have at least lines entries; Probe_2 passes Draw.estados, which has 10.
		   backup [x][free] = estado [x];
		   states [x][1] = estado [x];
		}
			   
	    free++;
	    
	    // focused still holds the focus from the previous sample, so the backup branch runs only
	    // on the sample where the window goes from unfocused to focused.
	    focus = Draw.getWindowFocus();
	    Graphics g = this.getGraphics();

	    if (focused == false && focus == true){

	    	paintComponentBackup(g);
	    }
	    else
	    	paintComponent(g);
	    // The Graphics from getGraphics was obtained outside a paint call, so it is disposed here.
	    g.dispose();
	    
	    focused = Draw.getWindowFocus();

		
	 }
	
	public void setFocused (boolean focused, boolean focus) {
		
		this.focused = focused;
		this.focus = focus;
	}
	
	public void reset (){
		free = 0;
		pixelX = 0;
	}
	
}

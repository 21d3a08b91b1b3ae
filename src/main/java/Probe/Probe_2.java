/*
 * Runs the timing-chart window on its own thread. The constructor shows a frame that asks for the
 * number of input lines, with Start, Stop and Save buttons. A count from 0 to 8, entered with
 * Enter or Start, builds a DrawPanel with one row for the clock plus one per input, then starts
 * the thread. The run loop feeds Draw.estados to the panel every 25 milliseconds and parks on this
 * object's monitor while needStop is set.
 */
package Probe;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Probe_2 extends Thread {
 
 
 // JFrame 
 public JFrame frame;
 /**
  * Created in initAll; it is null until a valid line count is accepted.
  */
 public DrawPanel drawPanel;
   
 // JLabels 
 private JLabel linesNumber;
 private JButton startButton;
 private JButton stopButton;
 private JButton saveButton;
 private JLabel [] inputLabels;
 private JLabel [] timeLabels;
 // JTextField
 private JTextField linesField;
 
 private JLabel description;    
 
 /**
  * The number of input rows below the clock row, from 0 to 8 once accepted. It sizes the frame and
  * the panel and sets the label positions.
  */
 private int maxLines = 0;
 /**
  * Written by the button handlers and by Draw, and read by the run loop, which waits while it is
  * true.
  */
 public boolean needStop = false;

 private TextFieldHandler handler;
 
 // constructor
 public Probe_2() {
 
 frame = new JFrame("Carta de Tempo _ Logisim _ Circuit: " + Draw.getCircuitName(), null); 
 
 linesNumber = new JLabel();
 inputLabels = new JLabel[10];
 timeLabels = new JLabel[10]; 
 description = new JLabel();
 
 startButton = new JButton();  
 stopButton = new JButton();
 saveButton = new JButton();
 linesField = new JTextField();
 handler = new TextFieldHandler();
  
 addButtons();
 linesField.addActionListener(handler);
 frame.add(linesField);
 linesField.setBounds(50, 20, 30, 20);
 linesNumber.setText(" linhas");
 frame.add(linesNumber);
 
 // maxLines is still 0 here, so the frame opens at 700 by 200.
 frame.setSize(700, 200 + maxLines * 50);   
 frame.setResizable(false);
 frame.setVisible(true);
 linesNumber.setBounds(10, 20, 30, 14);
 
  
 } // end Probe constructor
  
	public void initAll(){
		
		description.setText("Carta de Tempo _ Logisim _ Circuit: " + Draw.getCircuitName());
		 
	       // The panel has one more row than maxLines because row 0 is the clock, matching
	       // estados[0]; for example, maxLines = 3 gives 4 rows and a panel 210 pixels high.
	       drawPanel = new DrawPanel(maxLines + 1);
	       
	       drawPanel.setLayout(null);
	       drawPanel.setBounds(60, 50, 610, 60 + (maxLines*50));
	       	       
	       drawPanelLabels();
	       frame.setLayout(null);
	       frame.setSize(700, 200 + maxLines * 50);
	       frame.getContentPane().add(drawPanel);
	       drawPanel.setBackground(Color.white);
	       frame.setVisible(true);	       
	       // The first labels read 0t to 16t. controle is false because there are no earlier
	       // labels to remove.
	       drawX (0, false);
	}
	
   
	private void addButtons(){
	   
	   startButton.setText("Start");
	   
	   startButton.setHorizontalAlignment(SwingConstants.LEFT);   
	   startButton.setBounds(100, 20, 60, 23);
	   frame.add(startButton);
	   startButton.setEnabled(true);
	   
	   stopButton.setText("Stop");
	   stopButton.setEnabled(false);
	   frame.add(stopButton);
	   stopButton.setBounds(170, 20, 60, 23);
	   
	   saveButton.setText("Save");
	   saveButton.setEnabled(false);
	   
	   startButton.addActionListener(
         new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent evt) {
               startButtonActionPerformed(evt);
            } 
         } 
      );
	   
	   stopButton.addActionListener(
			 new java.awt.event.ActionListener() {
			 					 
				 public void actionPerformed(java.awt.event.ActionEvent evt) {
		               stopButtonActionPerformed(evt);
		            } 
			 }
	   );
	
	    saveButton.addActionListener(
	    		new java.awt.event.ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent evt) {
						saveButtonActionPerformed(evt);
						
					}
				}
	    );
	    
	   frame.add(saveButton);
	   saveButton.setBounds(250, 20, 60, 23);
	   
	   linesField.setEnabled(true);
	   startButton.setEnabled(true);
	   stopButton.setEnabled(false);
	   saveButton.setEnabled(false);
			
   }
   
   /**
    * Starts run. A Thread can be started only once, which is why Start on a live thread resumes
    * the loop instead.
    */
   public void init() {
	   
	   start();
   }// fim do metodo init
   
   
 // inner classe used for event handling
 private class TextFieldHandler implements ActionListener {
  
  public void actionPerformed(ActionEvent event) {
	  	  
	  String text = linesField.getText();
	  // Only the first character is read, so "12" gives 1, while an empty or non-digit entry
	  // leaves maxLines at -1 and is rejected.
	  char numero = text.length() > 0 ? text.charAt(0) : ' ';
	 
	  maxLines = -1;
	  
	  if (event.getSource() == linesField) {
		  
		 if (Character.isDigit(numero))
		  maxLines = Integer.parseInt(String.valueOf(numero));
		 
		 // A single digit above 8, namely 9, is also rejected.
		 if (maxLines < 0 || maxLines > 8){
			 
			 JOptionPane.showMessageDialog(null, "Número de linhas inválido");
			 linesField.setText("");
		 }
		 else {
			 
			 initAll();
			 
			 init();
			
			 linesField.setEnabled(false);
			 startButton.setEnabled(false);
			 stopButton.setEnabled(true);
			 saveButton.setEnabled(false);
			 
			 // Draws the grid and any stored history right away instead of waiting for the first
			 // sample.
			 drawPanel.paintComponentBackup(drawPanel.getGraphics());
		 }
		 
		
	  }
 }
}
 
 public void drawX(int first, boolean controle){
	 int posicaoX = 55; // posicao X
	 // The labels sit just below the chart; with maxLines = 2 they land at y = 210.
	 int posicaoY = 110 + maxLines * 50;
		 
	 // A true controle means nine labels already exist, so they are removed before new ones
	 // replace them.
	 if (controle ){
		 for (int k = 0; k <= 8; k++){
			 frame.remove(timeLabels[k]);			
		 }		
	 }
	 
	 // Places nine labels 75 pixels apart from x = 55, each 2t after the last; first = 16 gives
	 // 16t, 18t, ..., 32t.
	 for (int k = 0; k <= 8; k++){
		 timeLabels [k] = new JLabel();
		 timeLabels[k].setText(first + "t");
		 frame.add(timeLabels[k]);
		 timeLabels[k].setBounds(posicaoX, posicaoY, 35, 14);		 
		 posicaoX = posicaoX + 75;
		 first += 2;
	 }
	 
 }
 
 private void drawPanelLabels(){
	 // The clock label goes at y = 80 and each input 50 pixels lower, matching the panel's
	 // 50-pixel row spacing, with the description under the last one.
	 int posicao = 80;
		
		//clock
	    inputLabels[0] = new JLabel();
	    inputLabels [0].setText("Clock ");
	    frame.add(inputLabels[0]);
	    inputLabels [0].setBounds(10, posicao, 35, 14);
	    posicao = posicao +50;
		
		//inputs
	    for (int x = 1; x <= maxLines; x++){	    	
	    	inputLabels [x] = new JLabel();
	    	inputLabels [x].setText("Input " + x);
	    	frame.add(inputLabels [x]);
	    	inputLabels [x].setBounds(10, posicao, 35, 14);
	    	posicao = posicao +50;  	
	    
	    }
	    
	    frame.add(description);
	    description.setBounds(10, posicao, 200, 15);
 }
 
private void startButtonActionPerformed(java.awt.event.ActionEvent evt) { 
 
 // A thread that is not yet alive means the chart was never started, so the count is parsed and
 // the thread started. Otherwise this is a resume after Stop.
 if (this.isAlive() == false) {
  
  try {
   // Unlike the text-field handler, this parses the whole text, so "12" is rejected as above 8 and
   // blank text becomes -1.
   maxLines = Integer.parseInt(linesField.getText());
  } catch (NumberFormatException e) {
   maxLines = -1;
  }
  
  if (maxLines < 0 || maxLines > 8){
	 
	 JOptionPane.showMessageDialog(null, "Número de linhas inválido");
	 linesField.setText("");
	 maxLines = 0;
  }
  else{
	  initAll();
	   
	  linesField.setEnabled(false);
	  startButton.setEnabled(false);
	  stopButton.setEnabled(true);
	  saveButton.setEnabled(false);
	  
	  this.start();
	  drawPanel.paintComponentBackup(drawPanel.getGraphics());
		   
  }
  
   
 }
 else { 
	 
  
  // needStop is cleared under the monitor, and notifyAll wakes the run loop out of wait.
  synchronized(this) { 
   needStop = false;
   this.notifyAll();
  }  
  startButton.setEnabled(false);
  stopButton.setEnabled(true);
  saveButton.setEnabled(false);
  drawPanel.paintComponentBackup(drawPanel.getGraphics());
 }    
} 
 
private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) { 
 // The run loop sees this after its current sample and waits, while the window stays open.
 needStop = true;

 startButton.setEnabled(true);
 stopButton.setEnabled(false);
 saveButton.setEnabled(false);
} 

private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) { 
	// Hands the panel to ScreenImage.saveImage, then redraws the chart from backup.
	ScreenImage.saveImage(drawPanel);	
	drawPanel.paintComponentBackup(drawPanel.getGraphics());
} 
 
public void run() {
	
	frame.setSize(700, 200 + maxLines * 50);
	frame.getContentPane().add(drawPanel);
	frame.setVisible(true); 
	
	while (true) {
        try {
        	
			drawPanel.trace(Draw.estados);
        	
        	// Takes one sample every 25 ms, so a 600-column sweep spans about 15 seconds plus
        	// drawing time.
        	Thread.sleep(25);
        	
        } catch(Exception x) { }    
        
        synchronized(this) {
            while (needStop) {
                try {
                	
                    wait();
                }
                catch(Exception x) { }
            }
            
            this.notifyAll();
        }    
    } 
	
}// end of run 
	
}

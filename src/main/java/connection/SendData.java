/*
 * Sender thread for the client link. The constructor wraps the socket's streams and starts run.
 * Every 50 ms, run prints one line of four '0'/'1' characters built from Input.estados[0..3],
 * until a write error or an interrupt ends it.
 */
package connection;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

import javax.swing.JOptionPane;

class SendData extends Thread {
    private DataInputStream server_in;
    private PrintStream server_out;
    private DataInputStream input;
    public SendData (Socket server_io_socket) {
		try {
		    server_in = new DataInputStream(server_io_socket.getInputStream());
		    server_out = new PrintStream(server_io_socket.getOutputStream());
		}
		catch (IOException e) {
		    // If the streams cannot be opened, the socket is closed and no thread starts.
		    try { server_io_socket.close(); } 
		    catch (IOException e2) {
			System.err.println("ERRO na criação dos Socket Streams" + e
					   );
		    }
		    return;	
		}
		start();
	    }
	
	public void run() {
	   try {
		while (true) { 
		    	sleep(50);
		    	server_out.println(convert(Input.estados[0]) + "" + convert(Input.estados[1]) + "" + convert(Input.estados[2]) + "" + convert(Input.estados[3]));
		    	// PrintStream keeps write errors to itself: a closed socket or a peer that has gone
		    	// ends the sending here.
		    	if (server_out.checkError()) return;
		    }
	} catch (Exception ex) {
		   JOptionPane.showMessageDialog(null, "Erro no envio de pacotes");
		  return;
		 }
     }	      
      
	public int convert(boolean value){
		int result = 0;
		if(value) result = 1;
		return result;
	}
	
	public void disconnect(){
		try {
			// An interrupt during sleep raises InterruptedException; the catch in run shows the
			// error dialog and the thread ends.
			this.interrupt();
		} catch (RuntimeException e) {
			System.out.println("Erro ao fechar 1A ");
		}
	}

}

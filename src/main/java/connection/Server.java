/*
 * Receiving side of the link. The constructor binds a ServerSocket and starts an accept loop. Each
 * accepted client gets a TelnetConnection thread that reads lines and writes their first four
 * characters, as bits, into Output.estados. connectedA means the listening socket is open and
 * connectedB that a client stream is active; several threads write both public flags. disconnect
 * closes the latest client and then the listener, which makes the blocked accept throw and ends
 * the loop.
 */
package connection;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JOptionPane;

public class Server extends Thread {
	public boolean connectedA = false;
	public boolean connectedB = false;
    public ServerSocket server_listening_socket;
    private TelnetConnection client_connection;
    private Socket client_socket;
    public void fail(Exception exception, String msg) {
	System.out.println(msg + "." +  exception);
    }
    
    public Server(int port) {  
	    try {
			// A backlog of 5 limits pending connections not yet accepted; a bind failure leaves
			// connectedA false and starts no thread.
			server_listening_socket = new ServerSocket(port, 5);
		} catch (IOException e) {
			fail(e, "Não foi possivel iniciar");
			connectedA = false;
			return;
		}
    	
         start();
         connectedA = true;
    }
    
    public void run() {
	try {
	    while(true) {
	    // Each new client overwrites client_socket and client_connection. An earlier connection's
	    // thread keeps running, but disconnect closes only the latest one.
	    client_socket = server_listening_socket.accept();
		client_connection = new TelnetConnection(this, client_socket);
		connectedB = true;
	    } 
	} catch (IOException e) {
	     fail(e, "Erro escutando sockets");
	     connectedB = false;
	}
    }
    
   public void disconnect(){
      if(server_listening_socket != null && connectedA){
    		try {
    			 if(connectedB){
    				 client_connection.interrupt();
    			 	 client_connection.disconnect();
    			 	 client_socket.close();
    			 }
    			 
    			 if(connectedA){
    				 // interrupt does not wake accept; closing the socket next does, with a
    				 // SocketException that run reports before it exits.
    				 this.interrupt();
    				 server_listening_socket.close();
    			 }
                 
                 connectedA = false;
                 connectedB = false;
			} catch (IOException ioe) {
                JOptionPane.showMessageDialog(null, "ERRO ao fechar a conexão");
			}
        }
    }
    
    /**
     * Only '1' maps to true; '0' and any other character give false.
     */
    public boolean convert (char value){
        boolean result;
        switch(value){
            case('1'):
                result = true;
                break;
            case('0'):
                result = false;
                break;
            default:
                result = false;
        }
	return result;
}
      
    static class TelnetConnection extends Thread {
    public Socket server_client;
    protected DataInputStream from_client;
    protected PrintStream to_client;
    final Server owner;
    public TelnetConnection (Server owner, Socket client_socket) {
       this.owner = owner; 
        server_client = null;
        server_client = client_socket;
        try {
            from_client = new 
                DataInputStream(server_client.getInputStream());
            to_client = new PrintStream(server_client.getOutputStream());
            owner.connectedB = true;
        } catch (IOException e) {
            try {
                JOptionPane.showMessageDialog(null, "Fechando a conexão");
                owner.connectedB = false;
                server_client.close();
            } catch (IOException e2) {
                System.out.println("Unable to set up socket streamns." + e
                                   );
            }
            return;
        }
        start();
    }
        
    public void run() { 
		try { 
				while (true) { 
				owner.connectedB = true;
				String line = from_client.readLine();
				// fim do fluxo: o cliente fechou a conexão
				if (line == null) return;

				Output.estados[0] = owner.convert(line.charAt(0));

				Output.estados[1] = owner.convert(line.charAt(1));
				
				Output.estados[2] = owner.convert(line.charAt(2));
				
				Output.estados[3] = owner.convert(line.charAt(3));
				   }

			} catch(IOException ex) {
				return;
			}
		finally {
			// Runs on end of stream, on a read error or on any other exception, so the client
			// socket is closed and connectedB is cleared even if close fails.
			try {
				server_client.close();
				owner.connectedB = false;
			} catch (IOException e) {
				owner.connectedB = false;
				JOptionPane.showMessageDialog(null, "Conexão fechada porem existem alguns erros");
			}
		}
    }
	   
	  /**
	   * Closing the socket makes the blocked readLine fail, which stops run; the interrupt from
	   * Server.disconnect does not unblock socket reads.
	   */
	  public void disconnect(){
        try {
            server_client.close();
        } catch (IOException ex) {
            System.out.println("Erro ao fechar socket Server");
		}
     }
   }  
  }

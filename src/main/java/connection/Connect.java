/*
 * Client side of the link: the constructor starts a thread that asks for an IP and port in
 * dialogs. It retries opening a socket until one connects, then hands the socket to SendData,
 * which sends the input flags on its own thread. disconnect stops that sender and closes the
 * socket.
 */
package connection;

import java.io.IOException;
import java.net.Socket;

import javax.swing.JOptionPane;

public class Connect extends Thread {
	private String ip; //Endereço IP para se conectar
	private int porta;
	private Socket s;
	public boolean connectedA = false;
	public boolean connectedB = false;
	private SendData envio;
	private boolean closed = true;

	public Connect() {
		start();
	}

	public void run() {
		ip = JOptionPane.showInputDialog(null, "IP");
		String Porta = JOptionPane.showInputDialog(null, "Porta");
		// A cancelled or non-numeric port makes parseInt throw NumberFormatException, which ends
		// this thread before any connection attempt.
		porta = Integer.parseInt(Porta);

		while (true) {
			try {
				// Any IOException is retried at once, with no delay, so this loop keeps going
				// until a socket opens.
				s = new Socket(ip, porta);
				envio = new SendData(s);
				connectedA = true;
				return;
			} catch (IOException e) {
				// tenta de novo até conseguir conectar
			}
		}
	}

	public void disconnect() {
		if (connectedA) {
			if (s != null) {
				try {
					if(connectedB) {
						envio.interrupt();
						envio.disconnect();
					}
					if(connectedA) s.close();
					connectedA = false;
					connectedB = false;
				} catch (IOException ioe) {
					JOptionPane.showMessageDialog(null, "ERRO ao fechar a conexão");
				}
			}
		}

	}

}

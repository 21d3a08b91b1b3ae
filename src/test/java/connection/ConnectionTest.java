/*
 * Tests the Send and Listen components over loopback sockets. One test checks that Send's inputs
 * reach a peer as one line of bits, one that a line received by Server shows on Listen's outputs
 * when clocked, and one that a cancelled port dialog leaves Listen usable.
 */
package connection;

import static org.junit.Assert.assertEquals;

import com.cburch.logisim.comp.Component;
import com.cburch.logisim.data.Value;

import harness.TestCircuit;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JDialog;

import org.junit.Test;

public class ConnectionTest {

	private final TestCircuit c = new TestCircuit("main");

	@Test(timeout = 10000)
	public void sendsItsInputsToThePeer() throws Exception {
		Component send = c.add(Input.instance, 200, 100);
		String bits = "1011";
		for (int i = 0; i < 4; i++) {
			// Each set propagates, which stores the pin in Input.estados; A is the first
			// character.
			c.set(c.pin(send, i), bits.charAt(i) == '1');
		}

		// Port 0 lets the system pick a free port. accept returns at once because the client
		// socket has already connected.
		try (ServerSocket peer = new ServerSocket(0);
				Socket socket = new Socket("127.0.0.1", peer.getLocalPort());
				Socket accepted = peer.accept()) {
			new SendData(socket);
			BufferedReader in = new BufferedReader(new InputStreamReader(accepted.getInputStream()));
			// SendData writes the four stored bits as one line, A first.
			assertEquals(bits, in.readLine());
		}
	}

	@Test(timeout = 10000)
	public void listenShowsWhatArrivesOnClock() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			// A free port is found by binding and releasing it, and Server then binds the same
			// number.
			port = free.getLocalPort();
		}
		Server server = new Server(port);
		try (Socket client = new Socket("127.0.0.1", port)) {
			new PrintStream(client.getOutputStream(), true).println("1010");
			// Polls the static Output.estados until bits 0 and 2 are set, that is, until "1010"
			// has arrived; the test timeout bounds the wait.
			while (!(Output.estados[0] && Output.estados[2])) {
				Thread.sleep(20);
			}
		} finally {
			server.disconnect();
		}

		Component listen = c.add(Output.instance, 200, 100);
		// End 5 is driven as the clock that moves the received bits to the outputs.
		c.set(c.pin(listen, 5), true);
		String bits = "";
		for (int i = 0; i < 4; i++) {
			bits += c.value(listen, i) == Value.TRUE ? '1' : '0';
		}
		assertEquals("1010", bits);
	}

	// answers every dialog as its Cancel button does, until interrupted; it hides them again and
	// again, as a modal dialog's wait may begin only after the first hide
	private static Thread cancelDialogs() {
		Thread canceller = new Thread() {
			public void run() {
				while (true) {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog) {
							window.setVisible(false);
						}
					}
					try {
						sleep(20);
					} catch (InterruptedException e) {
						// An interrupt that arrives outside sleep leaves the flag set, so the next
						// sleep throws at once and the loop still ends.
						return;
					}
				}
			}
		};
		canceller.start();
		return canceller;
	}

	@Test(timeout = 10000)
	public void listenGoesOnWhenThePortDialogIsCancelled() {
		Component listen = c.add(Output.instance, 200, 100);
		Component en = c.pin(listen, 4);
		Thread canceller = cancelDialogs();
		c.set(en, true);
		// The interrupt comes only after the enable's propagate has returned, so a dialog opened
		// during it has already been answered.
		canceller.interrupt();
		c.set(en, false);
		assertEquals(Value.FALSE, c.value(listen, 0));
	}
}

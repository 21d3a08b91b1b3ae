package Probe;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Saves the timing chart as a PNG file that the user picks in a save dialog.
 */
public class ScreenImage {

	public static void saveImage(DrawPanel drawPanel) {
		JFileChooser chooser = new JFileChooser();
		// cancelar o dialogo nao grava nada
		if (chooser.showSaveDialog(drawPanel) != JFileChooser.APPROVE_OPTION)
			return;

		// The image takes the panel's current size, so the saved picture covers exactly the area
		// the panel occupies on screen.
		BufferedImage image = new BufferedImage(drawPanel.getWidth(), drawPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.createGraphics();
		g.setColor(drawPanel.getForeground());
		// The whole stored history is drawn, as when the window regains focus.
		drawPanel.paintComponentBackup(g);
		// Disposed before the write, so the graphics are released whether or not the write fails.
		g.dispose();

		try {
			// The selected file is written as chosen, with no .png extension added.
			ImageIO.write(image, "png", chooser.getSelectedFile());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Erro ao salvar a imagem");
		}
	}
}

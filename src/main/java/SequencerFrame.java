/*
 * Shows a SequencerController's panel in a window, stopping playback when the user closes the
 * window.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class SequencerFrame extends JFrame {
	
	SequencerController controller;

	public SequencerFrame() {
		final SequencerController controller = new SequencerController();
		setContentPane(controller.mainPane);
		pack();
		addWindowListener(new WindowAdapter() {
			public void windowIconified(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			// Stops the sequencer so playback does not go on after the window is closed.
			public void windowClosing(WindowEvent e) {
				controller.stop();
			}
		});
		setVisible(true);
	}
}

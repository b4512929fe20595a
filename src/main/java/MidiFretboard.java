import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * I'm just messing around here, trying to draw some frets...
 */
class MidiFretboard extends Component {

	// Table made from calc'd values...
	final double[] ratios = {0.0560695, 0.108995, 0.158953, 0.206111, 0.250624, 0.292641,
							 0.333333, 0.36974, 0.405078, 0.438435, 0.469922, 0.5,
							 0.527698, 0.554179, 0.579176, 0.602772, 0.625044, 0.646068, 
							 0.665913, 0.684645, 0.702327, 0.719017, 0.734772, 0.749643};
		
	int numFrets = 24;
	double[] offsets;

	/**
 	 * Constructor for MidiFretboard.
	 */
	public MidiFretboard() {		
	}

	/**
	 * Draw a fretboard on the component's graphics object.
	 *
	 * @param g The Graphics object onto which we draw the fretboard.
	 */
	public void paint(Graphics g) {
		// Offsets are recomputed from the current width on every paint.
		Dimension d = getSize();
		// set up offsets and stuff
		offsets = frets(d.width, numFrets);
		// draw the fretboard
		g.drawRect(0, 0, d.width-1, d.height-1);
		for (int i=0; i<numFrets; i++) {
			int x = (int) offsets[i];
			g.drawLine(x, 0, x, d.height);
		}
	}	

	double[] frets(double plen, int frets) {
		
		double[] offsets = new double[frets];
		double preOffset = 0;
		double remainingPlen = plen;
		double currentOffset = 0; 
		
		for (int i=0; i<frets; i++) {
			// Example: for a width of 1000, the first fret lands at 56.07 and the twelfth near
			// 500. After 24 frets about a quarter of the width remains, so the last line sits near
			// 750.
			currentOffset = remainingPlen/17.835; // each fret is 1/17.835 of the remaining length
			preOffset = preOffset+currentOffset;
			offsets[i]=preOffset;
			remainingPlen -= currentOffset;
		}
		return offsets;
	}

}	// class MidiFretboard

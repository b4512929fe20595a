/*
 * Mirrors incoming MIDI activity on sixteen per-channel strips and lets the user play notes from
 * the computer keyboard and the mouse. display() builds one shared window on first use and shows
 * it again on later calls. The constructor registers an interpreter listener that records each
 * message in midiState and passes notes, controllers, bank and program changes to the strip for
 * that channel. Keyboard notes go to channel 0 of midiOut, while mouse events whose source is a
 * MidiKey play on that key's channel, with pressedKey holding the one sounding note. dispose()
 * unregisters the listener and clears instance, so the next display() builds a fresh window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *	Mirror the MIDI status of all MIDI channels.
 */
class MidiTracker
	extends		Frame
	implements	ActionListener,
				MouseListener
{

	private MenuBar											menuBar;

	/**
	 * One strip per MIDI channel; the constructor and reset() loop to this count, and colors must
	 * hold at least this many entries.
	 */
	private int												kNumStrips = 16;
	private MidiStrip[]										strips;

	private MidiListener									midiListener;
	
	/**
	 * True between a mouse press and its release; mouseEntered uses it to play whichever key the
	 * pointer is dragged onto.
	 */
	private boolean											moused = false;
	private MidiOut											midiOut;
	/**
	 * The key whose note is currently held by mouse input, or null; a note-off is always sent
	 * before it is replaced or cleared.
	 */
	private MidiKey											pressedKey;
	private Label											info;
	
	/**
	 * Written only by the MIDI listener: last values per channel, counters for system messages,
	 * and a wrapping SysEx byte buffer.
	 */
	private MidiState										midiState = new MidiState();

	private Color											baseColor = AppearanceManager.getAppearanceColor();
	private Color											panelColor = AppearanceManager.getPanelColor();
	private Color											textColor = AppearanceManager.getTextColor();
	
	private ToolButton										bDevice;
	
	static boolean											DEBUG = false;
	private static final Cursor								defaultCursor		= Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	private static final Cursor								handCursor			= Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	
	/**
	 * Highlight color for each strip, where entry i goes to the strip for channel i.
	 */
	private static final Color[] 							colors =
	{
		new Color(204, 102, 204),
		new Color(204, 102, 102),
		new Color(204, 102, 0),
		
		new Color(153, 102, 204),
		new Color(153, 102, 153),
		new Color(153, 102, 0),
		
		new Color(102, 102, 204),
		new Color(102, 102, 102),
		new Color(102, 102, 0),
		
		new Color(51, 102, 204),
		new Color(51, 102, 102),
		new Color(51, 102, 0),
		
		new Color(0, 102, 51),
		new Color(0, 102, 204),
		new Color(0, 102, 102),
		new Color(0, 102, 0)
	};

	/**
	 * The only window, null before the first display() and again after dispose().
	 */
	private static MidiTracker								instance;
	private MidiDevice										midiDevice = Main.getMainInstance().getMidiDevice();

	/**
	 * Both strings are indexed by key % 12, so only their first twelve characters are read; an 's'
	 * in accidentals marks a sharp.
	 */
	private static final String								noteNames = "CCDDEFFGGAABCC";
	private static final String								accidentals = "nsnsnnsnsnsn";

	private static final Dimension							minSize = new Dimension(300, 200);

	/**
	 * Saved bounds are applied only when the window is created, and they replace the fixed bounds
	 * set in the constructor.
	 */
	public static void display()
	{
		if (instance == null)
		{
			instance = new MidiTracker();
			Rectangle bounds = Main.getMainInstance().getSavedWindowBounds("midiTracker");
			if (bounds != null)
				instance.setBounds(bounds);
		}
		
		instance.show();
	}
	
	/**
	 *	Private constructor.
	 */
	private MidiTracker()
	{
		super("MIDI Tracker");
		setName("midiTracker");
		setResizable(true);
		setBackground(baseColor);

		// Paired with removeWindow in dispose().
		WindowManager.addWindow(this);
		
		midiOut = MidiSystem.getMidiOut();

		createMenuBar();

		// create UI
		setLayout(new BorderLayout());

		Panel mainPanel = new Panel(new BorderLayout());
			add("Center", mainPanel);
			mainPanel.setBackground(baseColor);

		InsetPanel controlsPanel = new InsetPanel(new FlowLayout(FlowLayout.LEFT), 4, 6, 4, 6);
			mainPanel.add("North", controlsPanel);
			controlsPanel.setBackground(baseColor);
			controlsPanel.setBorderStyle(Application.isMacintoshPlatform() ? InsetPanel.PLACARD_BOTTOM : InsetPanel.PLACARD_TOP_BOTTOM);
			
			bDevice = new ToolButton("Device: <none specified>");
				controlsPanel.add(bDevice);
				bDevice.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Main.chooseTarget();
					}
				});

		Panel cPanel = new Panel(new BorderLayout());
			mainPanel.add(cPanel, "Center");
			
		InsetPanel tPanel = new InsetPanel(new GridLayout(0, 1), 10, 10, 10, 10, InsetPanel.PLACARD_BOTTOM);
			cPanel.add(tPanel, "Center");
			
			strips = new MidiStrip[kNumStrips];
			
			for (int i=0; i<kNumStrips; i++)
			{
				tPanel.add(strips[i] = new MidiStrip());
				strips[i].setChannel(i);
				strips[i].addMouseListener(this);
				strips[i].setHighlightColor(colors[i]);
			}

		InsetPanel bPanel = new InsetPanel(new FlowLayout(FlowLayout.LEFT), 0, 10, 0, 0);
			cPanel.add(bPanel, "South");

			info = new Label();
				bPanel.add(info);
				info.setForeground(textColor);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
			public void windowActivated(WindowEvent e)
			{
				updateMenu();
			}
		});

		addMouseListener(this);

		// Refreshes the device button whenever the MIDI system reports a status change.
		MidiSystem.addStatusListener(new MidiSystemStatusListener()
		{
			public void midiStatusChanged(MidiSystemStatus e)
			{
				updateLabels();
			}
		});

		// Character keys play notes on channel 0. The delete-type keys clear all strips instead.
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				int keyCode = e.getKeyCode();
				char keyChar = e.getKeyChar();
				// Every other key passes its character to noteOnChar, which ignores characters
				// that have no mapping.
				switch (keyCode)
				{
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_CLEAR:
					case KeyEvent.VK_DELETE:
						reset();
						break;
					case KeyEvent.VK_HELP:
						Application.getInstance().handleHelp();
						break;
					default:
						noteOnChar(keyChar);
						break;
				}
			}
			public void keyReleased(KeyEvent e)
			{
				int keyCode = e.getKeyCode();
				char keyChar = e.getKeyChar();
				switch (keyCode)
				{
					default:
						noteOffChar(keyChar);
						break;
				}
			}
		});

		// Each callback indexes midiState.channels[channel] and strips[channel] directly, so
		// channel must be 0 to 15. A note-off stores the negated velocity, letting one array hold
		// both states: a note-off with velocity 64 stores -64.
		MidiSystem.getMidiInterpreter().addListener(midiListener = new MidiAdapter()
		{
			public void midiNoteOff(int channel, int key, int velocity)						{midiState.channels[channel].note[key] = -velocity;
																							strips[channel].noteOff(key, velocity);}
			public void midiNoteOn(int channel, int key, int velocity)						{midiState.channels[channel].note[key] = velocity;
																							strips[channel].noteOn(key, velocity);}
			public void midiKeyPressure(int channel, int key, int pressure)					{midiState.channels[channel].keyPressure[key] = pressure;}
			public void midiController(int channel, int ctrl, int value)					{midiState.channels[channel].ctrl[ctrl] = value;
																							// Controllers 0 and 32 are the bank MSB and LSB,
																							// combined as (msb << 7) | lsb, so MSB 1 and LSB 3
																							// give bank 131. Whichever arrives triggers a
																							// recompute with the other's last stored value.
																							// Controller 121 clears the strip's controllers, and
																							// all other controllers go to the strip unchanged.
																							if (ctrl == 0 || ctrl == 32)
																								strips[channel].setBank((midiState.channels[channel].ctrl[0] << 7) | midiState.channels[channel].ctrl[32]);
																							else if (ctrl == 121)
																								strips[channel].resetCtrls();
																							else strips[channel].ctrl(ctrl, value);}

			public void midiProgChange(int channel, int prog)								{midiState.channels[channel].prog = prog;
																							strips[channel].setProg(prog);}

			public void midiChannelPressure(int channel, int chPressure)					{midiState.channels[channel].chPressure = chPressure;}

			public void midiPitchWheel(int channel, int pitch)								{midiState.channels[channel].pitch = pitch;}
			
			public void midiModeSelect(int channel, int data1, int data2)					{}
			public void midiQuarterFrame()													{}
			public void midiSongPosition(int songPosition)									{midiState.songPosition = songPosition;}
			public void midiSongSelect(int songSelect)										{midiState.songSelect = songSelect;}
			public void midiF4()															{midiState.f4++;}
			public void midiF5()															{midiState.f5++;}
			public void midiTuneRequest()													{midiState.tuneReq++;}
			public void midiSysExStart()													{midiState.sysexStart++;}
			// The index is pulled back to 0 if it is out of range, then wrapped after each write.
			// The buffer therefore works as a ring that overwrites the oldest bytes: with length
			// L, writing slot L-1 sets the count back to 0.
			public void midiSysExContinue(byte data)										{if (midiState.sysexByteCount < 0 || midiState.sysexByteCount >= midiState.sysexData.length)
																								midiState.sysexByteCount = 0;
																							midiState.sysexData[midiState.sysexByteCount++] = data;
																							midiState.sysexByteCount %= midiState.sysexData.length;}
			public void midiSysExEnd()														{midiState.sysexEnd++;}
			public void midiSysExComplete()													{}
			public void midiClock()															{midiState.clock++;}
			public void midiF9()															{midiState.f9++;}
			public void midiStart()															{midiState.start++;}
			public void midiContinue()														{midiState.cont++;}
			public void midiStop()															{midiState.stop++;}
			public void midiFD()															{midiState.fd++;}
			public void midiActiveSense()													{midiState.activeSense++;}
			public void midiReset()															{midiState.reset++;}
		});

		this.pack();
		// Replaces the packed size with a fixed position and size; display() may then apply saved
		// bounds.
		this.setBounds(4, 100, 875, 500);

		updateLabels();
	}

	/**
	 *	Turn on a key/note with a regular character.
	 */
	final void noteOnChar(int charCode)
	{
		// Uses the chordal mapping, always on channel 0 with velocity 100. Strip 0 is updated here
		// directly as well as the output being written.
		int key = charToNote_chordal(charCode);
		if (key < 0)
			return;

		int velocity = 100;
		int channel = 0;

		strips[0].noteOn(key, velocity);
		midiOut.writeNoteOn(channel, key, velocity);
	}

	/**
	 *	Turn off a key/note with a regular character.
	 */
	final void noteOffChar(int charCode)
	{
		int key = charToNote_chordal(charCode);
		if (key < 0)
			return;

		int velocity = 100;
		int channel = 0;

		strips[0].noteOff(key, velocity);
		midiOut.writeNoteOff(channel, key, velocity);
	}

	/**
	 *	Convert a regular character code to a MIDI note number using a chordal keyboard layout.
	 */
	private int charToNote_chordal(int charCode)
	{
		// Seven keys map to fixed notes, for example 'h' to middle C (60); any other character
		// gives -1, which callers treat as "ignore".
		int key = -1;
		switch (charCode)
		{
			case 'h' :	key = 60; break;
			case 'u' :	key = 63; break;
			case 'j' :	key = 64; break;
			case 'k' :	key = 67; break;
			case 'p' :	key = 70; break;
			case 'l' :	key = 71; break;
			case ';' :	key = 72; break;
		}
		return key;
	}

	/**
	 *	Convert a regular character code to a MIDI note number using a chromatic keyboard layout.
	 */
	private int charToNote_chromatic(int charCode)
	{
		// Another character-to-note map; unmapped characters give -1.
		int key = -1;
		switch (charCode)
		{
			case 'a' :	key = 52; break;
			case 's' :	key = 53; break;
			case 'd' :	key = 55; break;
			case 'f' :	key = 57; break;
			case 'g' :	key = 59; break;
			case 'h' :	key = 60; break;
			case 'T' :	key = 58; break;
			case 'i' :	key = 63; break;
			case 'j' :	key = 62; break;
			case 'k' :	key = 64; break;
			case 'l' :	key = 65; break;
			case ';' :	key = 67; break;
		}
		return key;
	}

	/**
	 *	Handle the ActionEvents from all menu items.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only "close" and "reset" are handled here; every other command goes to the application.
		String command = e.getActionCommand();
		if (command.equals("close"))
			dispose();
		else if (command.equals("reset"))
			reset();
		else Application.getInstance().actionPerformed(e);
	}
	
	/**
	 *	Handle mouse press.
	 */
	public void mousePressed(MouseEvent e)
	{
		Object target = e.getSource();

		if (DEBUG)
			timestamp.print("mousePressed");

		// Events that another listener has already consumed are ignored.
		if (e.isConsumed())
			return;
		
		if (target instanceof MidiKey)
		{
			MidiKey	key = (MidiKey) target;
			int	keyNum = key.getKey();
			int channel = key.getChannel();
			
			// A negative keyNum marks a controller key, whose controller number is keyNum + 128:
			// -121 gives 7, shown as "Volume". Controller keys send nothing and only update the
			// info line.
			if (keyNum >= 0)
			{
				midiOut.writeNoteOn(channel, keyNum, 100);
				key.setHighlight(true);
				pressedKey = key;
				setInfo(new StringBuffer("channel: ").append(channel+1).append(" key: ").append(getNoteName(keyNum)).append(" (").append(keyNum).append(")").toString());
			}
			else
				setInfo(new StringBuffer("channel: ").append(channel+1).append(" ctrl: ").append(getCtrlName(keyNum+128)).append(" (").append(keyNum+128).append(")").toString());
		}

		moused = true;
	}
	
	/**
	 *	Handle mouse release.
	 */
	public void mouseReleased(MouseEvent e)
	{
		Object target = e.getSource();
	
		if (DEBUG)
			timestamp.print("mouseReleased");

		if (target instanceof MidiKey)
		{
			// The note-off uses velocity 64, unlike the press, which used 100.
			if (pressedKey != null)
			{
				int	keyNum = pressedKey.getKey();
				int channel = pressedKey.getChannel();
				midiOut.writeNoteOff(channel, keyNum, 64);
				pressedKey.setHighlight(false);
				pressedKey = null;
			}
			setInfo("");
		}
		
		moused = false;
	}
			
	/**
	 *	Handle mouse click.
	 */
	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 *	Handle mouse enter.
	 */
	public void mouseEntered(MouseEvent e)
	{
		Object target = e.getSource();

		if (DEBUG)
			timestamp.print("mouseEntered");

		if (target instanceof MidiKey)
		{
			MidiKey	key = (MidiKey) target;

			setCursor(handCursor);

			// While the button is held, moving onto another key stops the previous note and starts
			// the new one at velocity 64.
			if (moused)
			{
				if (pressedKey != null)
				{
					int	oldKeyNum = pressedKey.getKey();
					int oldChannel = pressedKey.getChannel();
					midiOut.writeNoteOff(oldChannel, oldKeyNum, 64);
					pressedKey.setHighlight(false);
					pressedKey = null;
				}

				int keyNum = key.getKey();
				int channel = key.getChannel();

				if (keyNum >= 0)
				{
					midiOut.writeNoteOn(channel, keyNum, 64);
					key.setHighlight(true);
					pressedKey = key;
					setInfo(new StringBuffer("channel: ").append(channel+1).append(" key: ").append(getNoteName(keyNum)).append(" (").append(keyNum).append(")").toString());								
				}
				else 
				{
					setInfo(new StringBuffer("channel: ").append(channel+1).append(" ctrl: ").append(getCtrlName(keyNum+128)).append(" (").append(keyNum+128).append(")").toString());
				}
			}
		}
		else
		{
			// Entering any component other than a MidiKey stops the held note and clears the info
			// line, whether or not the button is down.
			if (pressedKey != null)
			{
				int	keyNum = pressedKey.getKey();
				int channel = pressedKey.getChannel();
				midiOut.writeNoteOff(channel, keyNum, 64);
				pressedKey.setHighlight(false);
				pressedKey = null;
			}
			setInfo("");
		}
	}
		
	/**
	 *	Handle mouse exit.
	 */
	public void mouseExited(MouseEvent e)
	{
		setCursor(defaultCursor);
	}
	
	/**
	 *	Create menu bar.
	 */
	public void createMenuBar()
	{
		// Menus are added in this order: midi, Tracker, window, then help as the help menu.
		MenuManager menuManager = Application.getInstance().getMenuManager();
		menuBar = menuManager.createMenuBar(this);

		menuBar.add(menuManager.createMenu("midi", this));
		
		menuBar.add(createMidiKeysMenu());
		
		menuBar.add(menuManager.createMenu("window", this));

		menuBar.setHelpMenu(menuManager.createMenu("help", this));

		setMenuBar(menuBar);
	}

	/**
	 *	Create MIDI Keys menu.
	 */
	public Menu createMidiKeysMenu()
	{
		Menu menu = new Menu("Tracker");
			menu.setName("midiTracker");

		MenuItem item;

		// The Delete shortcut matches the Delete key handling in the key listener; both call
		// reset().
		item = new MenuItem("Reset All Tracks", new MenuShortcut(KeyEvent.VK_DELETE));
			item.setActionCommand("reset");
			item.addActionListener(this);
			item.setEnabled(true);
			menu.add(item);

		return menu;
	}

	/**
	 *	Enable/disable menu items.
	 */
	public void updateMenu()
	{
	}

	public void updateLabels()
	{
		// Reads the label from the main instance's current device rather than the midiDevice
		// field, so a device chosen after construction is shown.
		if (bDevice != null)
			bDevice.setText(Main.getMainInstance().getMidiDevice().getTargetLabel());
	}
	
	public void setInfo(String s)
	{
		// Invalidating and validating both the label and the frame makes the layout resize the
		// label to fit the new text.
		info.setText(s);
		info.invalidate();
		info.validate();
		invalidate();
		validate();
	}
	
	public String getNoteName(int key)
	{
		// The key must be non-negative, because a negative key % 12 would make charAt throw.
		// Example: key 61 gives 61 % 12 = 1, so 'C' plus a sharp, and octave 61 / 12 - 2 = 3,
		// giving "C#3"; key 60 gives "C3".
		char noteName = noteNames.charAt(key % 12);
		int octave = key / 12 - 2;
		char accidental = accidentals.charAt(key % 12);

		String name = String.valueOf(noteName);

		if (accidental == 's')
			name += "#";

		name += Integer.toString(octave);
			
		return name;
	}

	public String getCtrlName(int ctrl)
	{
		// Controllers other than 1, 7, 10 and 64 get an empty name.
		String name = "";
		
		switch (ctrl)
		{
			case 1	: name = "Modulation";	break;
			case 7	: name = "Volume";		break;
			case 10	: name = "Pan";			break;
			case 64	: name = "Sustain";		break;
		}
		
		return name;
	}
	
	public void reset()
	{
		// Clears only the strip displays; midiState is left as it is and nothing is sent to the
		// output.
		for (int i=0; i<kNumStrips; i++)
			strips[i].reset();
	}
	
	/**
	 *	Dispose of this Frame.
	 */
	public void dispose()
	{
		// Without this the interpreter would keep updating the strips of a disposed window;
		// clearing instance makes display() build a new one.
		MidiSystem.getMidiInterpreter().removeListener(midiListener);

		WindowManager.removeWindow(this);
		instance = null;

		super.dispose();
	}

	/**
	 *	Return minimum size of the frame.
	 */
	public Dimension getMinimumSize()
	{
		// Keeps the frame at no less than 300 by 200; the same Dimension object is returned on
		// every call.
		return minSize;
	}

}

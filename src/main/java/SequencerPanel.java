/*
 * Builds a titled Swing control panel for a MIDI sequencer and forwards what the user does to a
 * SequencerController. The tempo text field and the slider share one TempoRangeModel, and the
 * model's change listener is the one place that updates the field and calls controller.setBPM,
 * whether the change comes from typing, dragging or setBPMDisplay. The Play and Stop radio buttons
 * reach the controller through RadioListener, and setTransport drives them with doClick so that
 * both paths run the same code. Both file buttons open choosers rooted at cwd, which the MIDI
 * chooser and the soundbank chooser share.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SequencerPanel extends JPanel {

  DecimalField textField;
  JComboBox unitChooser;
  JSlider slider;
  JRadioButton playButton, stopButton;

  /**
   * Shared by the slider and the text field, so the listener registered on it below runs for every
   * value change.
   */
  TempoRangeModel sliderModel;

  SequencerController controller;

  Unit[] units;
  String title;

  static final boolean DEBUG = false;

  final static int MAX = 10000;
  /**
   * Parent directory of the last plain file picked in either chooser; it starts null, so the first
   * chooser opens in its default directory.
   */
  File cwd;


  SequencerPanel(SequencerController controller, String title,
                 Unit[] model,
                 TempoRangeModel sliderModel) {

    setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    this.controller = controller;
    this.units    = model;
    this.title    = title;
    this.sliderModel = sliderModel;


    // Select File Button
    AbstractButton selectFileButton = new JButton("Select FIle");
    selectFileButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(cwd);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setFileHidingEnabled(true);
		chooser.setApproveButtonToolTipText("");

		// MIDI FileFilter
		FileFilterHelper filterHelper = new FileFilterHelper();
		filterHelper.addExtension("smf");
		filterHelper.addExtension("mid");
		filterHelper.setDescription("MIDI Files");
		chooser.setFileFilter(filterHelper);

		int action = chooser.showOpenDialog(null);
		if ( action == JFileChooser.APPROVE_OPTION ) {
          File[] selected = chooser.getSelectedFiles();
		  for (int i = 0; i < selected.length; i++) {
		    File file = selected[i];
			if (file.isFile()) {
			  cwd = file.getParentFile();
			}
		    // Each selected entry is passed to the controller and switches the transport to
		    // playing, including directories, since the chooser allows them; cwd moves only for
		    // plain files.
		    controller.setSequence(file);
			// 1 = playing
			setTransport(1);
		  }
		}
      }
    });


    // Configure Synth Button
    AbstractButton configureButton = new JButton("Configure Synth");
    configureButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(cwd);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setFileHidingEnabled(true);
		chooser.setApproveButtonToolTipText("");

		// Soundbank FileFilter
		FileFilterHelper filterHelper = new FileFilterHelper();
		filterHelper.addExtension("dls");
		filterHelper.addExtension("rmf");
		filterHelper.addExtension("sf2");
		filterHelper.setDescription("Soundbank Files");
		chooser.setFileFilter(filterHelper);

		int action = chooser.showOpenDialog(null);
		if ( action == JFileChooser.APPROVE_OPTION ) {
          File selected = chooser.getSelectedFile();
		  if (selected != null) {
		    if (selected.isFile()) {
		      cwd = selected.getParentFile();
			}
		  }
		  // cwd changes only when the selection is an existing file, but setSoundbank is called
		  // with the selection whatever it is.
		  controller.setSoundbank(selected);
		}
      }
    });

    // Play & Stop Radio Buttons
    playButton  = new JRadioButton("Play");
    stopButton  = new JRadioButton("Stop");
    // Starts in the stopped state; the ButtonGroup keeps exactly one of the two buttons selected.
    stopButton.setSelected(true);
    ButtonGroup group = new ButtonGroup();
    group.add(playButton);
    group.add(stopButton);
    // RadioListener dispatches on the action command, which defaults to the button text, so
    // renaming "Play" or "Stop" changes what it matches.
    RadioListener listener = new RadioListener();
    playButton.addActionListener(listener);
    stopButton.addActionListener(listener);


    // Text Field
    NumberFormat format = NumberFormat.getNumberInstance();
    format.setMaximumFractionDigits(2);
    // Shows one or two decimals, for example 120 as "120.0" and 120.456 as "120.46".
    format.setMinimumFractionDigits(1);
    textField = new DecimalField(0.0d, 10, format);
    textField.setValue(sliderModel.getDoubleValue());
	textField.addActionListener(new ActionListener() {
  	  public void actionPerformed(ActionEvent e) {
	    // The model clamps the value, so typing 600 with a maximum of 500 stores 500, and the
	    // model listener then rewrites the field to show 500.0.
	    sliderModel.setDoubleValue(textField.getValue());
	  }
    });


    // Tempo Slider (& Model)
    slider = new JSlider(sliderModel);
	sliderModel.addChangeListener(new ChangeListener() {
  	  public void stateChanged(ChangeEvent e) {
	    textField.setValue(sliderModel.getDoubleValue());
		// Runs for every model event, including multiplier changes, so the controller receives the
		// tempo, converted to float, each time.
		controller.setBPM((float)sliderModel.getDoubleValue());
	  }
    });


    // setup components UIs and their layout
    JPanel sliderPanel = new JPanel() {
	  // Minimum, preferred and maximum sizes are all 60 pixels wide with the content's height, so
	  // the horizontal BoxLayout never widens or shrinks this column.
	  public Dimension getMinimumSize() {
        return getPreferredSize();
      }
      public Dimension getPreferredSize() {
        return new Dimension(60, super.getPreferredSize().height);
      }
      public Dimension getMaximumSize() {
        return getPreferredSize();
      }
    };
    sliderPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.Y_AXIS));
    sliderPanel.add(textField);
    sliderPanel.add(slider);

    JPanel transportPanel  = new JPanel(new GridLayout(0, 1));
    transportPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    transportPanel.add(stopButton);
    transportPanel.add(playButton);

    JPanel fileButtonPanel = new JPanel(new GridLayout(0, 1));
    fileButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    fileButtonPanel.add(selectFileButton);
    fileButtonPanel.add(configureButton);

    // Lays the three groups out left to right: tempo, transport, then file buttons.
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(sliderPanel);
    add(transportPanel);
    add(fileButtonPanel);

  }


  class RadioListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      String arg = event.getActionCommand();
      if (arg.equals("Play"))
        controller.play();
      else if (arg.equals("Stop"))
        controller.stop();
    }
  }


  // =============================================================
  // Public Methods
  // =============================================================

  public void setBPMDisplay(float value) {
    // Goes through the model, so the slider, the field and controller.setBPM all update, but only
    // when the value actually changes.
    sliderModel.setDoubleValue(value);
  }


  // 0 = stopped, 1 = playing
  public void setTransport(int value) {
    switch (value) {
	  case 1:
	    // doClick selects the button and fires its action listener, so controller.play runs even
	    // if Play was already selected; values other than 0 or 1 do nothing.
	    playButton.doClick();
		break;
	  case 0:
	    stopButton.doClick();
	    break;
	}
  }

}

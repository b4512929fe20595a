/*
 * Pings the MIDI devices reachable through the system's current interpreter and output port and
 * lists their inquiry responses in a dialog. A single MidiDevicePinger is shared by the first scan
 * and by later rescans, and the listener refreshes the dialog's items after each one. The static
 * modal flag decides which buttons appear and whether the dialog is disposed once show returns.
 */
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ItemEvent;

class MidiPinger {

    /**
     * When false, only the Rescan button is offered, so button index 1 can only occur in modal
     * mode.
     */
    static boolean modal = false;

    public static void showDevices() {
        MidiInterpreter interpreter = MidiSystem.getMidiInterpreter();
        MidiOut out = MidiSystem.getMidiOut();

        // Declared final so the anonymous listener below can reuse this same pinger for every
        // rescan.
        final MidiDevicePinger pinger = new MidiDevicePinger(interpreter, out);
        MidiDevInqResponseList list = pinger.ping();
        String[] buttons;

        if (modal) {
            buttons = new String[] {"Rescan", "Close"};
        }
        else {
            buttons = new String[] {"Rescan"};
        }

        final ListDialog dialog = new ListDialog((Frame)null,
                                                 "MIDI Device Inquiry", list.paramStrings(), buttons, modal);
        dialog.setInfo("Scan current MIDI port for active MIDI devices:  ");
        dialog.setListFont(new Font("Serif", Font.PLAIN, 9));
        dialog.addListener(new ListDialogAdapter() {
                public void buttonPressed(int n) {
                    switch (n) {
                    case 0:
                        // "Rescan" button pressed
                        MidiDevInqResponseList list = 
                            pinger.ping(MidiSystem.getMidiInterpreter(),
                                        MidiSystem.getMidiOut());
                        dialog.setItems(list.paramStrings());
                        break;
                    case 1:
                        // "Close" button pressed
                        dialog.setVisible(false);
                        break;
                    }
                }

                // Selecting a list item also triggers a full rescan, the same as pressing Rescan.
                public void itemSelected(ItemEvent e) {
                    MidiDevInqResponseList list = 
                        pinger.ping(MidiSystem.getMidiInterpreter(),
                                    MidiSystem.getMidiOut());
                    dialog.setItems(list.paramStrings());
                }
            });
        dialog.getButton(0).requestFocus();
        dialog.show();
        if (modal) {
            dialog.dispose();
        }

    }



}

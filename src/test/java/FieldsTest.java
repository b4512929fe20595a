/*
 * Tests the AWT input widgets by sending events straight to their inner components, with no window
 * shown. The parameter fields are checked for Enter, slider and typed updates. The range bar is
 * checked for handle dragging and clamping, and the formatted document and progress bar for their
 * rules.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FieldsTest {

	/**
	 * Records each action command, so a test can check both whether a widget reported and what it
	 * reported.
	 */
	static ActionListener recorder(final List<String> heard) {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				heard.add(e.getActionCommand());
			}
		};
	}

	/**
	 * Coordinates are relative to the handle: a press at fromX and a drag to toX, both at y 2,
	 * should move the handle by toX - fromX.
	 */
	static void drag(Component handle, int fromX, int toX) {
		handle.dispatchEvent(new MouseEvent(handle, MouseEvent.MOUSE_PRESSED, 0, 0, fromX, 2, 1, false));
		handle.dispatchEvent(new MouseEvent(handle, MouseEvent.MOUSE_DRAGGED, 0, 0, toX, 2, 0, false));
	}

	@Test
	public void parameterFieldsShowAndReportTheirValues() {
		// P2KView's preset field: a number entered with Enter reaches the listeners
		ParmField preset = new ParmField("Preset:", 0, 16383, 0);
		List<String> heard = new ArrayList<String>();
		preset.addActionListener(recorder(heard));
		// Index 1 of the field is its text box.
		TextField text = (TextField) preset.getComponent(1);
		text.setText("42");
		text.dispatchEvent(new ActionEvent(text, ActionEvent.ACTION_PERFORMED, "42"));
		assertEquals(42, preset.getValue());
		assertEquals(List.of("update"), heard);

		// A range starting at 10 checks that the top value 20 is kept, not shifted by the minimum.
		ParmField upper = new ParmField("x", 10, 20, 10);
		upper.setValue(20);
		assertEquals("the top of a range that starts above 0", 20, upper.getValue());

		// P2KView's parameter field starts at its value, and a slider move is reported
		ParmEditField parm = new ParmEditField("Parm:", 0, 16383, 5);
		assertEquals("5", ((TextField) parm.getComponent(1)).getText());
		assertEquals(5, parm.slider.getValue());
		heard.clear();
		parm.addActionListener(recorder(heard));
		// Component 2 of the slider is taken as its handle; dragging it 6 pixels right must raise
		// the value above 5 and report exactly once.
		drag(parm.slider.getComponent(2), 1, 7);
		assertTrue(parm.slider.getValue() > 5);
		assertEquals(parm.slider.getValue(), parm.getValue());
		assertEquals(List.of("update"), heard);

		// a typed value is what Set sends
		TextField typed = (TextField) parm.getComponent(1);
		typed.setText("300");
		// A text change event, with no Enter, is enough for the field to take the typed value.
		typed.dispatchEvent(new java.awt.event.TextEvent(typed, java.awt.event.TextEvent.TEXT_VALUE_CHANGED));
		assertEquals(300, parm.getValue());
	}

	@Test
	public void rangeBarHandleMovesWithTheMouseWithinTheBar() {
		RangeBar range = new RangeBar();
		range.setLocation(50, 20);
		Component left = range.getComponent(0), bar = range.getComponent(2);
		// Dragging 10 pixels right moves the left handle to x 10 and shrinks the 300-wide bar by
		// the same 10.
		drag(left, 2, 12);
		assertEquals(10, left.getX());
		assertEquals(290, bar.getWidth());
		// From x 10, a drag of -42 would go below 0, so the handle stops at 0 and the bar gets
		// back its full 300.
		drag(left, 2, -40);
		assertEquals(0, left.getX());
		assertEquals(300, bar.getWidth());
	}

	@Test
	public void typedTextAndProgressKeepToTheirRules() throws Exception {
		FormattedDocument number = new FormattedDocument(java.text.NumberFormat.getIntegerInstance());
		number.insertString(0, "12", null);
		// Appending a would make 12a, which the integer format rejects, so the text stays 12.
		number.insertString(2, "a", null);
		assertEquals("12", number.getText(0, number.getLength()));

		ProgressBar bar = new ProgressBar(10, 110, ProgressBar.HORIZONTAL);
		// Progress is the percentage of the 10 to 110 range: 10 gives 0, and 60 gives (60 - 10) /
		// 100 = 50.
		bar.setValue(10);
		assertEquals(0, bar.getProgress());
		bar.setValue(60);
		assertEquals(50, bar.getProgress());
	}
}

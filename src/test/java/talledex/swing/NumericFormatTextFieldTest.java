/*
 * Runs every check on the event thread, building fresh fields and editing them through
 * replaceSelection, key listeners with editor-kit actions, and setValue, then comparing text and
 * caret. Typing goes one character per call, like keystrokes, and a deletion sends the key press
 * before the matching action, as a real key would.
 */
package talledex.swing;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

import org.junit.Test;

/** Drives the field on the event thread, as the demo window does: typing and deleting as the key actions do. */
public class NumericFormatTextFieldTest {

	private static void onEdt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/**
	 * One replaceSelection per character, so the field reformats after each one.
	 */
	private static void type(NumericFormatTextField field, String keys) {
		for (char key : keys.toCharArray())
			field.replaceSelection(String.valueOf(key));
	}

	private static void press(NumericFormatTextField field, int keyCode, String action) {
		KeyEvent event = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener listener : field.getKeyListeners())
			listener.keyPressed(event);
		// Listeners get the press before the action deletes, the order a real key press gives.
		field.getActionMap().get(action).actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
	}

	private static void assertShows(String text, int caret, NumericFormatTextField field) {
		assertEquals(text, field.getText());
		assertEquals(caret, field.getCaretPosition());
	}

	@Test
	public void typingIntoAFreshFieldAndOverASelection() throws Exception {
		onEdt(() -> {
			NumericFormatTextField field = new NumericFormatTextField();
			type(field, "1234");
			// Four digits gain a group comma and two zero decimals, and caret 5 sits after the 4,
			// before the point.
			assertShows("1,234.00", 5, field);
			type(field, ".56");
			assertShows("1,234.56", 8, field);
			field.setCaretPosition(1);
			field.replaceSelection("1.5");
			// Inserting 1.5 at caret 1 leaves both text and caret as they were.
			assertShows("1,234.56", 1, field);
			field.selectAll();
			type(field, "789");
			assertShows("789.00", 3, field);
			field.setValue(0);
			type(field, "12345678");
			// The default format has seven integer places, so the eighth typed digit is dropped.
			assertShows("1,234,567.00", 9, field);
		});
	}

	@Test
	public void backspaceAndDeleteLeaveTheCaretWhereTheRemovalStarted() throws Exception {
		onEdt(() -> {
			NumericFormatTextField field = new NumericFormatTextField();
			field.setValue(1234.56);
			field.setCaretPosition(3);
			press(field, KeyEvent.VK_BACK_SPACE, DefaultEditorKit.deletePrevCharAction);
			// Caret 3 in 1,234.56 follows the 2, so backspace removes it, the comma goes with the
			// regrouping, and the caret lands at 1.
			assertShows("134.56", 1, field);
			press(field, KeyEvent.VK_BACK_SPACE, DefaultEditorKit.deletePrevCharAction);
			assertShows("34.56", 0, field);
			field.setValue(1234.56);
			field.setCaretPosition(6);
			press(field, KeyEvent.VK_DELETE, DefaultEditorKit.deleteNextCharAction);
			// Caret 6 precedes the 5, so Delete removes it, the format pads 1,234.6 back to two
			// decimals, and the caret stays put.
			assertShows("1,234.60", 6, field);
		});
	}

	@Test
	public void setValueReplacesTheWholeTextAndReadsBack() throws Exception {
		onEdt(() -> {
			NumericFormatTextField field = new NumericFormatTextField();
			field.setValue(1234.5);
			assertShows("1,234.50", 5, field);
			assertEquals(1234.5, field.getDblValue(), 0);
			assertEquals(Integer.valueOf(1234), field.getIntValue());
			assertEquals(Long.valueOf(1234), field.getLngValue());
			field.setFormat("#,##0");
			field.setValue(0);
			type(field, "1234");
			field.setValue(0);
			// The second setValue(0) replaces whatever was typed.
			assertEquals("0", field.getText());
			assertEquals(Integer.valueOf(0), field.getIntValue());
			field.setValue(98765);
			assertEquals("98,765", field.getText());
			assertEquals(Long.valueOf(98765), field.getLngValue());
		});
	}

	@Test
	public void formatGivenToTheConstructorOrSetFormatSetsTheLimits() throws Exception {
		onEdt(() -> {
			assertEquals("#,###,##0.00", new NumericFormatTextField().getFormat());
			NumericFormatTextField field = new NumericFormatTextField("#,##0.000");
			assertEquals("#,##0.000", field.getFormat());
			field.setValue(1.5);
			assertEquals("1.500", field.getText());
			field.setFormat("#,##0.0");
			field.setValue(0);
			type(field, "12345.67");
			// #,##0.0 keeps four integer places and one decimal, so the 5 and the 7 are dropped.
			assertEquals("1,234.6", field.getText());
		});
	}

	@Test
	public void lettersAreRefusedAndAnEmptyFieldOrALonePointReadsZero() throws Exception {
		onEdt(() -> {
			NumericFormatTextField field = new NumericFormatTextField();
			type(field, "a");
			// A letter is refused, and empty text reads as zero.
			assertEquals("", field.getText());
			assertEquals(0d, field.getDblValue(), 0);
			assertEquals(Integer.valueOf(0), field.getIntValue());
			assertEquals(Long.valueOf(0), field.getLngValue());
			type(field, ".");
			assertEquals(0d, field.getDblValue(), 0);
			type(field, "5");
			// After a lone point, 5 becomes the first decimal, giving 0.50.
			assertEquals("0.50", field.getText());
		});
	}
}

package talledex.swing;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Opens the demo window, so it needs a display: the README runs the tests under xvfb-run. */
public class NumericFormatTextFieldMainTest {

	@Test
	public void mainShowsAFrameHoldingTheField() throws Exception {
		NumericFormatTextField.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames()) {
				if ("NumericFormatTextField".equals(frame.getTitle())) {
					assertTrue(frame.isShowing());
					assertTrue(((JFrame) frame).getContentPane().getComponent(0) instanceof NumericFormatTextField);
					frame.dispose();
					return;
				}
			}
			throw new AssertionError("no demo window");
		});
	}
}

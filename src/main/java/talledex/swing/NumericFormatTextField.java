/*
 * A Swing text field that keeps its text as a grouped number with a fixed count of decimals while
 * the user types. The inner DocumentFilter catches every insert, replace and remove. It strips
 * grouping commas, reparses the number and reformats it with a DecimalFormat, limiting the digits
 * before and after the point to counts taken from the pattern. A key listener and a document
 * listener share state so that, after a deletion reformats the text, the caret returns near the
 * edit.
 */
package talledex.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class NumericFormatTextField extends JTextField {

	private String format;
	private FixedDecimalSizeFilter documentFilter;
	private AbstractDocument doc;
	private double value;
	/**
	 * Key code of the last Backspace or Delete press, or 0; set by the key listener and cleared by
	 * insertUpdate once it has moved the caret.
	 */
	private int keyCode;
	private double maxValue = Double.MAX_VALUE; 
	private double minValue = -Double.MAX_VALUE; 
	
	
	public NumericFormatTextField(){
		this("#,###,##0.00");
	}

	public NumericFormatTextField(String format) {
		this.format = format;
		documentFilter = new FixedDecimalSizeFilter(format);
		doc = (AbstractDocument)getDocument();
		doc.setDocumentFilter(documentFilter);
		// setFormat delegates to documentFilter, so it can only run after the filter is built and
		// installed.
		setFormat(format);
		initListeners();
		keyCode = 0;
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("NumericFormatTextField");
		frame.getContentPane().add(new NumericFormatTextField());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setBounds(200, 200, 200, 100);
		frame.setVisible(true);
	}
	

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	/**
	 * Grouping commas are removed before parsing, and an empty field, or one holding only a typed
	 * point, reads as 0; getIntValue and getLngValue follow the same rule and drop the decimals.
	 */
	public Double getDblValue(){
		if (getText().matches(".*\\d.*"))
			return Double.parseDouble(getText().replace(",", ""));
		else
			return 0d;
	}
	
	public Integer getIntValue(){
		return getDblValue().intValue();
	}
	
	public Long getLngValue(){
		return getDblValue().longValue();
	}
	
	public void setValue(double value){
		this.value = value;
		// getDoubletoString gives ungrouped text, and the filter's replace regroups it as setText
		// passes through: 1234.5 with two decimals becomes 1234.50, shown as 1,234.50.
		setText(documentFilter.getDoubletoString(value));
		// The caret collapses onto the decimal point, or onto the end when there is none, so
		// typing continues in the integer part.
		int pointPos = getText().indexOf(".");
		if (pointPos == -1)
			pointPos = getText().length(); 
		setSelectionStart(pointPos);
		setSelectionEnd(pointPos);
	}
	
	public void setFormat(String format){
		this.format = format;
		documentFilter.setFormat(format);
	}
	
	public String getFormat(){
		return this.format;
	}
	
	private void initListeners(){
		addKeyListener(new KeyListener() {
			
			public void keyTyped(KeyEvent e) {
			}
			
			public void keyReleased(KeyEvent e) {
			}
			
			public void keyPressed(KeyEvent e) {
				// Only these two keys are recorded; insertUpdate uses them to tell a reformat
				// after a deletion from other inserts.
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE)
					keyCode = e.getKeyCode();
			}
		});
		
		doc.addDocumentListener(new DocumentListener() {

			// State carried from removeUpdate to the next insertUpdate; the document applies a
			// filter replace as a remove then an insert, so the pair describes one edit.
			boolean removeall = false;
			boolean selection = false;
			int removelen = 0;
			int offset = 0;
			@Override
			public void insertUpdate(DocumentEvent e) {
				// An insert that fills the document, into a fresh field or after a remove that
				// emptied it, is handled as a whole-text replacement such as setText; the caret goes
				// to the point, unless the text is a lone typed point. After a remove no shorter than
				// the insert, selection makes the next insert event do nothing.
				if (e.getLength() == getText().length()){
					selection = removeall && removelen >= e.getLength();
					removelen = 0;
					removeall = false;
					int caretPos = getText().indexOf(".");
					if (caretPos > 0)
						setCaretPosition(caretPos);
				}else if (selection)
					selection = false;
				else if (keyCode != 0){
					// After Backspace or Delete the caret returns to where the removal started; at
					// offset 0 it goes after the inserted text.
					if (offset == 0)
						setCaretPosition(e.getLength());
					else
						setCaretPosition(offset);
					keyCode = 0;
				}
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				removeall = false;
				removelen = e.getLength();
				offset = e.getOffset();
				// Read by insertUpdate to detect that the document became empty.
				if (getText().isEmpty())
					removeall = true;
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				System.out.println("Update: " + e.getType().toString());
			}
		});
		// Listeners are notified last added first: installing the caret again puts its own document
		// listener after this one, so the caret is moved before the positions set above.
		setCaret(getCaret());
	}
	
	
	
	class FixedDecimalSizeFilter extends DocumentFilter {
		/**
		 * Maximum digits before and after the point, both derived from the pattern by setFormat.
		 */
		int enteros;
		int decimales;
		String format;
		Double value;
		DecimalFormat decimalFormat;

		public FixedDecimalSizeFilter(String format) {
			this.format = format;
			decimalFormat = new DecimalFormat(format);
			value = 0d;
		}

		
		@Override
		public void remove(DocumentFilter.FilterBypass fb, int offset,
				int length) throws BadLocationException {
			String texto = fb.getDocument().getText(0,	fb.getDocument().getLength());
			int newoffset = offset + 1;
			int indexPoint = texto.indexOf(".");
			String leftText = texto.substring(0, offset);
			String rightText = texto.substring(offset + length);
			String newText;
			
			if (texto.length() == 0)
				return;
			
			// Removing everything passes straight through and leaves the field empty.
			if (length == texto.length()){
				fb.remove(offset, length);
				return;
			}
			
			// Deleting the point itself removes the digit before it instead: in 12.34 at offset 2
			// the result is 1.34.
			if (texto.charAt(offset) == '.'){
			    leftText = texto.substring(0, offset - 1);
				rightText = texto.substring(offset + length - 1);
				newoffset--;
			}
			// Stripping commas lets parseDouble accept the text; reformatting restores grouping
			// and pads decimals back to the fixed count.
			newText = (leftText + rightText).replace(",", "");
			value = Double.parseDouble(newText);
			newText = decimalFormat.format(value);
			// In the decimal part only the tail from offset is rewritten: deleting 3 in 12.34
			// gives 12.4, formatted 12.40, and 40 is written from offset 3.
			if (offset > indexPoint && indexPoint != -1){
				newText = newText.substring(offset);
				fb.replace(offset, newText.length(), newText, null);
				return;
			}
			// In the integer part the right side stays in the document and only the formatted
			// prefix is written over offset+1 characters: deleting 2 in 1,234.56 leaves 34.56 on
			// the right, 134.56 is cut to 1, and that replaces 1,2.
			int newLength = rightText.length();
			if (newLength > newText.length()){
				newoffset += newLength - newText.length();
				newLength = newText.length();
			}
			newLength = newText.length() - newLength;
			newText = newText.substring(0, newLength);
			fb.replace(0, newoffset, newText, null);
		}
		
		@Override
		public void insertString(DocumentFilter.FilterBypass fb, int offset,
				String insert, AttributeSet attr) throws BadLocationException {
			if (insert.endsWith(".0"))
				insert = insert.substring(0, insert.length() - 2);
			// Every insertion goes through replace with length 0, so one path validates it.
			replace(fb, offset, 0, insert, attr);
		}

		@Override
		public void replace(DocumentFilter.FilterBypass fb, int offset,	int length, String insert, AttributeSet attrs) throws BadLocationException {
			String text = fb.getDocument().getText(0,	fb.getDocument().getLength());
			String textValue = text.replaceAll(",", "");
			String newText = insert;
			int decCount = 0;
			int intCount = textValue.length();
			int pointPos = -1;
			int lenDelete = offset + length;
			boolean isInteger = true;// true if the point decimal is right to offset
			
			//validate decimals
			if (decimales > 0){
				// isInteger turns false when the shown point lies left of offset, so the edit
				// counts against decimales.
				if (text.indexOf(".") < offset && text.indexOf(".") != -1)
					isInteger = false;
				pointPos = textValue.indexOf(".");
				if (pointPos != -1){// there is a point decimal
					// Digits after and before the point, counted on the comma-free text.
					decCount = intCount - (pointPos + 1);
					intCount -= (decCount + 1);
					if (offset < text.length()){
						// Typing . over an existing point overwrites it, so the text keeps one
						// point.
						if (insert.equals(".") && text.charAt(offset) == '.'){
							fb.replace(offset, length + 1, ".", attrs);
							return;
						}
					}
				}else{// no decimal point yet
					// With no point yet, a typed . is inserted as is, without reformatting.
					if (insert.equals(".")){
						fb.replace(offset, length, ".", attrs);
						return;
					}
				}
			}
			String leftText = text.substring(0, offset);
			String rightText = text.substring(offset + length,
					text.length());
			
			
			// Inserts that fail isNumeric, such as letters, or a . when decimales is 0, change
			// nothing.
			if (isNumeric(insert)){
				
				// When the whole text is replaced, the insert is formatted directly and written
				// through the bypass, so the filter does not see it again.
				if (length == text.length()){// the whole text is replaced
					value = Double.parseDouble(insert);
					fb.remove(0, length);
					fb.insertString(0, decimalFormat.format(value), attrs);
					return;
				}
				
				// Past the whole-text case only digits are taken: a pasted point or sign would not
				// parse once spliced in.
				if (!insert.matches("\\d+"))
					return;
				
				// Under the limit the digits are spliced in: caret at 2 in 12.50 and typing 3 gives
				// 123.50.
				if (intCount + insert.length() <= enteros && isInteger){
					newText = leftText + insert + rightText;
				}else{
					if (decCount < decimales && !isInteger){
						newText = leftText + insert + rightText;
					}else{
						// At the limit a typed digit overtypes the next one, taking a comma along with
						// the digit after it; on the point, at the end or for a longer paste nothing
						// changes.
						if ((intCount == enteros && isInteger)||//Maximo de enteros
								(decCount == decimales && !isInteger)){// Maximo decimales
							if (offset < text.length() && insert.length() == 1){
								if (text.charAt(offset) == ','){
									fb.replace(offset, 2, "," + insert, attrs);
								}else{
									if (text.charAt(offset) != '.')
										fb.replace(offset, 1, insert, attrs);
								}
							}
							return;
						}else
							return;
					}
				}
				// The formatted text minus rightText's length is written over offset+length
				// characters: for 123.50, rightText .50 leaves 123, which replaces the first two
				// characters.
				newText = newText.replace(",", "");
				value = Double.parseDouble(newText);
				newText = decimalFormat.format(value);
				newText = newText.substring(0, newText.length() - rightText.length());
				fb.replace(0, lenDelete, newText, attrs);
			}
			
			
		}
		
		public void setFormat(String format){
			// Without a pattern the limits stay at 1 integer digit and 0 decimals.
			this.enteros = 1;
			this.decimales = 0;
			if (format.length() > 0){
				String temp = format.replace(",", "");
				// For #,###,##0.00 the comma-free pattern has 10 characters with the point at 7,
				// giving decimales 2 and enteros 7.
				this.enteros = temp.length();
				decimalFormat.applyPattern(format);
				int pointIndex = temp.lastIndexOf(".");
				if (pointIndex != -1){
					decimales = temp.length() - pointIndex - 1;
					enteros = temp.length() - decimales - 1;
				}
			}
		}
		
		private boolean isNumeric(String number){
	        // Accepts an optional minus, then digits, then an optional point followed by at least
	        // one digit.
	        return number.matches("-?\\d+(\\.\\d+)?");
	    }
		
		public String getDoubletoString(double value){
			  // The double becomes a BigDecimal, is rounded half-even to decimales places and
			  // printed without grouping: 1234.5 with 2 decimals gives 1234.50.
			  BigDecimal bigdecimal = new BigDecimal(value).setScale(decimales, RoundingMode.HALF_EVEN);
			  return bigdecimal.toString();
		}
		
	}
}

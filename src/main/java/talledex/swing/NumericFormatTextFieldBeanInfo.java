/*
 * Supplies bean info for NumericFormatTextField by passing its name to GenericBeanInfo.
 */
package talledex.swing;

import talledex.swing.javabeans.GenericBeanInfo;

public class NumericFormatTextFieldBeanInfo extends GenericBeanInfo {

	public NumericFormatTextFieldBeanInfo(){
		super("NumericFormatTextField", true);
	}
}

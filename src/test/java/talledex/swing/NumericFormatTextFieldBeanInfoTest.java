/*
 * Checks what the Introspector reports for NumericFormatTextField (descriptor class, display name,
 * both icon sizes and a reflected format property) and that GenericBeanInfo gives no icon with its
 * flag off.
 */
package talledex.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;

import org.junit.Test;

import talledex.swing.javabeans.GenericBeanInfo;

public class NumericFormatTextFieldBeanInfoTest {

	@Test
	public void introspectorFindsDescriptorIconsAndProperties() throws Exception {
		BeanInfo info = Introspector.getBeanInfo(NumericFormatTextField.class);
		assertEquals(NumericFormatTextField.class, info.getBeanDescriptor().getBeanClass());
		assertEquals("NumericFormatTextField", info.getBeanDescriptor().getDisplayName());
		assertNotNull(info.getIcon(BeanInfo.ICON_COLOR_16x16));
		assertNotNull(info.getIcon(BeanInfo.ICON_COLOR_32x32));
		assertTrue(Arrays.stream(info.getPropertyDescriptors()).map(PropertyDescriptor::getName)
				.anyMatch("format"::equals));
	}

	@Test
	public void noIconsWhenTheFlagIsOff() {
		// This anonymous subclass sits in talledex.swing, so the constructor resolves
		// NumericFormatTextField in that package; getIcon returns null before loading any image.
		assertNull(new GenericBeanInfo("NumericFormatTextField", false) {}.getIcon(BeanInfo.ICON_COLOR_16x16));
	}
}

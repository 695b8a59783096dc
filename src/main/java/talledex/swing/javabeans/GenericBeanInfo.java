/*
 * Bean info shared by the components' BeanInfo classes: the subclass passes the bean's name, and
 * the bean class of that name is found in the subclass's own package. Properties are left to
 * SimpleBeanInfo, so the Introspector still finds them by reflection.
 */
package talledex.swing.javabeans;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class GenericBeanInfo extends SimpleBeanInfo {

	private String beanName;
	private boolean hasIcons;
	private Class<?> beanClass;

	public GenericBeanInfo(String beanName, boolean hasIcons) {
		this.beanName = beanName;
		this.hasIcons = hasIcons;
		try {
			beanClass = Class.forName(getClass().getPackageName() + "." + beanName);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor descriptor = new BeanDescriptor(beanClass);
		descriptor.setDisplayName(beanName);
		return descriptor;
	}

	@Override
	public Image getIcon(int iconKind) {
		if (!hasIcons)
			return null;
		// The icons lie beside the bean class, named after it: NumericFormatTextField16.gif and
		// NumericFormatTextField32.gif.
		if (iconKind == ICON_COLOR_16x16 || iconKind == ICON_MONO_16x16)
			return loadImage(beanName + "16.gif");
		return loadImage(beanName + "32.gif");
	}
}

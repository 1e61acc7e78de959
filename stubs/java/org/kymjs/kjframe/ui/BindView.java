/*
 * Stand-in for KJFrame's ui.BindView (the library is not served by any registry here):
 * a field annotation that KJActivity reads to set the field to findViewById(id).
 */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	int id();
}

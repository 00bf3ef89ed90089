package org.velreren.android.corejar.deliver.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a statistics bean that MessageDelivery sends: its name, the address, and whether values are URL-encoded. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageAnnotation {
	String name();

	String requestUrl();

	boolean isEncode() default true;
}

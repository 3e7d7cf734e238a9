// Replacement written for this project: xUtils' column annotation.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * xUtils' Column also declares property(), which this stub lacks.
     */
    String name();

    boolean isId() default false;

    boolean autoGen() default true;
}

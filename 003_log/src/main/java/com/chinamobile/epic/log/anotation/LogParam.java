/*
 * Marks parameters of @LogMethod methods so their toString values are logged under this name, or
 * under the reflected parameter name when empty.
 */
package com.chinamobile.epic.log.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  用于标识@LogMethod方法中的参数，这些被标识的参数将会以key/value的形式记录其详情中
 * 
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LogParam {
    String value() default "";
}

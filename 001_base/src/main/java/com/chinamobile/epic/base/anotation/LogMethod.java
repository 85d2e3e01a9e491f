/*
 * Method-only annotation kept at runtime, so reflection can read its string from a method
 * declaration.
 */
package com.chinamobile.epic.base.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 通过注解的target 来决定该注解可以添加在哪里，使用RetentionPolicy 来决定注解的保留范围（编译时或运行时）
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LogMethod {
    /**
     * Has no default, so every use of the annotation must supply a string.
     */
    String value();
}

package com.chinamobile.epic.log.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于被标记的方法在操作完成后daolog服务中记录一次操作日志
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LogMethod {
    /**
     * 操作描述
     * <ul>
     * <li>OperateLog.operate操作字段的值</li>
     * </ul>
     * 
     * @return 操作描述，为空时使用方法名
     */
    String value();
}

/*
 * Spring-managed aspect that wraps public methods matched under Controller-named types in
 * com.chinamobile.epic: each call is logged, then run unchanged, and thrown exceptions are logged
 * again.
 */
package com.chinamobile.epic.base.filter;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/*
* Aspect 声明Java类是一个切面，
* Component 将该类注册为Spring管理的组件。
* */
@Aspect
@Component
public class LogRecorder {
    private static final Logger logger = LoggerFactory.getLogger(LogRecorder.class);

    // 匹配 com.chinamobile.epic 下所有 Controller 的公共方法
    @Pointcut("execution(public * com.chinamobile.epic..*Controller..*(..))")
    public void webLog(){}

    @Around("webLog()")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable{
        logger.error(pjp.toString());
        // Without proceed the target method would never run; its result or exception passes
        // through untouched.
        return pjp.proceed();
    }


    //只有在异常的时候才会触发此方法
    @AfterThrowing(pointcut = "webLog()", throwing = "e")
    public void doAfterThrowing(Exception e) throws Throwable{
        // Runs only for Exception subtypes, because of the parameter type; a null message logs as
        // "ceshinull".
        logger.error("ceshi" + e.getMessage());
    }

}

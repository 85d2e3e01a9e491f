/*
 * Advises public methods of classes whose names end in Controller under com.chinamobile.epic, but
 * only methods carrying @LogMethod get an operation log. After the target returns, it builds an
 * OperateLog from the method description, the @LogParam arguments and the success flag of the
 * returned Response. It then posts the log asynchronously to the configured log service, with the
 * current request's authorization attached. Errors while building or sending the log are written
 * to the local logger and swallowed, so the controller's result comes back unchanged, while
 * exceptions thrown by the target itself propagate.
 */
package com.chinamobile.epic.log.aop;

import com.chinamobile.epic.base.common.Response;
import com.chinamobile.epic.base.rest.EpcRestService;
import com.chinamobile.epic.log.OperateLog;
import com.chinamobile.epic.log.anotation.LogMethod;
import com.chinamobile.epic.log.anotation.LogParam;
import com.google.common.base.MoreObjects;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.concurrent.ListenableFutureCallback;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 拦截标注了@LogMethod方法，根据@LogMethod和@LogParam的信息生成一条操作日志，发送给daolog服务进行记录
 */
@Aspect
@Component("operateLogRecorder")
public class LogRecorder {
    private static final Logger logger = LoggerFactory.getLogger(LogRecorder.class);
    /**
     * 调用其他微服务的工具类
     */
    @Autowired
    private EpcRestService epcRestService;

    /**
     * 日志微服务的地址
     */
    @Value("${epic.log.address}")
    private String url;
    /**
     * 匹配所有Controller中的公共方法
     */
    @Pointcut("execution(public * com.chinamobile.epic..*Controller.*(..))")
    public void webController() {
    };

    @Around("webController()")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
        // Requires a servlet request bound to the current thread, because this runs before the
        // annotation check and before the target method.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // 获取请求
        HttpServletRequest request = attributes.getRequest();
        Object result = null;

        // 放在try...catch外面，不拦截此异常。
        LogMethod logMethod = null;
        OperateLog operateLog = null;

        MethodSignature signature = (MethodSignature) pjp.getSignature();
        Method method = signature.getMethod();
        logMethod = method.getAnnotation(LogMethod.class);
        // 除了标注@LogMethod之外都不进行处理
        if (logMethod == null) {
            // Unannotated methods pass straight through with no log, and their exceptions
            // propagate untouched.
            return pjp.proceed();
        }

        // 先执行该方法
        result = pjp.proceed();

        // The target already ran outside this try, so only logging failures are caught here.
        try {

            // An empty description falls back to the Java method name; for example, @LogMethod("")
            // on createUser logs "createUser".
            String methodName = "".equals(logMethod.value()) ? method.getName() : logMethod.value();
            Object[] arguments = pjp.getArgs();
            Parameter[] parameters = method.getParameters();
            // Nulls never reach the helper because null arguments become "", so every annotated
            // parameter appears; for example, id=5 and name=null give 属性值{id=5, name=}.
            MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper("属性值").omitNullValues();
            // 只记录标注了@LogParam的参数，注解未指定名称时使用参数名
            for (int i = 0; i < parameters.length; i++) {
                LogParam paramAnnotation = parameters[i].getAnnotation(LogParam.class);
                if (paramAnnotation != null) {
                    String paramName = paramAnnotation.value();
                    if (paramName.equals("")) {
                        // The reflected name is only the source name when compiled with
                        // -parameters; otherwise it is a placeholder such as arg0.
                        paramName = parameters[i].getName();
                    }
                    String paramValue = arguments[i] == null ? "" : arguments[i].toString();
                    toStringHelper.add(paramName, paramValue);
                }
            }

            // 生成操作日志
            operateLog = new OperateLog();
            operateLog.setOperate(methodName);

            // A return type other than Response, or a null result, throws here and lands in the
            // catch, so no log is sent.
            Response returnObj = (Response) result;
            // 操作是否成功
            if (returnObj.isSuccess()) {
                operateLog.setResult(true);
                operateLog.setInfo(toStringHelper.toString());
            } else {
                operateLog.setResult(false);
                // On failure the response message replaces the parameter details.
                operateLog.setInfo(returnObj.getMessage());
            }

            logger.info("操作日志：{}", operateLog);

            // The authorization is read from the request here, on the request thread, and travels
            // with the log.
            String authorization = epcRestService.getAuthorization(request);
            operateLog.setAuthorKey(authorization);
            // The call does not wait; the callback only reports the outcome to the local logger,
            // and the controller result is returned before it fires.
            epcRestService.asyncExchangeBody(null, url, HttpMethod.POST, operateLog, null,
                    new ListenableFutureCallback<ResponseEntity<Response>>() {
                        @Override
                        public void onFailure(Throwable e) {
                            logger.error("操作日志记录失败", e);
                        }

                        @Override
                        public void onSuccess(ResponseEntity<Response> responseEntity) {
                            Response response = responseEntity.getBody();
                            if (response.isSuccess()) {
                                logger.info("操作日志记录成功");
                            } else {
                                logger.error("调用操作日志记录'{}'发生错误", url);
                            }
                        }
                    });
        } catch (Throwable throwable) {

            // 调用日志服务发生错误
            if (logMethod != null && operateLog != null) {
                // A non-null operateLog means the failure came after the log was built, for
                // example while sending; the changed log is only written locally, not re-sent.
                operateLog.setResult(false);
                operateLog.setInfo(throwable.getMessage());
                logger.error("操作日志：{}记录失败", operateLog);
            }

            // 不要影响原来的程序
            logger.error("日志框架发生错误", throwable);
        }

        // The target's result is returned whether or not logging succeeded.
        return result;

    }

}

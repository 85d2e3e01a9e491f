/*
 * Turns any exception escaping a Spring MVC controller into a failed Response body that holds the
 * exception's message. Every exception except BizException is also logged with its stack trace, so
 * BizException is handled as an expected business outcome.
 */
package com.chinamobile.epic.base.filter;

import com.chinamobile.epic.base.common.Response;
import com.chinamobile.epic.base.exception.BizException;
import com.chinamobile.epic.base.exception.SysException;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class EpicInterceptor {

	private static final Logger logger = LoggerFactory.getLogger(EpicInterceptor.class);
	
	@ExceptionHandler
    @ResponseBody
	public Response handler(HttpServletRequest req,Exception e) {
		// BizException returns without logging; the other two branches log the stack trace, but
		// all three build the same failure body.
		if(e instanceof BizException) {
			return Response.fail(e.getMessage());
		}else if(e instanceof SysException) {
			logger.error(e.getMessage(),e);
			return Response.fail(e.getMessage());
		}else {
			logger.error(e.getMessage(),e);
			return Response.fail(e.getMessage());
		}
	}
	
}

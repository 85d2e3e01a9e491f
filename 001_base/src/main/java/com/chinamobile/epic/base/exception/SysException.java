package com.chinamobile.epic.base.exception;

/**
 * Unchecked; EpicInterceptor logs it and returns its message as a failed Response.
 */
public class SysException extends RuntimeException {


	private static final long serialVersionUID = -4630167925394816529L;

	public SysException(String message) {
		super(message);
	}

	public SysException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Unchecked exception carrying only a message string, so callers need not declare or catch it.
 */
package com.chinamobile.epic.frame.exception;

/**
 * 给前台提示的data,和异常无关
 */
public class CommonInformException extends RuntimeException {

	private static final long serialVersionUID = 8197531364126204159L;

	public CommonInformException(String errorMessage) {
		super(errorMessage);
	}
}

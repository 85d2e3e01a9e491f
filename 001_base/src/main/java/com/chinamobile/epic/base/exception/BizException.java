/*
 * Unchecked exception carrying a business-rule message for callers to report.
 */
package com.chinamobile.epic.base.exception;

public class BizException extends RuntimeException {


	private static final long serialVersionUID = 1089861679981847231L;

	public BizException(String message) {
		super(message);
	}
}

/*
 * Unchecked exception whose four constructors pass any message and cause straight to
 * RuntimeException, unchanged.
 */
package com.chinamobile.epic.frame.exception;

public class EpicLogicException extends RuntimeException {

	private static final long serialVersionUID = -381201781656355583L;

	/**
	 * With no arguments, both message and cause stay null.
	 */
	public EpicLogicException() {
		super();
	}

	public EpicLogicException(String message, Throwable cause) {
		super(message, cause);
	}

	public EpicLogicException(String message) {
		super(message);
	}

	public EpicLogicException(Throwable cause) {
		super(cause);
	}

}

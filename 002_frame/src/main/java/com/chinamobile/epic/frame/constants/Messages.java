/*
 * Holds shared message strings for server errors and system exceptions.
 */
package com.chinamobile.epic.frame.constants;

public interface Messages {
	/** 服务器错误 */
	String SYSTEM_ERROR_MSG = "服务器错误";
	/** 系统异常 */
	String SYSTEM_EXCEPTION_MSG = "系统异常";

}

/*
 * Calls the running example over HTTP and checks how each outcome comes back. A successful result
 * passes through unchanged, and each thrown exception type returns as a Response with success
 * false and that exception's message. CapturedOutput checks what reached the console.
 */
package com.chinamobile.epic.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.chinamobile.epic.base.common.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class ExceptionAnswerTest extends ExampleContextTest {

    @Test
    void controllerResultPassesThroughBothAspectsAndIsLogged(CapturedOutput output) {
        // No Authorization header, so 003_log can't record the call: the result comes back all the same.
        Response response = rest.postForObject("/users?name=ann&email=ann@epic", null, Response.class);

        assertThat(response.isSuccess()).isTrue();
        assertThat(response.getEntity()).isEqualTo("ann <ann@epic>");
        // The log line names the join point by its execution signature, so renaming the method or
        // changing its parameter types changes this string.
        assertThat(output).contains("execution(Response com.chinamobile.epic.example.ExampleController.addUser(String,String))");
    }

    @Test
    void exceptionsComeBackAsFailedResponses(CapturedOutput output) {
        assertFailed(rest.postForObject("/users?name=ann", null, Response.class), "用户名和邮箱不能为空");
        // The BizException is logged as its message with a ceshi prefix and without its class
        // name, unlike the SysException and EpicLogicException checked below.
        assertThat(output).contains("ceshi用户名和邮箱不能为空").doesNotContain("BizException:");

        assertFailed(rest.getForObject("/throw/sys", Response.class), "服务器错误");
        assertThat(output).contains("SysException: 服务器错误");
        assertFailed(rest.getForObject("/throw/logic", Response.class), "系统异常");
        assertThat(output).contains("EpicLogicException: 系统异常");
        assertFailed(rest.getForObject("/throw/inform", Response.class), "inform");
    }

    private static void assertFailed(Response response, String message) {
        assertThat(response.isSuccess()).isFalse();
        assertThat(response.getMessage()).isEqualTo(message);
    }
}

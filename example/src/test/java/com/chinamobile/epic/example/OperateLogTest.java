/*
 * Each test clears the shared log list and makes its calls with an Authorization header. It then
 * polls for the log posted asynchronously and asserts that exactly one arrived.
 */
package com.chinamobile.epic.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.chinamobile.epic.base.common.Response;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * 003_log's LogRecorder: what reaches the log stand-in for calls of the example's controllers.
 */
class OperateLogTest extends ExampleContextTest {

    @BeforeEach
    void clearLogs() {
        // STUBS is static and shared by every test class, so logs left by earlier tests must be
        // removed.
        STUBS.logs().clear();
    }

    @Test
    void markedCallPostsOneOperateLog() throws Exception {
        assertThat(call("/users?name=ann&email=ann@epic").isSuccess()).isTrue();

        // The info string pairs each @LogParam label with its value and uses the parameter name
        // where the label is empty, as it is for email.
        assertThat(awaitOnlyLog()).containsEntry("operate", "新增用户").containsEntry("result", true)
                .containsEntry("info", "属性值{用户名=ann, email=ann@epic}").containsEntry("authorKey", "token-1");
    }

    @Test
    void failedResponseIsRecordedWithItsMessageUnderTheMethodName() throws Exception {
        // The un-annotated call goes first, so a log from it would leave two entries and fail
        // hasSize(1).
        call("/plain");
        call("/refuse?reason=没有权限");

        assertThat(awaitOnlyLog()).containsEntry("operate", "refuse").containsEntry("result", false)
                .containsEntry("info", "没有权限");
    }

    private Response call(String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "token-1");
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(headers), Response.class).getBody();
    }

    private static Map<String, Object> awaitOnlyLog() throws InterruptedException {
        // Polls up to 100 times at 100 ms intervals, about 10 seconds in all, then waits 500 ms
        // more so that a late second log is still counted.
        for (int i = 0; i < 100 && STUBS.logs().isEmpty(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        assertThat(STUBS.logs()).hasSize(1);
        return STUBS.logs().get(0);
    }
}

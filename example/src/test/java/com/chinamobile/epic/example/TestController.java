/*
 * Lives in the test sources, so its routes exist only in test contexts; ExceptionAnswerTest calls
 * /throw/{kind}, and OperateLogTest calls /refuse and /plain.
 */
package com.chinamobile.epic.example;

import com.chinamobile.epic.base.common.Response;
import com.chinamobile.epic.base.exception.SysException;
import com.chinamobile.epic.frame.constants.Messages;
import com.chinamobile.epic.frame.exception.CommonInformException;
import com.chinamobile.epic.frame.exception.EpicLogicException;
import com.chinamobile.epic.log.anotation.LogMethod;
import com.chinamobile.epic.log.anotation.LogParam;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * What the example's controller doesn't do: throw the other exception types, answer a failed
 * Response under an empty @LogMethod, and answer without @LogMethod.
 */
@RestController
public class TestController {

    @GetMapping("/throw/{kind}")
    public Response fail(@PathVariable String kind) {
        if ("sys".equals(kind)) {
            throw new SysException(Messages.SYSTEM_ERROR_MSG);
        }
        if ("logic".equals(kind)) {
            throw new EpicLogicException(Messages.SYSTEM_EXCEPTION_MSG);
        }
        // Any kind other than sys or logic becomes a CommonInformException carrying the path text,
        // so /throw/inform answers with the message inform.
        throw new CommonInformException(kind);
    }

    /**
     * For this empty label, OperateLogTest expects the recorded operate to be the method name,
     * refuse.
     */
    @LogMethod("")
    @PostMapping("/refuse")
    public Response refuse(@LogParam @RequestParam String reason) {
        // Returns a failed Response instead of throwing, so the log records result false with the
        // reason as its info.
        return Response.fail(reason);
    }

    @PostMapping("/plain")
    public Response plain() {
        return Response.success("plain");
    }
}

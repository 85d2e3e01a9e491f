package com.chinamobile.epic.example;

import com.chinamobile.epic.base.common.Response;
import com.chinamobile.epic.base.exception.SysException;
import com.chinamobile.epic.frame.constants.Messages;
import com.chinamobile.epic.frame.exception.CommonInformException;
import com.chinamobile.epic.frame.exception.EpicLogicException;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Throws the exception types that the example's controller doesn't.
 */
@RestController
public class ThrowingController {

    @GetMapping("/throw/{kind}")
    public Response fail(@PathVariable String kind) {
        if ("sys".equals(kind)) {
            throw new SysException(Messages.SYSTEM_ERROR_MSG);
        }
        if ("logic".equals(kind)) {
            throw new EpicLogicException(Messages.SYSTEM_EXCEPTION_MSG);
        }
        throw new CommonInformException(kind);
    }
}

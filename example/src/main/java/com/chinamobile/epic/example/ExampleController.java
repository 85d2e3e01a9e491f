/*
 * A single POST endpoint checks two optional request parameters and echoes them back inside a
 * successful Response; its annotations mark the call and its arguments for operation logging.
 */
package com.chinamobile.epic.example;

import com.chinamobile.epic.base.common.Response;
import com.chinamobile.epic.base.exception.BizException;
import com.chinamobile.epic.log.anotation.LogMethod;
import com.chinamobile.epic.log.anotation.LogParam;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

    @LogMethod("新增用户")
    @PostMapping("/users")
    public Response addUser(@LogParam("用户名") @RequestParam(required = false) String name,
            @LogParam @RequestParam(required = false) String email) {
        // Spring treats both parameters as optional, so a missing or empty value reaches this
        // check and becomes a BizException instead of a binding error.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(email)) {
            throw new BizException("用户名和邮箱不能为空");
        }
        return Response.success(name + " <" + email + ">");
    }
}

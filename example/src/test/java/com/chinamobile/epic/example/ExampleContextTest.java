package com.chinamobile.epic.example;

import com.chinamobile.epic.stubs.StubServices;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The example service on a free port, its addresses pointed at the stand-ins started here on
 * another; every test class shares its context. NTP is asked at 127.0.0.2, where NTPTimeTest
 * answers.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class ExampleContextTest {

    static final StubServices STUBS;

    static {
        try {
            STUBS = new StubServices(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    TestRestTemplate rest;

    @DynamicPropertySource
    static void stubAddresses(DynamicPropertyRegistry registry) {
        String stubs = "http://localhost:" + STUBS.port();
        registry.add("author.info.url", () -> stubs + "/user");
        registry.add("crab.user.role.url", () -> stubs + "/role/");
        registry.add("keystone.token.url", () -> stubs + "/tokens");
        registry.add("openstack.token.url", () -> stubs + "/openstack/token");
        registry.add("epic.log.address", () -> stubs + "/log");
        registry.add("ntp.remote.address", () -> "127.0.0.2");
        // Not the example's default user, so the default-user call shows it reads these settings
        registry.add("keystone.default.username", () -> "ann");
        registry.add("keystone.default.password", () -> "ann-secret");
        registry.add("keystone.default.tenant", () -> "demo");
    }
}

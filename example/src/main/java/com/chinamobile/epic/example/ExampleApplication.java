package com.chinamobile.epic.example;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A service that uses the library: it scans com.chinamobile.epic, and registers AccessTokenMapper
 * on an in-memory H2 database made from access_token.sql.
 */
@SpringBootApplication(scanBasePackages = "com.chinamobile.epic")
@MapperScan("com.chinamobile.epic.base.service")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}

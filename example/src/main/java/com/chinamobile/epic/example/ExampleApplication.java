package com.chinamobile.epic.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A service that uses the library: it scans com.chinamobile.epic.
 */
@SpringBootApplication(scanBasePackages = "com.chinamobile.epic")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}

/*
 * Starts the Spring Boot application and scans every com.hp.message package, so the SDK services
 * and the demo controller become beans.
 */
package com.hp.message.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.hp.message")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

}

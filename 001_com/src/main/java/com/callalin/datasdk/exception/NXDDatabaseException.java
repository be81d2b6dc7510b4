package com.callalin.datasdk.exception;

/**
 * A failed database open or statement, made by NXDExceptionManager.createDatabaseException. Unchecked:
 * NPADatabase lets it pass through its @SneakyThrows methods to NPALogRepositoryImpl, which catches it.
 */
public class NXDDatabaseException extends RuntimeException {
    public NXDDatabaseException(String message) {
        super(message);
    }
}

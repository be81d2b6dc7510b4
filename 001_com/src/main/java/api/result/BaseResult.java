/*
 * Abstract subclass of PendingResult that declares no members of its own.
 */
package api.result;

public abstract class BaseResult<R extends Result> extends PendingResult<R> {}

/*
 * Defines a two-way choice as a subclass of Base, with one shared instance for each side.
 */
package app.choice;

public abstract class Choice extends Base { public static final class Left extends Choice { public static final Choice.Left instance = new Choice.Left(); } public static final class Right extends Choice { public static final Choice.Right instance = new Choice.Right(); } }

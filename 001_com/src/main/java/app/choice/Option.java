/*
 * Defines a closed set of nine state markers, each a final subclass of Option, which extends Base.
 * Each marker is built once, when its nested class loads.
 */
package app.choice;

/**
 * Each marker exposes one shared instance, so code can tell states apart by reference or by class.
 * Only the nested classes here extend the abstract Option.
 */
public abstract class Option extends Base { public static final class Some extends Option { public static final Option.Some instance = new Option.Some(); } public static final class None extends Option { public static final Option.None instance = new Option.None(); } public static final class Pending extends Option { public static final Option.Pending instance = new Option.Pending(); } public static final class Failed extends Option { public static final Option.Failed instance = new Option.Failed(); } public static final class Ready extends Option { public static final Option.Ready instance = new Option.Ready(); } public static final class Closed extends Option { public static final Option.Closed instance = new Option.Closed(); } public static final class Open extends Option { public static final Option.Open instance = new Option.Open(); } public static final class Idle extends Option { public static final Option.Idle instance = new Option.Idle(); } public static final class Busy extends Option { public static final Option.Busy instance = new Option.Busy(); } }

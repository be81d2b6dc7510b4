/*
 * Defines four ordered variant markers, First to Fourth, as final subclasses of Variant. Each
 * keeps one instance that is built once and then shared.
 */
package app.choice;

public abstract class Variant extends Base { public static final class First extends Variant { public static final Variant.First instance = new Variant.First(); } public static final class Second extends Variant { public static final Variant.Second instance = new Variant.Second(); } public static final class Third extends Variant { public static final Variant.Third instance = new Variant.Third(); } public static final class Fourth extends Variant { public static final Variant.Fourth instance = new Variant.Fourth(); } }

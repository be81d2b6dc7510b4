/*
 * An empty class with no fields or methods; its unused warning is suppressed.
 */
package com.callalin.bluearchive;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}

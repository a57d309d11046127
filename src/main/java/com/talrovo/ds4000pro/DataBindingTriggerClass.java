/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrovo.ds4000pro;

public class DataBindingTriggerClass {
}

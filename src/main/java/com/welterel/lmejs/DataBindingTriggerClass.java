package com.welterel.lmejs;

// Empty anchor class for the data binding build step.
public class DataBindingTriggerClass {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.by.views;

public class ByView {
}

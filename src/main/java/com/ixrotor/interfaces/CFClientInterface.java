/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ixrotor.interfaces;

public class CFClientInterface {
}

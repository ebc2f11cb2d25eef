/*
 * Declares an empty class with no fields or methods.
 */
package me.frep.vulcan.processors;

public class Processor {
}

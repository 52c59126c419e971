/*
 * Declares an empty class with no fields or methods.
 */
package br.edu.fenlalin.util.commons;

public class FTPBetter {}

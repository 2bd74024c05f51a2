/*
 * Declares DTOCompare as an empty class with no fields or methods.
 */
package com.solberia.models;

public class DTOCompare {

}

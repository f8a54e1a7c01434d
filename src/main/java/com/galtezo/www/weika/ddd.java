/*
 * Declares an empty class with no fields or methods.
 */
package com.galtezo.www.weika;

public class ddd {

}

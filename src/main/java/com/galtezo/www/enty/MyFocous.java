/*
 * Declares an empty class whose instances carry no fields or behaviour.
 */
package com.galtezo.www.enty;

public class MyFocous {
}

/*
 * Declares an empty public class with no fields, methods or superclass.
 */
package com.lorlaren.ui.address;

public class AddressAddActivity
{
}

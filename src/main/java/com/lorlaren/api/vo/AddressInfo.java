/*
 * Declares an empty type with no fields or behaviour.
 */
package com.lorlaren.api.vo;

public class AddressInfo {
}

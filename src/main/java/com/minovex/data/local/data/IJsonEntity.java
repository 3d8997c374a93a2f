/*
 * Empty marker interface with no methods, constants or default behavior.
 */
package com.minovex.data.local.data;

public interface IJsonEntity {
}

/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.example.admin.rojgar;

public class Contact {
}

/*
 * Empty error code type; it declares no fields or methods.
 */
package com.garnevo.skewer.exception;

public class ErrorCode {
}

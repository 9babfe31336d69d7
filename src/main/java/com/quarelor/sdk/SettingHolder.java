/*
 * Class with no fields or methods beyond the default constructor.
 */
package com.quarelor.sdk;

public class SettingHolder {
}

/*
 * Empty package-private class with no members or behavior.
 */
package com.garnevo.skewer.token;

class ApiTokenClaim$1 {
}

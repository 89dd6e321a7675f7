/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velsarel.activities;

class EmptyPlaceholder {
}

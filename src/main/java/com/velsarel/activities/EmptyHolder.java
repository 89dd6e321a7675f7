/*
 * Class with no fields, methods or constructors of its own.
 */
package com.velsarel.activities;

class EmptyHolder{
}

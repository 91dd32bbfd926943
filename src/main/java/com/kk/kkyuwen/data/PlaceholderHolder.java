/*
 * Empty package-private class with no fields or methods.
 */
package com.kk.kkyuwen.data;

class PlaceholderHolder {

}

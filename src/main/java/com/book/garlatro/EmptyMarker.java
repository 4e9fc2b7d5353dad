/*
 * Declares a package-private class whose only member is an empty constructor.
 */
package com.book.garlatro;

class EmptyMarker {
	EmptyMarker() {
	}
}
